/*
 * Hosts a checkout page in a WebView and turns its outcome into an activity result. onCreate reads
 * the purchase details from the launching Intent, builds a query-string URL from them and loads
 * it. A WebViewClient checks each page start for outcome words in the URL, and a WebChromeClient
 * mirrors load progress into a percentage overlay. The subscription field is set in onCreate
 * before the load, and the page-start callback reads it later to decide which extras go into the
 * result Intent.
 */
package com.evrorex.motorcyclistmagazine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Suppresses the lint warning raised because onCreate enables JavaScript on the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {

    private ProgressBar mPayment_Progress;
    /**
     * url holds the checkout address built at the end of onCreate. subscription is the purchase
     * type from the Intent, compared with "0", "1" and "2" when a success URL starts loading.
     */
    String url,subscription;
    private ImageView mMenuButton,backArrow;
    private LinearLayout mTitleHeader,searchLinear;
    private FrameLayout mProgressLay;
    private WebView webView;
    private TextView progresstxt;
    String magId,issueId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_activity);
        // A screen_type resource equal to "1" locks the screen to portrait; any other value lets
        // the sensor choose the orientation.
        if(getResources().getString(R.string.screen_type).equals("1")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        }
        mMenuButton = (ImageView)  findViewById(R.id.menuButton);
        searchLinear = (LinearLayout)  findViewById(R.id.searchLinear);
        mTitleHeader = (LinearLayout) findViewById(R.id.titleHeader);
        mProgressLay = (FrameLayout) findViewById(R.id.progressLay);
        backArrow = (ImageView) findViewById(R.id.backArrow);
        // On this screen the header shows only the back arrow; search and menu are hidden.
        backArrow.setVisibility(View.VISIBLE);
        searchLinear.setVisibility(View.GONE);
        mMenuButton.setVisibility(View.GONE);

        mPayment_Progress = (ProgressBar) findViewById(R.id.payment_progressed);
        progresstxt = (TextView) findViewById(R.id.progress_txt);
        webView=(WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("1");
        webView.getSettings().setBuiltInZoomControls(true);



        final String userId = getIntent().getStringExtra("userId");
        magId = getIntent().getStringExtra("magId");
        issueId  = getIntent().getStringExtra("issueId");
        String subscDuraion = getIntent().getStringExtra("subscDuration");
        // The extra must be present and hold a currency token and an amount separated by
        // whitespace, because index 1 is read when the URL is built. Thousands commas are stripped
        // first, so "USD 1,299" splits into ["USD", "1299"].
        String[] editionPrice = getIntent().getStringExtra("editionPrice").replace(",","").split("\\s");
        subscription = getIntent().getStringExtra("subscription");
        String isGarvalix = "1";
        String countryCode = getIntent().getStringExtra("countryCode");
        String local_cur = getIntent().getStringExtra("local_cur");
        String local_price = getIntent().getStringExtra("local_price");

        getIntent().getStringExtra("reference");
        getIntent().getStringExtra("deviceName");
        getIntent().getStringExtra("deviceLanguage");

        // Tapping the title header closes the screen without setting a result of its own.
        mTitleHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                CharSequence text_purchase = getString(R.string.purchase_completed_successfully);
                CharSequence text_pfail = getString(R.string.purchase_failed);
                CharSequence text_pcancel = getString(R.string.purchase_cancelled);

                super.onPageStarted(view, url, favicon);
                // The URL is tested for success, then failure, then cancel, so a URL containing
                // several of these words takes the first match. Success sets result code 101 with
                // subscription as an extra, and type "2" also adds issueId. Any other subscription
                // value reaches finish with no result set here.
                if (url.contains("success")){
                    Toast.makeText(WebViewActivity.this, text_purchase, Toast.LENGTH_LONG).show();
                    if(subscription.equals("0")) {
                        Intent i = new Intent();
                        i.putExtra("subscription", "" + subscription);
                        setResult(101, i);
                    }
                    else if(subscription.equals("1")) {
                        Intent i = new Intent();
                        i.putExtra("subscription", "" + subscription);
                        setResult(101, i);
                    }
                    else if(subscription.equals("2")) {
                        Intent i = new Intent();
                        i.putExtra("subscription", "" + subscription);
                        i.putExtra("issueId","" + issueId);
                        setResult(101, i);
                    }
                    finish();
                }
                else if(url.contains("failure")){
                    Toast.makeText(WebViewActivity.this, text_pfail, Toast.LENGTH_LONG).show();
                    setResult(-101);
                }
                else if(url.contains("cancel")){
                    Toast.makeText(WebViewActivity.this, text_pcancel, Toast.LENGTH_LONG).show();
                    setResult(102);
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progresstxt.setText(Integer.toString(progress)+"%");
                // The overlay is shown for any progress below 100 while it is hidden, and hidden
                // at exactly 100. For example, 40 shows "40%" with the overlay visible, and 100
                // removes it.
                if(progress < 100 && mProgressLay.getVisibility() == View.GONE){
                    mProgressLay.setVisibility(View.VISIBLE);

                }
                if(progress == 100) {
                    mProgressLay.setVisibility(View.GONE);

                }

            }
        });
       // Every query value comes from the Intent except is_garvalix, which is fixed at "1".
       // editionPrice[0] supplies currency and editionPrice[1] supplies price.
       url = "https://checkout.example/android/index.php?user_id="+userId+"&mag_id="+magId+"&issue_id="+issueId+"&duration="+subscDuraion+"&price="+editionPrice[1]+"&is_garvalix="+isGarvalix+"&currency="+editionPrice[0]+"&cc_code="+countryCode+"&local_cur="+local_cur+"&local_price="+local_price;
        Log.v("NewsApp","URL:"+url);
        // Loading starts the progress and page-start callbacks registered above.
        webView.loadUrl(url);

    }



}
