package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import com.flurry.android.FlurryAgent;
import com.evrorex.motorcyclistmagazine.ActivityTableOfContents;
import com.evrorex.motorcyclistmagazine.MainActivity1;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexTextViewFlamaSemicondensedLight;
import java.io.File;
import java.util.ArrayList;

@SuppressLint({"DefaultLocale", "SimpleDateFormat","NewApi"})
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted 
{
	public String magazineId;
	public String editionId;

	public ArrayList<Page> pagesList = new ArrayList<Page>();
	ProgressBar progress;

	private TextView mFilenameView;

	private TextView mPageNumberView;

	private ImageView mClippingIcon;

	private View mButtonsView;
	
	public int screenOrientation;

	private String devOrientation;

	public boolean mButtonsVisible;

	private Gallery mthumbnailGallery;
	private ImageAdapter mImageAdapter;
	public Button mInteractiveButton;
	public boolean isEasyMode;

	public boolean isThumbClicked;

	private LinearLayout tocLayout;
	private LinearLayout mshareButton;
	private LinearLayout mNameLayout;
	private ToggleButton bModeSwitcher;
	private RelativeLayout mShareLayout;
	private LinearLayout innerShareLAyout;
	private LinearLayout mFacebookShareLayout;
	private LinearLayout mTwitterShareLayout;
	private LinearLayout mEmailShareLayout;
	private RelativeLayout buttonextra;
	private LinearLayout bookmarklay;
	Button mbookmarkButton;

	private LinearLayout mDownloadPercentageLayout, mdownloadButton;
	private TextView mDownloadedPercentage;
	
	private ViewSwitcher mTopBarSwitcher;
	public String path;
	
	final Context context = this;
	
	private String FLURRY_API_KEY;
	public int noOfPages;
	private ReaderView mDocView;

	public int addPagesCount;
	private LoadPDFAsyncTask mPDFTask;
	private RelativeLayout mBottomLayout;
	 
	private boolean isLogin;
	private String screenType;
	private String readType;
	private boolean showClipUI;

	private boolean isIssueScreen;
	
	private ArrayList<GetDetailedArticles.Articles> mDetaileArticleList;
	private ArrayList<GetDetailedArticles.Articles> mDetaileArticleListNew;
	private String user;
	private int buttonextraPosition;

	void makeButtonsView() {
		if (screenType.equalsIgnoreCase("1")) {
			mButtonsView = getLayoutInflater().inflate(R.layout.mupdfactivity_buttons_mobile, null);
			mFilenameView = (TextView) mButtonsView.findViewById(R.id.docNameText);
		} else {
			mButtonsView = getLayoutInflater().inflate(R.layout.mupdfactivity_buttons, null);
			mFilenameView = (TextView) mButtonsView.findViewById(R.id.docNameText);
		}

		mShareLayout = (RelativeLayout) mButtonsView.findViewById(R.id.shareLayout);
		innerShareLAyout = (LinearLayout) mButtonsView.findViewById(R.id.inner_share_layout);

		mPageNumberView = (TextView) mButtonsView.findViewById(R.id.pageNumber1);

		mTopBarSwitcher = (ViewSwitcher) mButtonsView.findViewById(R.id.switcher);
		mTopBarSwitcher.setVisibility(View.INVISIBLE);

		mDownloadedPercentage = (TextView) mButtonsView.findViewById(R.id.downloadShow);
		
		mNameLayout = (LinearLayout) mButtonsView.findViewById(R.id.docname_layout);
		
		buttonextra = (RelativeLayout) mButtonsView.findViewById(R.id.buttonextra);

		LinearLayout mCloseButton = (LinearLayout) mButtonsView.findViewById(R.id.closeButton_layout);

		progress = (ProgressBar) mButtonsView.findViewById(R.id.progress);

		mClippingIcon = (ImageView) mButtonsView.findViewById(R.id.clippingIcon);

		mshareButton = (LinearLayout) mButtonsView.findViewById(R.id.reader_share_showmore_layout);
		bookmarklay = (LinearLayout) mButtonsView.findViewById(R.id.bookmarklay);
		mbookmarkButton = (Button) mButtonsView.findViewById(R.id.bookmarkButton);

		mthumbnailGallery = (Gallery) mButtonsView.findViewById(R.id.gallery_thumbnails);
		mImageAdapter = new ImageAdapter(MuPDFActivity.this);

		mdownloadButton = (LinearLayout) mButtonsView.findViewById(R.id.downloadButton);

		mthumbnailGallery.setAdapter(mImageAdapter);
		mBottomLayout = (RelativeLayout) mButtonsView.findViewById(R.id.lowerButtons);
		mInteractiveButton = (Button) mButtonsView.findViewById(R.id.interactive_button);

		mInteractiveButton.setVisibility(View.GONE);
		bModeSwitcher = (ToggleButton) mButtonsView.findViewById(R.id.toggleButton1);

		bModeSwitcher.setChecked(false);

		mFacebookShareLayout = (LinearLayout) mButtonsView.findViewById(R.id.reader_share_facebook_layout);
		mTwitterShareLayout = (LinearLayout) mButtonsView.findViewById(R.id.reader_share_twitter_layout);
		mEmailShareLayout = (LinearLayout) mButtonsView.findViewById(R.id.reader_share_email_layout);
		mDownloadPercentageLayout = (LinearLayout) mButtonsView.findViewById(R.id.downloadPercentage_layout);
		
		tocLayout = (LinearLayout) mButtonsView.findViewById(R.id.table_of_contents);
		tocLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).onTocTapped();
				FlurryAgent.onEndSession(context);
				
				Intent toc = new Intent(MuPDFActivity.this, ActivityTableOfContents.class);
				toc.putExtra("magazineId", magazineId);
				toc.putExtra("editionId", editionId);
				startActivityForResult(toc, 219);
			}
		});
		
		if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
			bModeSwitcher.setVisibility(View.VISIBLE);
		}else{
			bModeSwitcher.setVisibility(View.GONE);
		}
		mShareLayout.setOnTouchListener(new View.OnTouchListener() {
			
			float eventX = 0, eventY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
				{
					eventX = event.getX();
					eventY = event.getY();
				}
				else if(event.getActionMasked() == MotionEvent.ACTION_UP)
				{
					float xDifference = event.getX() - eventX;
					float yDifference = event.getY() - eventY;
					
					if (xDifference >= -10 && xDifference <= 10 && yDifference >= -10 && yDifference <= 10) {
						hideButtons();
					}
				}
				return true;
			}
		});
		buttonextra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tempPosition = 0;
				int page = 0;

				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
						|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
					page = mDocView.getDisplayedViewIndex() + 1 - adPageCount();
				else
					page = (mDocView.getDisplayedViewIndex() * 2)- adPageCount();

				for (int i = 0; i < mDetaileArticleListNew.size(); i++) {
					GetDetailedArticles.Articles customClass = mDetaileArticleListNew
							.get(i);
					int mPageNo = Integer.parseInt(customClass.getPgno());
					int mPageCount = Integer.parseInt(customClass.getTotalPages());
						
					if (page >= mPageNo
							&& page <= mPageNo + mPageCount) {
						tempPosition = i;
						break;
					}
				}
				
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).onEasyReadTapped();
				FlurryAgent.onEndSession(context);

				Intent in = new Intent(getApplicationContext(), MainActivity1.class);

				in.putExtra("articlemodel", mDetaileArticleListNew);
				in.putExtra("position", tempPosition);
				
				if (readType.equalsIgnoreCase("3") || readType.equalsIgnoreCase("4")) {
					in.putExtra("isFullRead", true);
				} 

				in.putExtra("from", "pdf");
				startActivity(in);
			}
		});
		mshareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCurrentPage("0");
			}
		});
		mFacebookShareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCurrentPage("1");
			}
		});
		mTwitterShareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCurrentPage("2");
			}
		});
		mEmailShareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCurrentPage("3");
			}
		});
		mthumbnailGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				isThumbClicked = true;
				
				ReaderView.mScale = ReaderView.MIN_SCALE;
						
				// Pages without a device path before the tapped one shift the spread index
				int mAdder = 0, counter = 0;
				if (addPagesCount == 0)
					mAdder = 0;
				else {
					for (int k = 0; k < arg2; k++) {
						if (((Page) pagesList.get(k)).getDevicePath().equals("")) {
							counter++;
							if (counter % 2 != 0)
								mAdder++;
						}
					}
				}
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
						|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
					if (arg2 != mDocView.getDisplayedViewIndex()) {
						mDocView.resetupChildren();
						mDocView.setDisplayedViewIndex(arg2);
					}
					
				}
				else {
					mDocView.resetupChildren();
					
					 if (arg2 % 2 != 0)
							mDocView.setDisplayedViewIndex(arg2 / 2 + 1 + (counter <= 1 ? 0 : mAdder));
						else
							mDocView.setDisplayedViewIndex(arg2 / 2 + mAdder);
				}
				for(int i = 0; i < mDetaileArticleList.size(); i++)
				{
					String pageArticle = mDetaileArticleList.get(i).getPgno();
					if(pageArticle.equals(String.valueOf(arg2)))
					{
						buttonextraPosition = i;
						buttonextra.setVisibility(View.VISIBLE);
						break;
					}
					else
						if(buttonextra !=null && buttonextra.getVisibility() == View.VISIBLE)
							buttonextra.setVisibility(View.GONE);
				}
			}
		});

		mClippingIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utility.isOnline(MuPDFActivity.this)) {
					if (showClipUI) {
						showClipUI = false;
						currentPageClipping();
					}

				} else
					updateToast(getResources().getString(R.string.network_toast), mButtonsView);

			}
		});
		mdownloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(screenOrientation == Configuration.ORIENTATION_PORTRAIT
						|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))) {
					int page = ((MuPDFPageView) mDocView.getDisplayedView()).getPageNumber();
					int postition = ((MuPDFPageView) mDocView.getDisplayedView()).getPagePosition();
					
					new AsyncTask<Integer, Void, Void>(){
						@Override
						protected Void doInBackground(Integer... params) {

							File f = null;
							
							if (params[0] != -1)
							{
								if(new File(path + "/"+params[0]+".pdf").exists()) {
									
									f = new File(path + "/"+params[0]);
									if(f.exists())
										f.delete();
									
									f = new File(path + "/"+params[0]+"_1");
									if(f.exists())
										f.delete();
								}
							}
							
							if (params[0] != 0 && params[1] * 2 != (noOfPages + addPagesCount)) {
								if (new File(path + "/"+(params[0]+1)+".pdf").exists()) {
									f = new File(path + "/"+(params[0] + 1));
									if(f.exists())
										f.delete();
									
									f = new File(path + "/"+(params[0]+1)+"_1");
									if(f.exists())
										f.delete();
								}
							}
							return null;
						}

						@Override
						protected Bitmap onPostExecute(Void result) {
							super.onPostExecute(result);
							onThumbClicked(page, postition, true);
							return null;
						}
						
					}.executeOnExecutor(new com.garvalix.utils.ThreadPerTaskExecutor(), page, postition);
				} else {
					int tempPosition = mDocView.getDisplayedViewIndex();
					int tempPage = mDocView.getDisplayedViewIndex() - getHtmlCountBetweenPageNo(mDocView.getDisplayedViewIndex());
					String path1 = path + "/" +tempPage;
					
					if(new File(path1 + ".pdf").exists()) {
						if(new File(path1).exists())
						{
							if (mPDFTask == null)
								mPDFTask = new LoadPDFAsyncTask();
							
							new AsyncTask<Integer, Void, Void>(){
								@Override
								protected Void doInBackground(Integer... params) {

									File f = new File(path + "/"+params[1]);
									if(f.exists())
										f.delete();
									
									f = new File(path + "/"+params[1]+"_1");
									if(f.exists())
										f.delete();
									
									return null;
								}

								@Override
								protected Bitmap onPostExecute(Void result) {
									super.onPostExecute(result);
									onThumbClicked(tempPage, tempPosition, true);
									return null;
								}
								
							}.executeOnExecutor(new com.garvalix.utils.ThreadPerTaskExecutor(), tempPosition, tempPage);
						}
					}
				}
			}
		});
		bookmarklay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((mDocView.getDisplayedView()) instanceof PageView)
				{
					if(isLogin)
						addBookmark();
					else
						gotoLoginScreen();
				}
				else
					updateToast(getResources().getString(R.string.this_page_cannot_be_bookmarked), mButtonsView);
			}
		});
		mCloseButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SharedPreferences pref  = getPreferences(0);
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("isConfigChanged", false);
				edit.putInt("currentOrientation" + magazineId+editionId, screenOrientation);
				edit.commit();
				
				if(user.equalsIgnoreCase("bookmark") && !isIssueScreen){
					checkPercentage();
					setResult(104, new Intent());
					finish();
				}
				else{
					Intent i=checkPercentage();
					setResult(150, i);
					finish();
				}
			}
		});
		
		mInteractiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mButtonsVisible) {
					
					mInteractiveButton
					.setBackgroundResource(R.drawable.show);

					showButtons();
				}else{
					mInteractiveButton
					.setBackgroundResource(R.drawable.hide);

					hideButtons();
				}
			}
		});
		
		bModeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					isEasyMode = true;
					if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE
							&& isEasyMode)
						devOrientation = "3";

					ReaderView.MIN_SCALE = (float) 2.1;
				}else{
					isEasyMode = false;
					if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
						devOrientation = "2";

					ReaderView.MIN_SCALE = (float) 1.0;
				}
				
				refreshViewForEasyMode();
				
			}
		});
		((EvrorexTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.mupdf_headerText)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(user.equalsIgnoreCase("bookmark") && !isIssueScreen){
					checkPercentage();
					setResult(104, new Intent());
					finish();
				}
				else{
					Intent i=checkPercentage();
					setResult(150, i);
					finish();
				}
				
			}
		});
		getToc();
	}
	
}
