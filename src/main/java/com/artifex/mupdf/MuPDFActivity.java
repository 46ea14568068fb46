package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import com.talvarex.evrorex.amazon.DynamoDB;
import com.talvarex.evrorex.amazon.Kinesis;
import com.talvarex.evrorex.amazon.S3;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.Purchase;
import com.garvalix.db.DbHelper;
import com.garvalix.model.AdvertisementPage;
import com.garvalix.model.Bookmarks;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.GetKinesis;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.Issues;
import com.garvalix.model.SubscriptionPrice;
import com.garvalix.model.UserDetails;
import com.garvalix.model.getMagazineData;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.Values;
import com.garvalix.view.MHorizontalScroll;
import com.garvalix.view.EvrorexProgress;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat","NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick,IPurchaseInserted {
	private static final int DATE_DIALOG_ID = 999;
	private String FLURRY_API_KEY;
	private MuPDFPageAdapter pdfAdapter;
	Bitmap mEntireBm;
	float sourceScale;
	private LinearLayout bookmarklay;
    private int padding = 0;
	public final String PAYMENT_MODE = "PAYMENT_MODE";
	private MuPDFActivity myActivity;
	private boolean isToastDisplayed = false;
	public String path;
	public int noOfPages;
	final Context context = this;
	private ReaderView mDocView;
	private View mButtonsView;
	public boolean mButtonsVisible;
	private TextView mFilenameView;
	private TextView mPageNumberView;
	private ImageView mClippingIcon;
	private File mClippingImagePath;
	private ImageAdapter mImageAdapter;
	private Gallery mthumbnailGallery;
	private MHorizontalScroll mHScrollView;
	private String mFileName;
	private ShareDialog shareDialog;
	private ShareClipping mShareClipping;
	private CallbackManager callbackManager;
	private RelativeLayout mShareLayout;
	private RelativeLayout mBottomLayout;
	private LinearLayout mNameLayout;
	private Dialog clippingDialog;
	private LinearLayout mFacebookShareLayout;
	private LinearLayout mEmailShareLayout;
	private LinearLayout mTwitterShareLayout;
	private ViewSwitcher mTopBarSwitcher;
	public boolean isThumbClicked;

	private ProgressDialog mProgressDialog;
	private EvrorexProgress mProgress;

	private String device;
	private String os;
	private String country;
	private String user;
	public String uid;
	private String time;
	private String value;
	private String screenType;
	public boolean isEasyMode;
	public boolean isCoreNull;

	private final int READER_RESTART_CODE = 160;
	private final int LOGIN_REQUEST_CODE = 500;
	private final int LOGIN_RESULT_CODE = 111;

	private final int BRAINTREE_RESULT_CODE = 101;
	private final int BRAINTREE_REQUEST_CODE = 120;
	private final int GOOGLE_REQUEST_CODE = 10001;
	private final int GOOGLE_RESULT_CODE = -1;

	private final int TOCREQUESTCODE = 219;
	private final int TOCRESULTCODE = 220;


	private View viewlayout;
	private String dateTime;
	private Values valuesObj;
	private String weekDay;
	private long currentMilliSec;
	private long magazineStartTime;
	private DisplayMetrics metrics;

	public String magazineId = "";
	public String editionId="";
	public int addPagesCount = 0;
	public String mEdition_Prcie="";
	ProgressBar progress;
	public MuPDFCore core;
	public float deviceInch;
	public boolean isPreview =true;

	public int totalNoOfPages;
	public int screenOrientation;
	public ImageLoader bImageLoader;
	public String[] previewPageNumbers = null;
	public ArrayList<Page> pagesList = new ArrayList<Page>();
	public boolean isMagFly = false;
	public int screenHeight;
	public int screenWidth;

	public int screenHeightForView;
	public int screenWidthForView;

	String pdfURLEncrypted  = "";
	ArrayList<String> timeIntervel = new ArrayList<String>();
	ArrayList<String> eventTimeIntervel = new ArrayList<String>();
	SparseArray<MagFlyLinks[]> magfly = new SparseArray<MagFlyLinks[]>();
	List<XmlValuesModel> myData = new ArrayList<XmlValuesModel>();
	public MagFlyLinks[] magFlyLinks;
	private MagFlyLinks[] magflyLinks;
	private MagFlyLinks[] magflyLinksLeft;
	public String thumbPath;
	public String eventName;
	private String editionPublishedDate;
	private String editionPdfURL;
	private String pdfPages;
	private int downloadingPercentage = 0;
	private int totalDownloadedPages = 0;
	public String mFormatType;
	private boolean hasToCheckWithServer = false;
	private DbHelper db;  
	private int mCurrentDisplayingPage = 0;
	ArrayList<getMagazineData> mData;
	private String mEditionName;
	private int count = 0;
	private int displayedNo = 0;
	private AsyncTask<Void, Void, Void> mDestroyTask;
	private String magazineName = "";
	private ShareAsyncTack mShareAsyncTask;

	private AsyncTask<String, Void, Void> mDecryptURL;
	private LoadPDFAsyncTask mPDFTask = null;

	private RelativeLayout buttonextra;
	public Button mInteractiveButton;
	private ToggleButton bModeSwitcher;
	public String isInteractive;
	private int currentInteractivePageCount;
	private LinearLayout mdownloadButton;
	private ProgressDialog mProgressDialogSei;
	private LinearLayout mshareButton;
	Button mbookmarkButton;
	private LinearLayout tocLayout;
	private ScrollView mClipScroller;
	private LinearLayout innerShareLAyout;
	private int magPage;
	private boolean bookmarkDynamicDownload = false;

	private int topMargin =0;

	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();
	private ArrayList<Bookmarks> getBookmarksList = new ArrayList<Bookmarks>();
	private int lastDisplayedPage = 0;
	private String issthree = "";
	private String issei = "";


	private String bucketname = "";

	private String readTypeName = "";

	private String readDateTime = "";

	private String seiFilePath = "";

	private String seiPassword = "";

	private ArrayList<String> purchasedList = new ArrayList<String>();

	private ArrayList<GetSubscriptionDates> subscribedIssueList = new ArrayList<GetSubscriptionDates>();
	MuPDFPageView pageView;
	PointF viewSize;

	private ArrayList<Bookmarks> bookmarksList = new ArrayList<Bookmarks>();
	private boolean isLogin = false;
	private boolean hasToUpdate = false;
	private boolean hasToShowSubscription = false;
	private UserDetails userDetails;
	private String edition_name = "";
	private dynamicDownload dDownload = null;
	private ImageLoader imageLoader;
	private ImageLoader imageLoaderbookmark;
	private String PAYMENTMODE = "";
	private Dialog dialogSub;
	private String ITEM_SKU = "";
	private Dialog subscribeDialog;
	private String gender = "0";
	private String readType = "7";
	private String age = "0";
	private String isLatest = "0";
	private String isNewsstand = "1";
	private S3 s3;
	private String cdnVersion = "";
	public String issueId;
	private Issues issue;
	private ArrayList<GetKinesis> kinesisArray = new ArrayList<GetKinesis>();
	private SubscriptionPrice subscriptionPrice;
	private DynamoDB mDynamoDb;
	private boolean firstTime = true;
	private Kinesis kinesis;
	private String lastDateTime = "";
	private String mStrpreviewPages;
	private String author = "";
	private boolean isSetInterval = false;
	private boolean isEventType = false;
	private boolean isPublisher = false;
	private ArrayList<GetKinesis> magazineEvent = new ArrayList<GetKinesis>();
	private ArrayList<String> bookmarkPgnoArray = new ArrayList<String>();
	private Boolean deleteBookmark = false;
	private String notes = "";
	private boolean showClipUI = true;
	private boolean isIssueScreen = false;
	private boolean showSubscriptionDialog = true;
	private boolean paymentDialogClicked = true;
	private Dialog paymentDialog;
	private ArrayList<String> subPriceList = new ArrayList<String>();
	private ArrayList<String> identifierList = new ArrayList<String>();
	private String currencyCodesDB = "USD";

	private String forexPriceDB = "1";
	private String forexDcrDB = "1";
	private String currencySymbolDB = "";
	private String isSubscriptionAvailable = "";

	private String roundedPriceGoldLite;

	private String mSubscriptionType = "";

	private String EDITION_PRICE = "";

	private String subscriprionDuration = "";

	private String mGoldLiteCurrencyCode;

	private String roundedGoldPrice = "";

	private String roundedGoldPriceYearly = "";

	private String mGoldCountryPrice = "";

	private String mGoldPriceUSD = "";

	private String mGoldPriceUSDYearly = "";

	private String mGoldLitePriceinUSD;

	private String mGoldLite = "";

	private String mGoldPrice = "";

	private String purchaseData = "";
	private boolean isSubOrPur;
	private Purchase purchase;

	public int pageno;
	BitmapHolder mEntire;

	private String mGoldCurrencyCode;

	private String mDescription = "";
	private boolean subscribedMagazines = false;
	private String localPrice = "";
	private String annualDuration ="1";
	private String isTocAvailable = "";
	private ArrayList<GetDetailedArticles.Articles> mDetaileArticleList = new ArrayList<>();
	private ArrayList<GetDetailedArticles.Articles> mDetaileArticleListNew = new ArrayList<>();
	private String urlfromnative;
	private int buttonextraPosition =0;
 	private LinearLayout coordinateLayout;
	private float currentProgressLength;
	private TextView mDownloadedPercentage;
	private String isSpecialIssue="0";
	private  ArrayList<AdvertisementPage> list;
	private String adPageFrequency;
	private LinearLayout mDownloadPercentageLayout;
	private String checkMagfly;
	private Dialog bookmark_dialog;
	private int bookmark_pageno,bookmark_pageno1;
	public ListView bookmarkListView;
	   private String mSchemaType;
		private String easyRead = "0";
		private Boolean firstConnection = true;
		private String isRightLeft = "0";
		private boolean isFlurryPaymentStarted = false;
		private String androidID;
		private boolean canShowSpinner = false;
		private String devOrientation;
		private String pageNumbersL [] = null;
		private String pdfTitle;
		private int pageNumberLandscape;
		private boolean singleIssuePaymentThroughGoogle = false;

	    public BookmarkAdapter bookmarkAdapter;
	    private String priceinUSD="";
	    private String skuPriceinUSD="";
	    private String SKU="";

	    private String mPriceinUSD="";
	    private String mPriceUSD="";
	    private double[] arrDouble;
		private int mCorrector;
		private IabHelper mHelper;
		private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	private static String getRandamKey() {
		String alphaNumeric = "abcdefghijklmnopqrswxyz1234567890";
		StringBuilder sb = new StringBuilder();
		Random random = new Random();

		for (int i = 0; i < 5; i++) {
			sb.append(alphaNumeric.charAt(random.nextInt(alphaNumeric.length())));
		}
		long milliSec = System.currentTimeMillis();
		String keyTem = String.valueOf(milliSec);
		if (keyTem.length()>9) {
			keyTem = keyTem.substring(0,9);
		}
		String key =  sb.toString()+keyTem;
		return key;
	}
	
	/*****randam alphanumaric for campaign id*****/
	private static String getRandamKeyCampaign() {
		String alphaNumeric = "abcdefghijklmnopqrswxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder sb = new StringBuilder();
		Random random = new Random();

		for (int i = 0; i < 5; i++) {
			sb.append(alphaNumeric.charAt(random.nextInt(alphaNumeric.length())));
		}

		long milliSec = System.currentTimeMillis();
        milliSec = milliSec/1000;
		String keyTem = String.valueOf(milliSec);
		String key =  sb.toString()+keyTem;
		return key;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings({ "unused", "deprecation" })
	private MuPDFCore openFile(String filename, String password, String screenType,String isRightLeft, int cpages) {
		int len;
		len = filename.lastIndexOf('/');
		mFileName = new String(len == -1 ? filename : filename.substring(len + 1));

		try {
			core = new MuPDFCore(filename, password,this, screenType,isRightLeft, cpages);

		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
		return core;
	}
}
