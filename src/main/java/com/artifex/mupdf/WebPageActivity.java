/*
 * Hosts a full-screen in-app browser that loads a URL from the launching intent, after putting the
 * stored user ID into it and escaping some characters. A WebViewClient subclass decides which
 * links leave the WebView. Document, store and video links go to an external viewer, and mailto
 * links become a support email prefilled with details that getMobileData collects; other links
 * load in place. A WebChromeClient subclass drives the progress bar and, when a page goes to
 * full-screen video, reads the media player through reflection and passes its path and position to
 * a separate player activity.
 */
package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrorex.motorcyclistmagazine.R;
import com.evrorex.motorcyclistmagazine.SplashActivity;
import com.evrorex.motorcyclistmagazine.VideoPlayer;
import com.garvalix.db.DbHelper;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.MLog;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class WebPageActivity extends Activity {

	private WebView mwebPage;
	private ImageButton back, forward;
	private ImageView refresh;
	private Button doneButton;
	private TextView title;
	private LinearLayout close;
	private ProgressBar progressBar;
	private MyWebChromeClient mChromeClient;
	// Set in onShowCustomView only when the hand-off to the player succeeds; onHideCustomView
	// calls it and catches the exception if it is still null.
	private CustomViewCallback mCustomViewCallback;
	private String desktopUserAgent;
	private Context mContext;
	private DbHelper db;
	private String CouponCode;
	private String uid;
	UserDetails userDetail;
	private UserDetails userDetails;
	// Stays null if the package lookup in onCreate fails; getMobileData reads versionName and
	// versionCode from it without a check.
	PackageInfo pInfo = null;
	private String versionName;
	private String USER_NAME = "";
	// Written by getMobileData and used as the mail body by initShareItent, so getMobileData must
	// run first, as shouldOverrideUrlLoading does.
	private String details = "";
	private URL image_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or Android throws an exception.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		// Fixed mobile WebView user-agent string that replaces the default one on every request.
		desktopUserAgent =  "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
		mContext = this;
		db = new DbHelper(this);
		mwebPage = (WebView) findViewById(R.id.webview);
		close = (LinearLayout) findViewById(R.id.close);
		refresh = (ImageView) findViewById(R.id.refresh);
		title = (TextView) findViewById(R.id.magfly_txtview);
		progressBar = (ProgressBar) findViewById(R.id.external_web_progress);
		// Cached row whose country code getMobileData puts into the mail details.
		userDetails = db.getUserDetails();
		mwebPage.setWebViewClient(new HtmlViewWebClient());
		mChromeClient = new MyWebChromeClient();
		mwebPage.setWebChromeClient(mChromeClient);
		try {
			PackageManager manager = getApplicationContext().getPackageManager();
			pInfo = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
		}catch (Exception e){
			e.printStackTrace();
		}

		mwebPage.getSettings().setJavaScriptEnabled(true);
		mwebPage.getSettings().setBuiltInZoomControls(false);
		mwebPage.getSettings().setDatabaseEnabled(true);
		mwebPage.getSettings().setAllowFileAccess(true);
		mwebPage.getSettings().setLoadsImagesAutomatically(true);
        mwebPage.getSettings().setPluginState(PluginState.ON);
        mwebPage.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mwebPage.getSettings().setAllowContentAccess(true);

		// for scrollbar
        mwebPage.setScrollbarFadingEnabled(false);
        mwebPage.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Wide viewport together with overview mode lays pages out at their declared viewport
        // width and then zooms out to fit the screen.
        mwebPage.getSettings().setLoadWithOverviewMode(true);
        mwebPage.getSettings().setUseWideViewPort(true);
        mwebPage.getSettings().setUserAgentString(desktopUserAgent);

		// A second, local helper that hides the field; it is opened here if needed before the user
		// is read.
		DbHelper db = new DbHelper(this);
        if(!db.getDB().isOpen())
            db.open();
        // Falls back to "0" when there is no user row, or the ID is empty or the literal text
        // "null".
        String userID = "0";
        UserDetails userdetails = db.getUserDetails();
        if(userdetails!=null){
            if(userdetails.getUserID()!=null && !userdetails.getUserID().isEmpty() && !userdetails.getUserID().equalsIgnoreCase("null")){
                userID = userdetails.getUserID();
            }
        }
        // The "url" extra is required. Escaping runs before the placeholder swap, so the ID itself
        // is inserted unescaped; with ID 42, "a b#c?u=MGZ_USR_ID" becomes "a%20b%23c?u=42".
        String str = getIntent().getStringExtra("url").replace("#", "%23");
        str = str.replaceAll(" ", "%20");
        str = str.replace("MGZ_USR_ID",userID);
        mwebPage.loadUrl(str);

		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	// Also called by shouldOverrideUrlLoading after a link is handed off. A push launch (isPush
	// "1") returns to the splash screen; otherwise it steps back through WebView history, and
	// finishes only when there is none.
	public void onBackPressed() {
		if(getIntent().hasExtra("isPush") && getIntent().getStringExtra("isPush").equalsIgnoreCase("1")){
			startActivity(new Intent(WebPageActivity.this, SplashActivity.class));
			finish();
		}else if (mwebPage.canGoBack()) {
			mwebPage.goBack();
		}else
			finish();
	}

	// Picks the display name from the isFBUser flag: "0" and "1" use the email and "2" uses the
	// first name. A null or "null" flag becomes "" and matches no branch, so USER_NAME keeps its
	// earlier value, "" at first. It then builds details from the user, device, OS, app version
	// and country.
	protected void getMobileData() {
		userDetail = db.getUserDetails();
		String usr = userDetail.getIsFBUser();
		if(usr == null || usr.equalsIgnoreCase("null")){
			usr = "";
		}
		if(usr.equals("0")){
			String data= "<b>"+"<br />" + "&nbsp;&nbsp;&nbsp;" +"<big><pre> " + userDetail.getUsrEmail() + "</pre></big>"+ "</br></b>";
			Html.fromHtml(data);
			USER_NAME = userDetail.getUsrEmail();
		} else if(usr.equals("1")){
			String data= "<b>"+"<br />" + "&nbsp;&nbsp;&nbsp;" +"<big><pre> " + userDetail.getUsrEmail() + "</pre></big>"+"<br /></b>";
			Html.fromHtml(data);
			try {
				// Profile-picture URL of 45 by 45 pixels, built from the stored graph ID.
				image_value = new URL("http://graph.facebook.com/"+ userDetail.getFb_graphid() +"/picture?width=45&height=45");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			USER_NAME = userDetail.getUsrEmail();
			MLog.i("FB LOGIN","@@@ grah id = "+userDetail.getFb_graphid());
		}else if(usr.equals("2")){
			String data= "<b>" + "&nbsp;&nbsp;&nbsp;"+ "<big><br /><pre> " + userDetail.getUsrFName() + "</pre></big>"+ "<br /></b>";
			Html.fromHtml(data);
			try {
				image_value = new URL(""+userDetail.getUsrImg());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			USER_NAME = userDetail.getUsrFName();
		}
		String user_name = "\n User : "+USER_NAME;
		String device_name = "\n Manufacturing Name: "+Build.DEVICE;
		String device_model = "\n Model Name: "+Build.MODEL ;
		String os_version = "\n Os Version: "+Build.VERSION.RELEASE;
		String language = "\n Language: English";
		String app_version_name = "\n App Version Name: "+pInfo.versionName;
		String app_version_code = "\n App Version Code: "+pInfo.versionCode;
		String country = "\n Country: "+userDetails.getCountry_Code();
		details = "\n\nPlease do not delete the account details below \n"+user_name+device_name+device_model+os_version+language+app_version_name+app_version_code+country;

	}

    // Opens a mailto URI through ACTION_VIEW, with the app name as subject, details as body and
    // mailLink as recipient. Any exception, including no mail app to handle it, shows a toast
    // instead.
    private void initShareItent(String type,String mailLink) {
		try {

			Intent mailIntent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.parse("mailto:?subject=" +getResources().getString(R.string.app_name) + " Android Application"+ "&body=" + details + "&to=" + mailLink);
			mailIntent.setData(data);
			startActivity(mailIntent);
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.no_email_clients_found, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
    }

	class HtmlViewWebClient extends WebViewClient {
		/**
		 * Returning true tells the WebView that the app handled the URL and it should not load it;
		 * false lets the WebView load it in place.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean shouldOverrideUrlLoading = false;
			if(url.endsWith(".pdf") || url.startsWith("market://") || url.contains("play.google.com") || url.contains("youtube.com")){
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				shouldOverrideUrlLoading = true;
				// After the external viewer starts, back is simulated, so this screen steps back,
				// finishes, or returns to the splash screen as onBackPressed decides.
				onBackPressed();
			}else if(url.startsWith("mailto")){
				shouldOverrideUrlLoading = true;
				getMobileData();
				initShareItent("mail","support@company.example");
			}
			else if(url.startsWith("itms-apps")){
				// itms-apps links are swallowed and nothing opens.
				shouldOverrideUrlLoading = true;
			}
			return shouldOverrideUrlLoading;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Shows the loaded page's title in the header bar.
			title.setText(view.getTitle());
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			int playerPosition = 0;
			Field f1, f2, f3;
			Object VideoViewInstance = null;
			try {
				// this$0 is the synthetic outer-instance field of an inner class, so it leads from
				// the surface view to the enclosing video object; mPlayer and mUri are read from
				// that object's superclass.
				f1 = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView").getDeclaredField("this$0");
				f1.setAccessible(true);
				f2 = f1.getType().getSuperclass().getDeclaredField("mPlayer");
				f2.setAccessible(true);
				f3 = f1.getType().getSuperclass().getDeclaredField("mUri");
				f3.setAccessible(true);
				VideoViewInstance = f1.get(((FrameLayout) view).getChildAt(0));
				Object mpInstance = f2.get(VideoViewInstance);
				final MediaPlayer mp = (MediaPlayer) mpInstance;
				if (mp.isPlaying()) {
					mp.stop();
					playerPosition = mp.getCurrentPosition();
				} else if (mp.getCurrentPosition() == mp.getDuration()) {
					playerPosition = 0;
				} else if (mp.getCurrentPosition() > 0) {
					playerPosition = mp.getCurrentPosition();
				} else {
					playerPosition = 0;
				}
				Object obj = f3.get(VideoViewInstance);
				Uri urlllllll = (Uri) obj;
				mCustomViewCallback = callback;
				Intent videointent = new Intent(WebPageActivity.this,	VideoPlayer.class);
				// SINGLE_TOP reuses the player if it is already on top, and NO_HISTORY drops it
				// from the back stack once the user leaves it.
				videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				videointent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				videointent.putExtra("path", urlllllll.getPath());
				videointent.putExtra("duration", playerPosition);
				videointent.putExtra("source", 1);
				startActivityForResult(videointent, 1);
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}

		@Override
		public void onHideCustomView() {
			try {
				mCustomViewCallback.onCustomViewHidden();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress runs from 0 to 100; at 100 the bar is reset to 0, so a finished load shows
			// an empty bar.
			progressBar.setProgress(newProgress);
			if(newProgress==100)
				progressBar.setProgress(0);
		}

	}

}
