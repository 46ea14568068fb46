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
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.support.v4.content.ContextCompat;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.app.DatePickerDialog;
import android.graphics.Point;
import android.util.TypedValue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;
import android.graphics.BitmapFactory;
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
import com.crashlytics.android.Crashlytics;
import com.talvarex.evrorex.jncrypt.Security;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.GetMagazineSeiSample;
import com.garvalix.model.PurchaseData;
import com.garvalix.tasks.InsertSingleIssue;
import com.garvalix.tasks.InsertSubscription;
import com.garvalix.utils.Constants;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.ThreadPerTaskExecutor;
import com.garvalix.utils.Utility;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.evrorex.motorcyclistmagazine.VideoPlayer;
import com.garvalix.model.AdvertisementCampignTrack;
import com.garvalix.model.Formats;
import com.garvalix.model.Interactive;
import com.evrorex.motorcyclistmagazine.ActivityTableOfContents;
import com.evrorex.motorcyclistmagazine.MainActivity1;
import com.garvalix.view.EvrorexTextViewFlamaSemicondensedLight;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.regions.Regions;
import com.evrorex.motorcyclistmagazine.LoginActivity1;
import com.garvalix.model.Article_keywords;
import com.garvalix.model.Clippings;
import com.garvalix.model.TableOfContents;
import com.garvalix.tasks.JsonServiceHandler;
import com.garvalix.tasks.TableOfContentsParser;
import com.talvarex.evrorex.zipdownload.DecompressZip;
import com.garvalix.model.IsIssuePurchased;
import com.garvalix.utils.SharedPreferenceUtility;
import com.googleinappbilling.util.SkuDetails;
import com.garvalix.model.DefaultPrice;
import com.garvalix.model.SubscriptionDetails;
import com.garvalix.model.SubscriptionPriceNew;
import com.garvalix.tasks.GetSubscriptionPriceTask;
import com.appsflyer.AppsFlyerLib;
import com.googleinappbilling.util.IabResult;
import com.evrorex.motorcyclistmagazine.WebViewActivity;
import com.garvalix.model.AutoLogin;
import com.garvalix.model.Forex;
import com.garvalix.tasks.GetIdentifier;
import com.garvalix.utils.PriceListItemDecor;
import com.talvarex.evrorex.clipping.Crop;
import com.garvalix.model.Flag;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.SubscribedMagazines;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.ParseException;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import retrofit2.Call;
import retrofit2.Response;
import adapters.PriceListAdapter;

/**
 * @ClassName: MuPDFActivity
 * @Description: activity that shows and shares mupdf documents
 * 
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat","NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick,IPurchaseInserted {
	// Id that onCreateDialog answers with a date picker whose latest selectable day is the current
	// one; any other id makes onCreateDialog return null.
	private static final int DATE_DIALOG_ID = 999;
	private String FLURRY_API_KEY;
	private MuPDFPageAdapter pdfAdapter;
	// Full-resolution bitmap of the shown page, taken from the page view just before sharing or
	// clipping; the background share and clip tasks compress it to a file and then set it back to
	// null.
	Bitmap mEntireBm;
	// Fit scale of the last page rendered by createImageFromPDF: the smaller of the width ratio
	// and the height ratio between the portrait view size and the page size.
	float sourceScale;
	private LinearLayout bookmarklay;
    private int padding = 0;
	public final String PAYMENT_MODE = "PAYMENT_MODE";
	private MuPDFActivity myActivity;
	// Set while the offline snackbar is showing, so that a burst of "-5" download failures shows
	// it at most once every twenty seconds.
	private boolean isToastDisplayed = false;
	public String path;
	// Number of PDF pages: the edition's page count for a full read, or the count of preview page
	// numbers for a preview. Inserted advertisement and campaign entries are not included.
	public int noOfPages;
	final Context context = this;
	private ReaderView mDocView;
	private View mButtonsView;
	// True while the top bar, share strip and thumbnail gallery are on screen; a tap then only
	// hides them, and the reader view ignores scroll distances.
	public boolean mButtonsVisible;
	private TextView mFilenameView;
	private TextView mPageNumberView;
	private ImageView mClippingIcon;
	// Destination file of the cropped clip, named in ShareClipping before the crop screen opens
	// and read back by clippingDialog when the crop result arrives.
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
	// Set when navigation comes from a gallery tap or an internal page link rather than a swipe.
	public boolean isThumbClicked;

	private ProgressDialog mProgressDialog;
	private EvrorexProgress mProgress;

	/* Data to publish to server using kinesis */
	private String device;
	private String os;
	private String country;
	private String user;
	// Numeric user id sent with downloads and analytics; "0" when nobody is logged in, and the
	// publisher's own id for publisher accounts.
	public String uid;
	private String time;
	private String value;
	private String screenType;
	// Landscape "easy mode" shows one page at a time at a larger minimum zoom instead of a
	// two-page spread; index conversions throughout the class treat portrait and easy-mode
	// landscape the same way.
	public boolean isEasyMode;
	// Raised in onDestroy and before the edition folder is deleted after a denied access check;
	// the page loop and the renderer test it and stop calling core once it is set.
	public boolean isCoreNull;

	// Result code sent back by refreshPurchaseForReader, and request code used when a PDF media
	// link opens the video player.
	private final int READER_RESTART_CODE = 160;
	private final int LOGIN_REQUEST_CODE = 500;
	private final int LOGIN_RESULT_CODE = 111;

	// Request and result codes of the web payment screen; onActivityResult compares against the
	// same numbers written as literals, so both places must change together.
	private final int BRAINTREE_RESULT_CODE = 101;
	private final int BRAINTREE_REQUEST_CODE = 120;
	// Request code of every Google in-app purchase flow launched here; a completed purchase comes
	// back with Activity.RESULT_OK.
	private final int GOOGLE_REQUEST_CODE = 10001;
	private final int GOOGLE_RESULT_CODE = -1;

	// Request and result codes of the table of contents screen, whose result carries the view
	// index to jump to in its "pageNo" extra.
	private final int TOCREQUESTCODE = 219;
	private final int TOCRESULTCODE = 220;


	private View viewlayout;
	private String dateTime;
	private Values valuesObj;
	private String weekDay;
	// Creation time in milliseconds, stored with the edition in the on-device list when the reader
	// closes.
	private long currentMilliSec;
	// Reset in onResume; getMagazineSession reports the whole seconds since this moment.
	private long magazineStartTime;
	private DisplayMetrics metrics;

	public String magazineId = "";
	public String editionId="";
	// Number of non-PDF entries (issue advertisements and interactive campaign pages) in
	// pagesList. These entries have an empty device path, and every conversion between a view
	// index and a printed page number subtracts the ones that come before it.
	public int addPagesCount = 0;
	public String mEdition_Prcie="";
	ProgressBar progress;
	/* The core rendering instance */
	public MuPDFCore core;
	public float deviceInch;
	// Starts true and is cleared only when the read type, a purchase, a free edition or a covering
	// subscription grants full access.
	public boolean isPreview =true;

	// noOfPages plus the issue's own advertisement pages, computed before createUI inserts any
	// campaign pages.
	public int totalNoOfPages;
	public int screenOrientation;
	public ImageLoader bImageLoader;
	// One-based page numbers of a preview, parsed from the format's preview string; element i is
	// shown at position i of the reader.
	public String[] previewPageNumbers = null;
	/** An arraylist of <class> Page </> To maintain whole info of the Pdf */
	public ArrayList<Page> pagesList = new ArrayList<Page>();
	// Set by fetchDB when the issue ships tap-target XML; PDF taps are then hit-tested against
	// magfly before the document's own links are checked.
	public boolean isMagFly = false;
	public int screenHeight;
	public int screenWidth;

	// Portrait-oriented size used for rendering, so page images have the same size whichever way
	// the device was held when the reader opened.
	public int screenHeightForView;
	public int screenWidthForView;

	String pdfURLEncrypted  = "";
	// Seconds spent on each page as strings, capped at 100 each; once onPause closes the final
	// interval, entry i belongs to kinesisArray entry i.
	ArrayList<String> timeIntervel = new ArrayList<String>();
	// Interval strings kept beside magazineEvent; taps and shares always add "0".
	ArrayList<String> eventTimeIntervel = new ArrayList<String>();
	// Tap targets keyed by one-based PDF page number, filled by parser from the per-page XML
	// files.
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
	// Highest overall download percentage shown so far; onProgressUpdate only ever raises it.
	private int downloadingPercentage = 0;
	// Count of PDF pages found on disk during the background download; downloadFile also
	// overwrites it with the index of the page it just finished. checkPercentage turns it into the
	// saved percentage.
	private int totalDownloadedPages = 0;
	public String mFormatType;
	// True when the local issue row says nothing has been downloaded; the first page fetched then
	// triggers a server entitlement check through a "-3" progress update.
	private boolean hasToCheckWithServer = false;
	private DbHelper db;  
	// Last view index reported by onMoveToChild, used to keep the same content on screen after
	// rotation or an easy-mode change.
	private int mCurrentDisplayingPage = 0;
	ArrayList<getMagazineData> mData;
	private String mEditionName;
	/* screen changed counting */
	private int count = 0;
	private int displayedNo = 0;
	/* ASYNC TASKS */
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
	/* bookmark variables */
	Button mbookmarkButton;
	private LinearLayout tocLayout;
	private ScrollView mClipScroller;
	private LinearLayout innerShareLAyout;
	// Left-hand page number of the spread whose tap targets are being tested.
	private int magPage;
	private boolean bookmarkDynamicDownload = false;

	private int topMargin =0;

	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();
	private ArrayList<Bookmarks> getBookmarksList = new ArrayList<Bookmarks>();
	// needed to store temporary the last page visited from maglinks.
	private int lastDisplayedPage = 0;
	// "1" when pages live in an S3 bucket whose name is decrypted together with the base URL; "0"
	// for plain HTTP downloads.
	private String issthree = "";
	// marks whether the edition is of SEI type or not
	private String issei = "";


	// Encrypted bucket name from the issue format; getDecryptedURL replaces it with the decrypted
	// name for S3 issues.
	private String bucketname = "";

	private String readTypeName = "";

	private String readDateTime = "";

	// for FilePath in SEI Editions
	private String seiFilePath = "";

	private String seiPassword = "";

	// Edition ids bought by the user for this magazine, loaded by checkPurchasedType.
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
	// The one on-demand page download allowed to run at a time; onThumbClicked cancels it before
	// starting another.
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
	// Page-view records waiting to be sent to Kinesis in onPause and cleared once sent.
	private ArrayList<GetKinesis> kinesisArray = new ArrayList<GetKinesis>();
	private SubscriptionPrice subscriptionPrice;
	private DynamoDB mDynamoDb;
	// Distinguishes the first page record, which only starts the timer, from later records that
	// close the previous interval.
	private boolean firstTime = true;
	private Kinesis kinesis;
	// Timestamp string of the last page turn, the start of the interval that setInterval measures.
	private String lastDateTime = "";
	private String mStrpreviewPages;
	private String author = "";
	private boolean isSetInterval = false;
	private boolean isEventType = false;
	private boolean isPublisher = false;
	// Tap and share events waiting for onPause to send them.
	private ArrayList<GetKinesis> magazineEvent = new ArrayList<GetKinesis>();
	// Printed page numbers, as strings, that carry a bookmark in this edition; a page counts as
	// bookmarked when it or its spread partner is listed.
	private ArrayList<String> bookmarkPgnoArray = new ArrayList<String>();
	private Boolean deleteBookmark = false;
	private String notes = "";
	// Keeps the clipping button from starting a second clip while one is in progress; it is set
	// back to true on resume, on the back key, when a clip cannot start and after a clip is saved.
	private boolean showClipUI = true;
	private boolean isIssueScreen = false;
	private boolean showSubscriptionDialog = true;
	private boolean paymentDialogClicked = true;
	private Dialog paymentDialog;
	// Flat list of price tiers read from resources by forexPrice; identifierList is the parallel
	// list of store identifiers.
	private ArrayList<String> subPriceList = new ArrayList<String>();
	private ArrayList<String> identifierList = new ArrayList<String>();
	// Local currency settings for the user's country; they default to US dollars at rate 1 and
	// fall back to them when the country's currency is not supported.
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
	// One entry per printed page covered by an easy-read article, built by insertEasyReadArticles
	// and matched by page number.
	private ArrayList<GetDetailedArticles.Articles> mDetaileArticleList = new ArrayList<>();
	// Articles as received, one per article, handed whole to the article reader screen.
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
	// Scratch values used while binding a bookmark row: zero-based indices of the two pages of the
	// bookmarked spread.
	private int bookmark_pageno,bookmark_pageno1;
	public ListView bookmarkListView;
	   private String mSchemaType;
		private String easyRead = "0";
		private Boolean firstConnection = true;
    // "0" walks the pages from first to last, anything else from last to first
		private String isRightLeft = "0";
		private boolean isFlurryPaymentStarted = false;
		private String androidID;
		private boolean canShowSpinner = false;
		private String devOrientation;
		// Page-number labels for landscape spreads indexed by spread number; slot 0 stays null
		// because the first and last spreads are labelled separately.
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
	    // Price tiers from resources as numbers in ascending order, searched by purchasePrice.
	    private double[] arrDouble;
		// Shift applied while labelling spreads: each non-numeric title met moves later lookups
		// one entry back.
		private int mCorrector;
		//google inapp billing helper
		private IabHelper mHelper;
		// Handles the end of every Google purchase flow started by this screen; it is created in
		// googleInApp.
		private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	// Builds an id of five random characters from a 33-character alphabet followed by the first
	// nine digits of the current time in milliseconds; a clock of 1234567890123 gives the tail
	// "123456789". New bookmarks use it as their id.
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
		return sb.toString()+keyTem;
	}
	
	/*****randam alphanumaric for campaign id*****/
	private static String getRandamKeyCampaign() {
		// Five random characters from 62 letters and digits followed by the time in whole seconds;
		// a clock of 1234567890123 milliseconds adds "1234567890". Each ad tracking call gets a
		// fresh one.
		String alphaNumeric = "abcdefghijklmnopqrswxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder sb = new StringBuilder();
		Random random = new Random();

		for (int i = 0; i < 5; i++) {
			sb.append(alphaNumeric.charAt(random.nextInt(alphaNumeric.length())));
		}

		long milliSec = System.currentTimeMillis();
        milliSec = milliSec/1000;
		String keyTem = String.valueOf(milliSec);
		return sb.toString()+keyTem;
	}

	// Opens the page directory (the path ends in "/") as a MuPDFCore and records the text after
	// the last '/' as mFileName, using the whole string when there is no '/'. Any constructor
	// exception is printed and null returned, which the callers treat as "no document".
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

    // Sets up the reader in a fixed order: window flags, intent extras, device and user data, the
    // issue row (fetchDB), the access decision (checkPurchasedType), the page list, then either
    // createUI or a server check, and finally prices. Each step reads fields that earlier steps
    // set, so the order must be kept.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        imageLoader = new ImageLoader(getApplicationContext());
        bImageLoader = new ImageLoader(getApplicationContext());
        imageLoaderbookmark = new ImageLoader(getApplicationContext());
        FLURRY_API_KEY = FlurryKey.getFlurryKey();
        if (savedInstanceState != null) {
            // Start again from the original intent instead of restoring the saved state
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } else {
            isEasyMode = false;
            // The window is made full-screen and title-less here, before createUI sets the content
            // view; requestFeature throws once content has been added.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mProgressDialogSei = new ProgressDialog(context);
            myActivity = this;
            // The DynamoDB client is built on a worker thread; code that uses it checks for null
            // first.
            createDynamoDbInstance();
            if (getIntent() != null && getIntent().hasExtra("magazineName")) {
                magazineName = getIntent().getStringExtra("magazineName");
            }
            magazineId = getIntent().getStringExtra("magazineId");
            editionId = getIntent().getStringExtra("editionId");
            if (getIntent().hasExtra("subscribedMagazines")) {
                subscribedMagazines = getIntent().getBooleanExtra("subscribedMagazines", false);
            }
            FlurryAgent.onStartSession(this, FLURRY_API_KEY);
            if (getIntent().hasExtra("readType")) {
                readType = getIntent().getStringExtra("readType");
            }
            if (getIntent().hasExtra("isIssueScreen")) {
                isIssueScreen = getIntent().getBooleanExtra("isIssueScreen", false);
            }
            if (getIntent().hasExtra("hasToShowSubscription")) {
                hasToShowSubscription = getIntent().getBooleanExtra("hasToShowSubscription", false);
            }
            kinesis = new Kinesis(this);
            os = "Android";
            // Device id sent with analytics, the server access check and ad tracking;
            // ShareClipping also uses its first five characters in clip file names.
            androidID = Settings.Secure.getString(myActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            Calendar calendar = Calendar.getInstance();
            weekDay = "" + calendar.get(Calendar.DAY_OF_WEEK);
            time = "" + calendar.get(Calendar.HOUR_OF_DAY);
            // The "isSub" extra marks an issue opened as the latest of a subscription or purchase
            // and sets the isLatest flag sent with the session record.
            isSubOrPur = getIntent().getBooleanExtra("isSub", false);
            user = "" + getIntent().getStringExtra("user_selected");
            mProgress = new EvrorexProgress(this);
            if (isSubOrPur) {
                isLatest = "1";
            } else {
                isLatest = "0";
            }
            mEntire = new BitmapHolder();
            valuesObj = Values.getInstance();
            // Day stamp in the "dd-MMM-yyyy" pattern, stored with the edition in the on-device
            // list.
            SimpleDateFormat readSDF = new SimpleDateFormat("dd-MMM-yyyy");
            readDateTime = readSDF.format(new Date());
            currentMilliSec = System.currentTimeMillis();
            // Thumbnail top margin of 15 dp and padding of 3 dp, converted to pixels once for the
            // gallery adapter.
            topMargin = (int) Utility.convertDpToPixel(15.0F, this);
            padding = (int) Utility.convertDpToPixel(3.0F, this);
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen diagonal in inches
            double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2.0);
            double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2.0);
            // Rounded to whole inches: a 1080 × 1920 screen at 480 dpi gives 2.25² + 4² ≈ 21.06,
            // whose root 4.59 becomes 5.
            double screen_Inches = Math.round(Math.sqrt(x + y));
            deviceInch = (float) screen_Inches;
            screenType = getString(R.string.screen_type);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            screenOrientation = getResources().getConfiguration().orientation;
            // Rendering sizes are kept portrait: in landscape width and height are swapped, so a
            // 1920 × 1080 display renders pages for a 1080 × 1920 view.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidthForView = screenWidth;
                screenHeightForView = screenHeight;
            } else {
                screenWidthForView = screenHeight;
                screenHeightForView = screenWidth;
            }
            // Orientation codes for analytics: "1" portrait, "2" landscape spread, "3" landscape
            // easy mode; easy mode was just cleared, so only "1" or "2" can result here.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                devOrientation = "1";
            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode) {
                devOrientation = "3";
            } else {
                devOrientation = "2";
            }
            // The screen_type resource value "1" means phone layouts; every other value is treated
            // as a tablet.
            if (screenType.equals("1")) {
                device = "Mobile";
            } else {
                device = "Tablet";
            }
            db = new DbHelper(this);
            db.open();
            s3 = new S3(this);
            userDetails = db.getUserDetails();
            if (userDetails != null) {
                country = userDetails.getCountry_Code();
                gender = userDetails.getGender();
                age = "" + userDetails.getYear();
            }
            // Fills the currency fields from the user's country, so it runs after the user row is
            // loaded.
            forexPrice();
            // Publishers keep their id but are not marked logged in; other users are logged in
            // only with a non-empty id, and everyone else reports "0".
            if (userDetails != null && userDetails.getIsPublisher() != null && userDetails.getIsPublisher().equals("1")) {
                isPublisher = true;
                uid = "" + db.getUserDetails().getUserID();
            } else if (userDetails != null && userDetails.getUserID() != null) {
                if (!userDetails.getUserID().equals("")) {
                    uid = "" + db.getUserDetails().getUserID();
                    isLogin = true;
                } else {
                    uid = "0";
                }
            } else {
                uid = "0";
            }
            // Loads the issue row; the access check and page list below depend on the price,
            // dates, preview pages and page count it sets.
            fetchDB();
            // Read type "2" opens the full issue directly; "7" or an empty type needs a local
            // purchase or subscription check; any other type keeps the preview flag unchanged.
            if (readType.equals("2")) {
                isPreview = false;
            } else if (readType.equals("7") || readType.equals("")) {
                checkPurchasedType();
            }
            // An SEI preview keeps its page files in a "preview" subfolder while thumbnails stay
            // in the edition folder.
            if (isPreview && issei.equals("1")) {
                path = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/" + magazineId + "/" + magazineId + "/" + editionId
                        + "/preview";
                thumbPath = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/" + magazineId + "/" + magazineId + "/" + editionId;
            } else {
                path = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/" + magazineId + "/" + magazineId + "/" + editionId;
            }
            if (thumbPath == null || thumbPath.isEmpty()) {
                thumbPath = path;
            }
            drawBookmarks();
            mProgressDialog = new ProgressDialog(this, R.style.Theme_PurchaseMessage);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
            isCoreNull = false;
            // Preview pages come from a string such as "1, 2, 5": spaces and dots are removed and
            // the rest split on commas, giving three pages. A missing string falls back to page 1,
            // and a full read without a stored page count also ends up here as a preview.
            if (!isPreview && pdfPages != null) {
                noOfPages = Integer.parseInt(pdfPages.trim());
            } else {
                if (mStrpreviewPages == null || mStrpreviewPages.isEmpty()) {
                    mStrpreviewPages = "1";
                }
                isPreview = true;
                previewPageNumbers = mStrpreviewPages.trim().replace(" ", "").replace(".", "").split(",");
                noOfPages = previewPageNumbers.length;
            }
            // The issue's advertisement pages join the total; campaign pages are added later in
            // createUI and are not counted here.
            if (list != null && list.size() > 0) {
                totalNoOfPages = noOfPages + list.size();
            } else {
                totalNoOfPages = noOfPages;
            }
            // A plain file sitting where the edition folder should be is renamed away and deleted
            // before the folder is created.
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            if (!f.isDirectory()) {
                confirmdelete(f);
                f.mkdirs();
            }
            // Builds pagesList and the landscape labels; createUI, the gallery and the downloader
            // all read them.
            getThumbpageNumbers();
            // Non-SEI issues open the document here when started with ACTION_VIEW; SEI issues open
            // it in createUI once the password is known.
            if (!issei.equals("1") && core == null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                core = openFile(path + "/", valuesObj.getKey(), screenType, isRightLeft, addPagesCount);
            }
            // A full SEI read needs a folder name and password: first from the older local table,
            // then from the newer encrypted one, otherwise from the server, whose answer builds
            // the UI later.
            if (!isPreview && issei.equals("1")) {
                if (db.checkIfseiExist(editionId)) {
                    ArrayList<GetMagazineSeiSample> getSei = db.getMagazineSei(editionId);
                    seiFilePath = getSei.get(0).getFp();
                    seiPassword = getSei.get(0).getPw();
                    createUI(null);
                    getDecryptedURL(pdfURLEncrypted, editionId);
                } else if (db.getMagazineSeiNew(magazineId, editionId).size() > 0) {
                    ArrayList<GetMagazineSeiSample> getSei = db.getMagazineSeiNew(magazineId, editionId);
                    seiFilePath = Security.getE(getSei.get(0).getFp(), editionId, valuesObj.jGetKeyA());
                    seiPassword = Security.getE(getSei.get(0).getPw(), editionId, valuesObj.jGetKeyB());
                    createUI(null);
                    getDecryptedURL(pdfURLEncrypted, editionId);
                } else if (isPublisher) {
                    soapParseDownloadStarted("1", uid, editionId, "1", androidID, "android", "android", "", magazineId, "");
                } else {
                    soapParseDownloadStarted("1", uid, editionId, "0", androidID, "android", "android", readType, magazineId, "");
                }
            } else {
                // Every other case builds the UI now and then decrypts the base URL, whose
                // completion starts the page downloads. When the magazine and edition ids match
                // (ignoring case), the magazine id is passed as the edition key.
                createUI(savedInstanceState);
                if (magazineId.equalsIgnoreCase(editionId)) {
                    getDecryptedURL(pdfURLEncrypted, magazineId);
                } else {
                    getDecryptedURL(pdfURLEncrypted, editionId);
                }
            }
            // Readable read type for Flurry; an unknown type leaves it empty.
            if (readType.equals("1")) {
                readTypeName = "Evrorex Gold";
            } else if (readType.equals("2")) {
                readTypeName = "Evrorex Lite";
            } else if (readType.equals("3")) {
                readTypeName = "Subscription";
            } else if (readType.equals("4")) {
                readTypeName = "Single Issue";
            } else if (readType.equals("5")) {
                readTypeName = "Free Issue";
            } else if (readType.equals("6")) {
                readTypeName = "Public Library";
            } else if (readType.equals("7")) {
                readTypeName = "Preview";
            }
            if (isPreview) {
                new FlurryLogEvent(this).flurryMagazineReaderPreview(magazineName, magazineId, editionId, pdfTitle, "1", readTypeName);
            } else {
                new FlurryLogEvent(this).flurryMagazineReaderPurchased(magazineName, magazineId, editionId, pdfTitle, "0", readTypeName);
            }
            Crashlytics.setString("MagazineId", magazineId);
            Crashlytics.setString("EditionID", editionId);
            if (userDetails != null) {
                Crashlytics.setString("CountryCode", userDetails.getCountry_Code());
            }
            if (userDetails != null && userDetails.getUsrEmail() != null) {
                Crashlytics.setUserEmail(userDetails.getUsrEmail());
            }
            // With Google Play services the local price is computed once billing setup finishes;
            // otherwise it is computed at once.
            if (FlurryKey.getStore().equals("Google") && Utility.checkPlayServices(this)) {
                googleInApp();
            } else {
                calculateLocalPrice();
            }
        }
    }

    // Sends a completed Google purchase to the server for verification. A duration of "0" marks a
    // single issue, sent with the edition id; any other duration is a subscription for the whole
    // magazine. Both tasks receive this activity, which implements IPurchaseInserted, to hear the
    // outcome.
    private void checkGoogleInAppPurchase(Intent data)
    {
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String purchaseType;
        if (subscriprionDuration.equalsIgnoreCase("0")) {
            purchaseType = "SingleIssue";
        } else {
            purchaseType = "Subscription";
        }
        flurryPaymentLog(purchaseType, purchaseData, "GoogleInApp");

        if (subscriprionDuration.equalsIgnoreCase("0")) {
            showUserProgress(getResources().getString(R.string.verfying_your_purchase));
            PurchaseData singleIssuePurchaseData = new PurchaseData();
            singleIssuePurchaseData.setIssueId(editionId);
            singleIssuePurchaseData.setUserId(userDetails.getUserID());
            singleIssuePurchaseData.setPurchaseData(purchaseData);
            new InsertSingleIssue(MuPDFActivity.this, singleIssuePurchaseData);
        } else {
            showUserProgress(getResources().getString(R.string.verfying_your_purchase));
            PurchaseData subscriptionPurchaseData = new PurchaseData();
            subscriptionPurchaseData.setMagId(magazineId);
            subscriptionPurchaseData.setSubscriptionDuration(subscriprionDuration);
            subscriptionPurchaseData.setUserId(userDetails.getUserID());
            subscriptionPurchaseData.setPurchaseData(purchaseData);
            new InsertSubscription(MuPDFActivity.this, subscriptionPurchaseData);
        }
    }

    // Results without data are ignored. With Google billing the helper sees each result first and
    // only unclaimed ones reach the Facebook callback manager. The codes then decide: a login
    // restarts the reader, the contents screen jumps to a view, a web payment reloads purchases or
    // subscriptions, a Google purchase is verified, a cancelled Google purchase undoes a guest
    // login, and any other OK result is the crop screen returning a clip.
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        if (data != null) {
            if (FlurryKey.getStore().equals("Google") && Utility.checkPlayServices(this))
            {
                // The helper may not exist yet when a result arrives before setup; it is created
                // before use.
                if (mHelper == null)
                {
                    googleInApp();
                }

                if (!mHelper.handleActivityResult(requestCode, resultCode, data))
                {
                    super.onActivityResult(requestCode, resultCode, data);
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
            else
            {
                super.onActivityResult(requestCode, resultCode, data);
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == LOGIN_REQUEST_CODE && resultCode == LOGIN_RESULT_CODE){
                refreshPurchaseForReader(false);
            }  else if (requestCode == TOCREQUESTCODE && resultCode == TOCRESULTCODE) {
                // The contents screen returns a view index as a string and it is used as given.
                String pageNo = data.getExtras().getString("pageNo");
                mDocView.setDisplayedViewIndex(Integer.parseInt(pageNo));
            } else if (requestCode == 120 && resultCode == 101) {
                String subscription = data.getExtras().getString("subscription");
                // "0" is a single issue and "1" a subscription; both reload the user's list from
                // DynamoDB before the reader restarts.
                if (subscription.equals("0")) {//Single Issue
                    try {
                        if (Utility.isOnline(MuPDFActivity.this)) {
                            showUserProgress(getResources().getString(R.string.verfying_your_purchase));
                            new GetPurchasedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (subscription.equals("1")) { // Subscribed
                    try {
                        if (Utility.isOnline(MuPDFActivity.this)) {
                            showUserProgress(getResources().getString(R.string.verfying_your_purchase));
                            new GetSubscribedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
                checkGoogleInAppPurchase(data);
            }

            else if (requestCode == 10001 && resultCode == 0) {
                // A guest account made by autoLogin only for this purchase is cleared again, in
                // preferences and the local user row, when the purchase is cancelled.
                Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility.getInstance(this);
                String isNewUser = sharePref.getString(Constants.isNewUser, "0");
                if (isNewUser.equals("1")) {
                    Utility.SharedPreferenceUtility.getInstance(this).putString("uid", "");
                    Utility.SharedPreferenceUtility.getInstance(this).putString("uuid", "");
                    Utility.SharedPreferenceUtility.getInstance(this).putString("email", "");
                    Utility.SharedPreferenceUtility.getInstance(this).putString("isNewUser", "0");

                    ContentValues initialValues = new ContentValues();
                    initialValues.put("user_id", "");
                    initialValues.put("uuid", "");
                    db.insert_UserDetails(initialValues);
                    userDetails = db.getUserDetails();
                }
            } else if (resultCode == Activity.RESULT_OK && !isFinishing()) {
                clippingDialog();
            }
        }
    }

    // Shows the text as a long Snackbar with yellow text and an "OK" action that only closes it;
    // nothing is shown while finishing or without a view to anchor to.
    private void updateToast(String text, View v) {
        if (!isFinishing() && v != null) {
            Snackbar snackbar = Snackbar.make(v, "" + text, Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setGravity(Gravity.FILL);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    // Runs only for logged-in users (a non-empty id other than "0") and decides the read type in
    // priority order: a bought edition gives "4", a free edition for a logged-in user "5", an
    // edition dated inside a subscription period "3". Easy-read articles are then loaded, but only
    // when full access was granted.
    private void checkPurchasedType() {
        if (userDetails != null && userDetails.getUserID() != null &&
                !userDetails.getUserID().isEmpty() && !userDetails.getUserID().equals("0")) {
            purchasedList = db.getPurchasedIssue(userDetails.getUuID(), magazineId);
            if (purchasedList.contains(editionId)) {
                isPreview = false;
                readType = "4";
            } else {
                // Free editions are recognised by the word "free" in the stored price, in three
                // spellings.
                if (mEdition_Prcie.contains("free") || mEdition_Prcie.contains("Free") || mEdition_Prcie.contains("FREE")) {
                    if (isLogin) {
                        isPreview = false;
                        readType = "5";
                    }
                } else {
                    // Special issues are never covered by subscriptions. The edition date must lie
                    // strictly between a period's start and end: Long.compareTo returns 1 and -1
                    // there, and 0 on a boundary, which does not count.
                    if (isSpecialIssue.equalsIgnoreCase("0") && editionPublishedDate != null &&
                            !editionPublishedDate.isEmpty()) {
                        Long editionDate = Long.parseLong(editionPublishedDate);
                        subscribedIssueList.clear();
                        subscribedIssueList = db.getSubscriptionDates(userDetails.getUuID(), magazineId);
                        for (int z = 0; z < subscribedIssueList.size(); z++) {
                            int sd_Status = editionDate.compareTo(subscribedIssueList.get(z).getStartDate());
                            int ed_Status = editionDate.compareTo(subscribedIssueList.get(z).getEndDate());
                            if (sd_Status == 1 && ed_Status == -1) {
                                isPreview = false;
                                readType = "3";
                                break;
                            }
                        }
                    }
                }
            }

            // Articles come from the local cache when present; otherwise EasyReader fetches them
            // in the background.
            if (!isPreview && easyRead != null && easyRead.equals("1")) {
                ArrayList<GetDetailedArticles.Articles> articlesArrayList = db.getEasyReadDetails(magazineId, editionId);
                if (articlesArrayList != null && articlesArrayList.size() > 0) {
                    if (mDetaileArticleListNew != null && mDetaileArticleListNew.size() > 0) {
                        mDetaileArticleListNew.clear();
                    }
                    mDetaileArticleListNew.addAll(articlesArrayList);
                } else {
                    new EasyReader().executeOnExecutor(new ThreadPerTaskExecutor(), editionId, magazineId);
                }
            }
        }
    }
	
	private void getThumbpageNumbers() { 
		addPagesCount = 0;
		pagesList.clear();
		if (isRightLeft.equalsIgnoreCase("0")) {
			for (int i = 0; i < noOfPages; i++) {
				Page Pages;
				// Preview entries take the preview page numbers, so a preview string "3,7" yields
				// titles "3" and "7" with device paths "2" and "6".
				if (isPreview) {
					Pages = new Page(
							previewPageNumbers[i],
							"pdf",
							"" + (Integer.parseInt(previewPageNumbers[i]) - 1),
							"",
							"file://"
									+ thumbPath
									+ "/"
									+ (Integer.parseInt(previewPageNumbers[i]) - 1)
									+ "_1",
							Integer.parseInt(previewPageNumbers[i]) - 1 + "_1",
							"", false, null, "");
				} else {
					Pages = new Page(""+(i+1), "pdf", "" + i,
							"", "file://" + thumbPath + "/" + i
									+ "_" + 1, i + "_" + 1, "",
							false, null,"");
				}

				pagesList.add(Pages);
			}
			// tempCount shifts each insertion by the ads already placed: with ads at pages 2 and
			// 4, the first goes to index 2 and the second to index 5. Ads whose type does not
			// contain "2" become "url" entries and are skipped while offline; previews get no ads.
			int tempCount = 0;
			if (!isPreview && list != null) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < noOfPages; j++) {
						if (Integer.parseInt(list.get(i).getPage()) == j) {
							AdvertisementPage advp = list.get(i);
							Page Pages = null;
							if (advp.getPagetype().contains("2")) {
								Pages = new Page(advp.getTitle(), "zip",
										"", advp.getUrl(), "", "", list.get(i).getPage(),
										false, null, "");
							}else if (Utility.isOnline(MuPDFActivity.this)) {
								Pages = new Page(advp.getTitle(), "url",
										"", advp.getUrl(), "", "" , list.get(i).getPage() ,
										false, null, "");
							}
							if (Pages !=null) {
								pagesList.add(j + tempCount, Pages);
								addPagesCount++;
								tempCount++;
							}
							// Each advertisement is placed once, at the first index that matches
							// its page.
							break;
						}
					}
				}
			}

			// Landscape labels: spread k shows entries 2k-1 and 2k. With ten pages and no ads, k =
			// 1 reads title "2" and gives "2-3", and k = 4 gives "8-9".
			pageNumbersL = new String[noOfPages + addPagesCount];
			for (int k = 1; k < noOfPages / 2 + addPagesCount + 1; k++) {

				try {
					pageNumberLandscape = Integer.parseInt(pagesList.get(
							k * 2 - 1 - mCorrector).getTitle());
					pageNumbersL[k] = pageNumberLandscape
							+ "-" + (pageNumberLandscape + 1);

				} catch (Exception e) {
					e.printStackTrace();
					try {
						pageNumbersL[k] = ""
								+ pagesList.get(k * 2 - 1 - mCorrector)
										.getTitle();
						mCorrector++;

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

		} else {

			// Right-to-left issues are listed from the last page down, so index 0 holds the final
			// page and the spread labels count down, e.g. "8-7".
			for (int i = noOfPages - 1; i >= 0; i--) {
				Page Pages;
				if (isPreview) {
					Pages = new Page(
							previewPageNumbers[i],
							"pdf",
							"" + (Integer.parseInt(previewPageNumbers[i]) - 1),
							"",
							"file://"
									+ thumbPath
									+ "/"
									+ (Integer.parseInt(previewPageNumbers[i]) - 1)
									+ "_1",
							Integer.parseInt(previewPageNumbers[i]) - 1 + "_1",
							"", false, null, "");
				} else {
					Pages = new Page(""+(i+1), "pdf", "" + i,
							"", "file://" + thumbPath + "/" + i
									+ "_" + 1, i + "_" + 1, "",
							false, null, "");
				}
				pagesList.add(Pages);

			}

			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < noOfPages; j++) {
						if (Integer.parseInt(list.get(i).getPage()) == j) {
							AdvertisementPage advp = list.get(i);
							Page Pages;
							if (advp.getPagetype().contains("2")) {
								Pages = new Page(advp.getTitle(), "zip",
										"", advp.getUrl(), "", "", list.get(i).getPage(),
										false, null, "");
							} else {
								Pages = new Page(advp.getTitle(), "url",
										"",
										advp.getUrl(),"", "" , list.get(i).getPage() ,
										false,  null, "");
							}
							// Advertisements are inserted counting back from the end of the
							// reversed list; here "url" ads are added whether or not the device is
							// online.
							pagesList.add(pagesList.size() - j, Pages);
							addPagesCount++;

						}
					}
				}
			}
			pageNumbersL = new String[noOfPages + addPagesCount];
			for (int k = 1; k < noOfPages / 2 + addPagesCount + 1; k++) {
				try {
					pageNumberLandscape = Integer.parseInt(pagesList.get(
							k * 2 - 1 - mCorrector).getTitle());
					pageNumbersL[k] = pageNumberLandscape + "-"
							+ (pageNumberLandscape - 1);

				} catch (Exception e) {
					e.printStackTrace();
					try {
						pageNumbersL[k] = ""
								+ pagesList.get(k * 2 - 1 - mCorrector)
										.getTitle();
						mCorrector++;

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		// Marks the pages covered by cached easy-read articles now that the titles exist.
		if (mDetaileArticleListNew  != null && mDetaileArticleListNew.size() > 0 ) {
			insertEasyReadArticles(mDetaileArticleListNew);
		}
	}

	// Starts timing the reading session and reopens the Flurry session with a timed "PageRead"
	// event, which onPause ends.
	@Override
	protected void onResume() {
		magazineStartTime = System.currentTimeMillis();
		showClipUI = true;
		FlurryAgent.onStartSession(context,FLURRY_API_KEY);
		FlurryAgent.logEvent("PageRead", true);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	// Decrypts the base URL, and for S3 issues the bucket name, on a worker thread, fetches and
	// parses the tap-target XML when needed, then starts downloading pages on the main thread.
	// When the reader was opened from a bookmark, the bookmarked page is fetched first and the
	// full download waits for it.
	protected void getDecryptedURL(String pdfURLEncrypted, final String edition_ID) {
		// issthree travels as the third parameter; a value other than "0" or "1" leaves
		// editionPdfURL unset.
		final String[] param = new String[] { pdfURLEncrypted, edition_ID, issthree };
		mDecryptURL = new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... param) {
				if (param[2].equals("0")) {
					editionPdfURL = Security.getD(param[0],
							param[1]);
				} else if (param[2].equals("1")) {
					editionPdfURL = Security.getD(param[0],
							param[1]);
					bucketname = Security.getD(bucketname,
							param[1]);
				}
				// The tap-target zip is fetched only when its extracted folder is absent; the XML
				// itself is parsed on every open.
				if (isMagFly) {
					File magflyXMLFile = new File(path + "/magflyxml");
					if (!magflyXMLFile.exists()) {
						download_Magfly_File(editionPdfURL
								+ "/XML/magflyxml.zip");
					}
					
					xmlParsingPortrait();
				}

				return null;
			}

			@Override
			protected Bitmap onPostExecute(Void result) {
				try {
					mProgressDialogSei.dismiss();
					// mPDFTask is created but not started here: dynamicDownload borrows its
					// helpers and starts it afterwards because bookmarkDynamicDownload is set.
					if (user.equalsIgnoreCase("bookmark")) {
						mPDFTask = new LoadPDFAsyncTask();
						bookmarkDynamicDownload = true;
						// In single-page layouts the page index is the view index minus the ads
						// before it; in spreads it comes from the one-based "page" extra, "0"
						// meaning the cover.
						if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
							int tempPosition = mDocView
									.getDisplayedViewIndex();
							int tempPage = mDocView
									.getDisplayedViewIndex()
									- getHtmlCountBetweenPageNo(mDocView
											.getDisplayedViewIndex());
							onThumbClicked(tempPage, tempPosition, false);
						} else {
							int tempPosition = mDocView
									.getDisplayedViewIndex();
							if(getIntent().getStringExtra("page").equals("0")){
								onThumbClicked(0, 0, false);
							} else {
								int tempPage = Integer.parseInt(getIntent().getStringExtra("page")) - 1;
								onThumbClicked(tempPage, tempPosition, false);
							}
						}
					} else {
						mPDFTask = new LoadPDFAsyncTask();
						mPDFTask.executeOnExecutor(new ThreadPerTaskExecutor());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDecryptURL = null;
				return null;
			}
		};
		mDecryptURL.executeOnExecutor(new ThreadPerTaskExecutor(), param);
	}
	
	// Reports an interactive campaign view to the tracking service on a worker thread with a fresh
	// random key. Debug builds call the development endpoint with flag "1", other builds the
	// production one with "0". Nothing is sent when the magazine has no metadata row, and any
	// failure is only printed.
	private void adCampaignTrack(
			final AdvertisementCampignTrack advertisementCampignTrack) {
		if (advertisementCampignTrack != null) {

			new AsyncTask<AdvertisementCampignTrack, Void, Void>() {

				@Override
				protected Void doInBackground(
						AdvertisementCampignTrack... trackAdCampaign) {
					try {
						String device  ;
						// Tracking distinguishes phones ("android") from tablets ("androidtab") by
						// screen type.
						if(screenType.equalsIgnoreCase("1")){
							device =  "android";
						}else {
							device =  "androidtab";
						}
						
						ArrayList<getMagazineData> getMagData = db
								.getMagMeta(magazineId);
						Interactive interactive = advertisementCampignTrack.getInteractive();

						if (getMagData != null && getMagData.size() > 0) {
							ApiServices service = EvrorexService
									.trackAdService();
							if (FlurryKey.DEBUG) {
								service.trackAdCampaignDev(
										interactive.getCampid(),
										getRandamKeyCampaign(),
										getMagData.get(0).getPubId(),
										interactive.getAid(), userDetails.getUuID(),
										device, "android",
										androidID, interactive.getInterid(),
										magazineId, "" + pageno,
										trackAdCampaign[0].getSession(), "1",
										userDetails.getCountry_Code(),
										getMagData.get(0).getOriginCode(),
										userDetails.getStoreID(),""+ advertisementCampignTrack.getCount(),  editionId,"1").execute();
							} else {
								service.trackAdCampaign(
										interactive.getCampid(),
										getRandamKeyCampaign(),
										getMagData.get(0).getPubId(),
										interactive.getAid(),userDetails.getUuID(),
										device, "android",
										androidID, interactive.getInterid(),
										magazineId, "" + pageno,
										trackAdCampaign[0].getSession(), "0",
										userDetails.getCountry_Code(),
										getMagData.get(0).getOriginCode(),
										userDetails.getStoreID(),""+ advertisementCampignTrack.getCount(), editionId,"1").execute();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			}.executeOnExecutor(new ThreadPerTaskExecutor(),
					advertisementCampignTrack);
		}
	}
	

	
	// Copies the first matching issue row and its first format into fields; without a row the
	// fields keep their defaults. The magazine metadata then supplies subscription availability,
	// the ad page frequency and whether easy-read articles exist.
	private void fetchDB() {
		getMagIssueList_DB.clear();
		getMagIssueList_DB = db.getMagazineIssue(magazineId, "0", editionId);
		if ((getMagIssueList_DB != null)
				&& (getMagIssueList_DB.size() > 0)) {
			pdfTitle = getMagIssueList_DB.get(0).getEditionName();
			mStrpreviewPages = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getPreview();
			editionPublishedDate = getMagIssueList_DB.get(0)
					.getEditionPublished();
			issthree = getMagIssueList_DB.get(0).getFormats().get(0)
					.getIssthree();
			issei = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getIs_sei();
			bucketname = getMagIssueList_DB.get(0).getFormats().get(0)
					.getBucketname();
			pdfURLEncrypted = getMagIssueList_DB.get(0).getFormats().get(0)
					.getPath();
			pdfPages = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getNumber_pages();
			mFormatType = getMagIssueList_DB.get(0).getFormats().get(0).getFormat_type();
			mEdition_Prcie = getMagIssueList_DB.get(0).getEditionPrice();
			// The issue's own advertisement pages, placed into pagesList by getThumbpageNumbers.
			list = getMagIssueList_DB.get(0).getAdvPages();
			isSpecialIssue = getMagIssueList_DB.get(0)
					.getIsSpecialIssue();
			isRightLeft = getMagIssueList_DB.get(0).getFormats().get(0)
					.getIs_rht_lft();
			mDescription = getMagIssueList_DB.get(0).getEditionDescription();
			issueId = getMagIssueList_DB.get(0).getEditionId();
			mEditionName = pdfTitle;
			// A stored download percentage of "0" means nothing was fetched yet, so the server is
			// asked again when the first page downloads.
			if(getMagIssueList_DB.get(0).getDownloadPercentage().equals("0")){
				hasToCheckWithServer = true;
			} 
			checkMagfly = getMagIssueList_DB.get(0).getIsmagfly() + "";
			if (checkMagfly.equals("1")) {
				isMagFly  = true;
				
			}
			issue = getMagIssueList_DB.get(0);
			isTocAvailable = getMagIssueList_DB.get(0).getIs_tocAvailable();
		}
		
		mData = db.getMagMeta(magazineId);
		if (mData != null && mData.size() > 0) {
			cdnVersion = mData.get(0).getMag_cdn_ver();
			isSubscriptionAvailable = mData.get(0).getIsSubAvailable();
			adPageFrequency = mData.get(0).getPageFrequency();
			
			easyRead = mData.get(0).getIsArticleAvailable();
			if (easyRead !=null && easyRead.equals("1")) {
				ArrayList<GetDetailedArticles.Articles> tempArticleList = db.getEasyReadDetails( magazineId, editionId ) ;
				if (tempArticleList != null && tempArticleList.size() > 0) {
					if (mDetaileArticleListNew != null && mDetaileArticleListNew.size() > 0) {
						mDetaileArticleListNew.clear();
					}
					
					mDetaileArticleListNew.addAll(tempArticleList);
				}
			}
		}
		// A missing reading direction means left to right.
		if (isRightLeft == null || isRightLeft.equals("")) {
			isRightLeft = "0";
		}
	}

	// For each article, marks every page from its start page through start plus total pages,
	// inclusive, and records a per-page copy of the article for page lookups. An article starting
	// at "12" with total "2" covers titles 12, 13 and 14.
	private void insertEasyReadArticles(
			ArrayList<GetDetailedArticles.Articles> tempArticleList) {
		
		for (int a = 0; a < tempArticleList.size(); a++) {
			String totalPages = tempArticleList.get(a).getTotalPages();
			int totalPagesInt;
			String pageNumber = tempArticleList.get(a).getPgno();

			totalPagesInt = Integer.valueOf(totalPages);
			ArrayList<String> tempPageNo = new ArrayList<String>();
			for (int i = 0; i <= totalPagesInt; i++) {
				tempPageNo.add("" + (Integer.parseInt(pageNumber) + i));
			}
			for (int n = 0; n < pagesList.size(); n++) {
				for (String s : tempPageNo) {
					if (pagesList.get(n).getTitle().equalsIgnoreCase(s)) {
						pagesList.get(n).setEasyRead(true);
						GetDetailedArticles getDetailedArticles = new GetDetailedArticles();
						GetDetailedArticles.Articles getDetailArticles = getDetailedArticles.new Articles();
						getDetailArticles.setPgno(s);
						getDetailArticles.setUrl(tempArticleList.get(a)
								.getUrl());
						getDetailArticles.setMagid(tempArticleList.get(a)
								.getMagid());
						getDetailArticles.setIssueid(tempArticleList
								.get(a).getIssueid());
						getDetailArticles.setIssuename(tempArticleList.get(
								a).getIssuename());
						getDetailArticles.setArtid(tempArticleList.get(a)
								.getArtid());
						getDetailArticles.setMagcat(tempArticleList.get(a)
								.getMagcat());
						getDetailArticles.setTitle(tempArticleList.get(a)
								.getTitle());
						getDetailArticles.setShort_desc(tempArticleList
								.get(a).getShort_desc());
						getDetailArticles.setThumb(tempArticleList.get(a)
								.getThumb());
						getDetailArticles.setFormat(tempArticleList.get(a)
								.getFormat());
						getDetailArticles.setDate(tempArticleList.get(a)
								.getDate());
						getDetailArticles.setMagname(tempArticleList.get(a)
								.getMagname());
						getDetailArticles.setaType(tempArticleList.get(a)
								.getaType());
						getDetailArticles.setAgerate(tempArticleList.get(a)
								.getAgerate());
						getDetailArticles.setLanguage(tempArticleList
								.get(a).getLanguage());
						getDetailArticles.setTotalPages(tempArticleList
								.get(a).getTotalPages());
						mDetaileArticleList.add(getDetailArticles);
					}
				}
			}
		}
	}

	// Plays a media link. The file name follows the first ':', so "MEDIA:clip.mp4" gives
	// "clip.mp4". An extracted copy in the edition folder is used when present; otherwise core
	// writes the embedded stream out. The full link is logged so it counts as a video or audio
	// tap.
	protected void checkForAutoPlayOfVideo(
			String fileName, int pageNumber) {
		String mTempFileName = fileName.substring(fileName.indexOf(':') + 1,
				fileName.length());
		String mediaPath;
		File file = new File(path + "/" + mTempFileName);
		if (file.exists()) {
			mediaPath = path + "/" + mTempFileName;
		} else {
			mediaPath = core.writeMediaStream(mTempFileName, pageNumber);
		}

		Intent videointent = new Intent(MuPDFActivity.this,
				VideoPlayer.class);
		videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		videointent.putExtra("path", mediaPath);
		videointent.putExtra("duration", 0);
		videointent.putExtra("source", 0);
		startActivity(videointent);
		eventArrayList(fileName, mediaPath, false);
	}

	// Moves the gallery to the shown content. Single-page layouts select the view index; spreads
	// select about twice the view index less the ads before it, so spread 3 with no ads selects
	// entry 6. Highlighting is posted so that it runs after the gallery lays out the new
	// selection.
	protected void setSelectedPositionThumb() {
		final int adCount = adPageCount();
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
				|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
			mthumbnailGallery.setSelection(mDocView
					.getDisplayedViewIndex());
		} else {
			if (mDocView.getDisplayedViewIndex() < noOfPages / 2) {
				mthumbnailGallery.setSelection(((mDocView
						.getDisplayedViewIndex()) * 2 - adCount));
			} else {
				try {
					mthumbnailGallery.setSelection(((mDocView
							.getDisplayedViewIndex()) * 2 - 1 - addPagesCount));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mthumbnailGallery.post(new Runnable() {
			public void run() {
				highLightGallery(adCount);
			}
		});
	}

	// Counts ad entries before the shown page. In spreads the bound is twice the view index minus
	// one and shrinks by one for each ad found: for spread 3 with an ad at entry 1, the scan stops
	// after entry 3 and returns 1.
	protected int adPageCount()
	{
		int addPageCount=0;
		if(addPagesCount==0)
		{
			addPageCount=0;
		}else {
			if (screenOrientation==Configuration.ORIENTATION_PORTRAIT || screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode) {
				for (int k = 0; k < mDocView.getDisplayedViewIndex(); k++)
				{
					if (pagesList.get(k).getDevicePath().equals("")) {
						addPageCount++;
					}
				}
			}else
			{
				for (int k = 0; k < mDocView.getDisplayedViewIndex() * 2 - 1 - addPageCount; k++) {
					if (k < pagesList.size()) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							addPageCount++;
						}
					}
				}
			}

		}
		return addPageCount;
	}

	// Counts ad entries in pagesList before the given index, or up to and including it for
	// right-to-left issues; the answer is 0 whenever there are no ads.
	protected int getHtmlCountBetweenPageNo(int pageccNo)
	{
		int addedPageCount=0;
		if (addPagesCount==0)
		{
			addedPageCount=0;
		}
		else
		{

			int tempPageCount=pageccNo;
			if(isRightLeft.equals("0"))
			{
				for (int k = 0; k < pageccNo; k++)
				{
					if(k<pagesList.size()) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							addedPageCount++;

						}
					}
				}
			}else
			{
				for (int k = tempPageCount; k>=0; k--)
				{
					if(pagesList.get(k).getDevicePath().equals("")){
						addedPageCount++;
					}
				}
			}

		}
		return addedPageCount;
	}

	// Like getHtmlCountBetweenPageNo, but the scan bound grows by one for each ad found, so it
	// returns how many ads come before the n-th PDF page. With ads at entries 1 and 2, PDF page
	// index 3 sits at entry 5 and the result is 2.
	protected int getHtmlCountBetweenPageNoBookmark(int pageccNo)
	{
		int addedPageCount=0;
		if (addPagesCount==0)
		{
			addedPageCount=0;
		}
		else
		{

			int tempPageCount=pageccNo;
			if(isRightLeft.equals("0"))
			{
				for (int k = 0; k <= pageccNo; k++)
				{
					if(k<pagesList.size()) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							addedPageCount++;
							pageccNo++;
						}
					}

				}
			}else
			{
				for (int k = tempPageCount; k>=0; k--)
				{
					if(pagesList.get(k).getDevicePath().equals("")){
						addedPageCount++;
					}
				}
			}

		}
		return addedPageCount;
	}

	// Colours the thumbnails of the current pair with the magazine colour and paints the
	// neighbours on both sides white, since gallery children are reused and keep old backgrounds.
	// It works only while the toolbars are shown and a PDF page is displayed.
	protected void highLightGallery(int adCount) {
		if(mButtonsVisible&&!(mDocView.getDisplayedView()instanceof WebPageView))
		{
			int pagePos, pageCount = 0, mTemp;
			int pagenumber=0;
			if (screenOrientation==Configuration.ORIENTATION_PORTRAIT || screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode)
			{
				mTemp=mDocView.getDisplayedViewIndex();
				pagePos=mDocView.getDisplayedViewIndex();
				try {
					pageCount=pagesList.size();
					pagenumber=Integer.parseInt(pagesList.get(mTemp).getTitle())-1;
				}catch (NumberFormatException n){
					n.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}

			}else
			{
				int x=adCount;
				// In spreads the current entry is twice the view index less the ads before it, and
				// the gallery holds one spread for each view.
				mTemp=(mDocView.getDisplayedViewIndex()*2)-x;
				pagePos=mDocView.getDisplayedViewIndex();
				try
				{
					pageCount=(noOfPages/2)+addPagesCount+1;
					pagenumber=Integer.parseInt(pagesList.get(mTemp).getTitle())-1;
				}catch (NumberFormatException n){
					n.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			int pos2,pos3,pos4,pos5,pos6,pos7;
			// Pairs are (even, odd) printed pages, so titles 4 and 5 pair up. A zero-based number
			// that is even is the right page of its pair, so the pair starts one entry earlier; an
			// odd one is the left page.
			if(pagenumber%2==0)
			{
				pos2 = mTemp - 1;
				pos3 = mTemp;
				pos4 = mTemp - 2;
				pos5 = mTemp - 3;
				pos6 = mTemp + 1;
				pos7 = mTemp + 2;
			}else
			{
				pos2 = mTemp;
				pos3=mTemp+1;
				pos4=mTemp-1;
				pos5=mTemp-2;
				pos6=mTemp+2;
				pos7=mTemp+3;
			}

			// first thumbnail: highlight it and clear the following ones
			if(mTemp==0)
			{
				// getChildAt takes positions relative to the first visible thumbnail; positions
				// off screen return null and are skipped.
				View child1=mthumbnailGallery.getChildAt(pos3 - mthumbnailGallery.getFirstVisiblePosition());
				if(child1 !=null)
				{
					ImageView borderImg1 = (ImageView) child1.findViewById(R.id.thumb_image);
					borderImg1.setBackgroundColor(ContextCompat.getColor(this, R.color.magazineColor));
				}

				View child2=mthumbnailGallery.getChildAt(pos6-mthumbnailGallery.getFirstVisiblePosition());
				if(child2 !=null)
				{
					ImageView borderImg2=(ImageView)child2.findViewById(R.id.thumb_image);
					borderImg2.setBackgroundColor(Color.WHITE);
				}
				View child3=mthumbnailGallery.getChildAt(pos7 - mthumbnailGallery.getFirstVisiblePosition());
				if(child3 !=null)
				{
					ImageView borderImg3=(ImageView)child3.findViewById(R.id.thumb_image);
					borderImg3.setBackgroundColor(Color.WHITE);
				}

			}
			else if(pagePos==pageCount)
			{
				// last view: highlight the thumbnail before pos2 and clear the two before it
				View child1=mthumbnailGallery.getChildAt(pos2-1 - mthumbnailGallery.getFirstVisiblePosition());
				if(child1 !=null)
				{
					ImageView borderImg1 = (ImageView) child1.findViewById(R.id.thumb_image);
					// Screens of six inches or less get a thicker highlight border.
					if(deviceInch <=6)
					{
						borderImg1.setPadding(4,4,4,4);
					}else
					{
						borderImg1.setPadding(2,2,2,2);
					}
					borderImg1.setBackgroundColor(ContextCompat.getColor(this, R.color.magazineColor));
				}

				View child2=mthumbnailGallery.getChildAt(pos2-2-mthumbnailGallery.getFirstVisiblePosition());
				if(child2 !=null)
				{
					ImageView borderImg2=(ImageView)child2.findViewById(R.id.thumb_image);
					borderImg2.setBackgroundColor(Color.WHITE);
				}
				View child3=mthumbnailGallery.getChildAt(pos2-3 - mthumbnailGallery.getFirstVisiblePosition());
				if(child3 !=null)
				{
					ImageView borderImg3=(ImageView)child3.findViewById(R.id.thumb_image);
					borderImg3.setBackgroundColor(Color.WHITE);
				}

			}
			else
			{
				View child1=mthumbnailGallery.getChildAt(pos2 - mthumbnailGallery.getFirstVisiblePosition());
				if(child1 !=null)
				{
					ImageView borderImg1 = (ImageView) child1.findViewById(R.id.thumb_image);
					borderImg1.setBackgroundColor(ContextCompat.getColor(this, R.color.magazineColor));
				}

				View child2=mthumbnailGallery.getChildAt(pos3 - mthumbnailGallery.getFirstVisiblePosition());
				if(child2 !=null)
				{
					ImageView borderImg2 = (ImageView) child2.findViewById(R.id.thumb_image);
					borderImg2.setBackgroundColor(ContextCompat.getColor(this, R.color.magazineColor));
				}

				View child3=mthumbnailGallery.getChildAt(pos4 - mthumbnailGallery.getFirstVisiblePosition());
				if(child3 !=null)
				{
					ImageView borderImg3 = (ImageView) child3.findViewById(R.id.thumb_image);
					borderImg3.setBackgroundColor(Color.WHITE);
				}

				View child4=mthumbnailGallery.getChildAt(pos5 - mthumbnailGallery.getFirstVisiblePosition());
				if(child4 !=null)
				{
					ImageView borderImg4 = (ImageView) child4.findViewById(R.id.thumb_image);
					borderImg4.setBackgroundColor(Color.WHITE);
				}

				View child5=mthumbnailGallery.getChildAt(pos5-1 - mthumbnailGallery.getFirstVisiblePosition());
				if(child5 !=null)
				{
					ImageView borderImg5 = (ImageView) child5.findViewById(R.id.thumb_image);
					borderImg5.setBackgroundColor(Color.WHITE);
				}
				View child6=mthumbnailGallery.getChildAt(pos5-2 - mthumbnailGallery.getFirstVisiblePosition());
				if(child6 !=null)
				{
					ImageView borderImg6 = (ImageView) child6.findViewById(R.id.thumb_image);
					borderImg6.setBackgroundColor(Color.WHITE);
				}
				View child7=mthumbnailGallery.getChildAt(pos6 - mthumbnailGallery.getFirstVisiblePosition());
				if(child7 !=null)
				{
					ImageView borderImg7 = (ImageView) child7.findViewById(R.id.thumb_image);
					borderImg7.setBackgroundColor(Color.WHITE);
				}
				View child8=mthumbnailGallery.getChildAt(pos7 - mthumbnailGallery.getFirstVisiblePosition());
				if(child8 !=null)
				{
					ImageView borderImg8 = (ImageView) child8.findViewById(R.id.thumb_image);
					borderImg8.setBackgroundColor(Color.WHITE);
				}
				View child9=mthumbnailGallery.getChildAt(pos7+1 - mthumbnailGallery.getFirstVisiblePosition());
				if(child9 !=null)
				{
					ImageView borderImg9 = (ImageView) child9.findViewById(R.id.thumb_image);
					borderImg9.setBackgroundColor(Color.WHITE);
				}
				View child10=mthumbnailGallery.getChildAt(pos7+2 - mthumbnailGallery.getFirstVisiblePosition());
				if(child10 !=null)
				{
					ImageView borderImg10 = (ImageView) child10.findViewById(R.id.thumb_image);
					borderImg10.setBackgroundColor(Color.WHITE);
				}
			}
		}
	}


    // Builds the reader view, adapter and toolbars, picks the starting view, inserts interactive
    // campaign pages and sets the content view. It returns without building anything when no
    // document could be opened.
    @SuppressLint("DefaultLocale")
    public void createUI(Bundle savedInstanceState) {

        if (issei.equals("1")) {
            if (core == null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    core = openFile(path + "/", seiPassword, screenType, isRightLeft, addPagesCount);
                }
            }
        }

        // Without a core, for example while SEI credentials are still awaited, nothing is built;
        // soapParseDownloadStarted calls this method again once they arrive.
        if (core == null) {
            return;
        }

		// ReaderView subclass whose overrides route taps to tap targets, PDF links and the
		// toolbars, and keep the buttons, bookmark icon and analytics in step with page changes.
		mDocView = new ReaderView(this) {
			private int pgno,htmlCount;
			private float pdfWidth, pdfHeight;
			private float x, y, xa, ya;

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// With toolbars shown a tap only hides them. On a PDF page it works out the page
				// number, tests tap targets, then the document link under the finger; a tap that
				// hits no link shows the toolbars.
				if (mButtonsVisible) {
					hideButtons();
				} else if (mDocView.getDisplayedView() instanceof PageView) {
					String[] link = null;
					pageView =(MuPDFPageView)  mDocView.getDisplayedView();
					if(screenOrientation==Configuration.ORIENTATION_PORTRAIT||(screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode)){
						// pgno is the pagesList index of the shown (left) page, clamped to the
						// last entry.
						pgno=mDocView.getDisplayedViewIndex();
					} else if (mDocView.getDisplayedViewIndex() == 0) {
						pgno = (mDocView.getDisplayedViewIndex() * 2);
					} else {
						pgno = (mDocView.getDisplayedViewIndex() * 2) - 1 -adPageCount();
					}
					if(pgno>=pagesList.size()){
						pgno=pagesList.size()-1;
					}

				if(pagesList.get(pgno).getType().equals("pdf")){
					pageno = Integer.parseInt(pagesList.get(pgno).getTitle());
				}

				if (isMagFly) {
					if(screenOrientation==Configuration.ORIENTATION_PORTRAIT||(screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode)){
						if (magfly.size() > 0) {
							magflyLinks = magfly.get(pageno);
							if (magflyLinks != null && magflyLinks.length > 0) {
								pdfWidth = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfWidth());
								pdfHeight = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfHeight());
							}
						}
						// Tap coordinates are scaled to PDF units: with a PDF width of 600, a view
						// 1200 wide and a tap at x = 300 at scale 1, xa is 150.
						if (mScale == 1.0F) {
							x = (e.getRawX() / ReaderView.mScale);
							y = ((e.getRawY() - pageView.getTop()) / ReaderView.mScale);
							xa = (pdfWidth / pageView.mSize.x) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						} else {
							x = ((e.getX() - pageView.getLeft()) / pageView.getScaleX() / ReaderView.mScale);
							y = ((e.getY() - pageView.getTop()) / pageView.getScaleY() / ReaderView.mScale);
							xa = (pdfWidth / pageView.mSize.x) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						}
						if (magflyLinks != null)
							magflyOnSingleTap(magflyLinks, xa, ya);
					} else {
						// Two-page spread: the left page is hit-tested first, then the right page
						magPage = pageno;
						if (magfly.size() > 0) {
							magflyLinksLeft = magfly.get(magPage);
							magflyLinks = magfly.get(magPage + 1);
							if (magflyLinksLeft != null && magflyLinksLeft.length > 0) {
								pdfWidth = Float.parseFloat(magflyLinksLeft[0].getxmlValues().getPdfWidth());
								pdfHeight = Float.parseFloat(magflyLinksLeft[0].getxmlValues().getPdfHeight());
							}
						}
						if (mScale == 1.0F) {
							// Each half of the spread maps to one PDF page width, so the left page
							// is scaled by half the view width.
							x = ((e.getRawX() - pageView.getLeft()) / ReaderView.mScale);
							y = ((e.getRawY() - pageView.getTop()) / ReaderView.mScale);
							xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						} else {
							x = ((e.getX() - pageView.getLeft()) / pageView.getScaleX() / ReaderView.mScale);
							y = ((e.getY() - pageView.getTop()) / pageView.getScaleY() / ReaderView.mScale);
							xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						}
						if (magflyLinksLeft != null)
							magflyOnSingleTap(magflyLinksLeft, xa, ya);
						if (magflyLinks != null && magflyLinks.length > 0) {
							pdfWidth = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfWidth());
							pdfHeight = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfHeight());
						}
						// For the right page the x coordinate is measured from the middle of the
						// spread.
						int devHalfWidth = pageView.mSize.x / 2;
						if (mScale == 1.0F) {
							x = (e.getRawX() / ReaderView.mScale) - (pageView.getLeft() + devHalfWidth);
							y = ((e.getRawY() - pageView.getTop()) / ReaderView.mScale);
							xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						} else {
							x = ((e.getRawX() - (pageView.getLeft() + pageView.getWidth() / 2)) / ReaderView.mScale);
							y = ((e.getRawY() - pageView.getTop()) / ReaderView.mScale);
							xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						}
						if (magflyLinks != null)
							magflyOnSingleTap(magflyLinks, xa, ya);
					}

				}

				if (pageView != null) {
					urlfromnative = "";
					// hitLinkPage returns the link text, and in its second element a page index
					// used for media and analytics.
					link = pageView.hitLinkPage(e.getX(), e.getY());
					if (link != null && link.length > 0) {
						urlfromnative = link[0];
					}
				}
				if (!urlfromnative.equalsIgnoreCase("")) {
					// "MEDIA:" links name an embedded file; the player is opened for a result with
					// the reader restart code.
					if (urlfromnative.startsWith("MEDIA:")) {
						String videopath = null;
						String mTempFileName = urlfromnative.substring(
								urlfromnative.indexOf(':') + 1,
								urlfromnative.length());
						if (new File(path + "/" + mTempFileName).exists()) {
                            videopath = path + "/" + mTempFileName;
						} else {
                            videopath = core.writeMediaStream(
                                    mTempFileName,
                                    Integer.parseInt(link[1]));

						}
						eventArrayList(mTempFileName, videopath, false);

						Intent videointent = new Intent(
								MuPDFActivity.this,
								com.evrorex.motorcyclistmagazine.VideoPlayer.class);
						videointent
								.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						videointent.putExtra("path", videopath);
						videointent.putExtra("duration", 0);
						videointent.putExtra("source", 0);
						startActivityForResult(videointent,
								160);
					} else if (!urlfromnative.startsWith("https://")
							&& !urlfromnative.startsWith("http://")
							&& !urlfromnative.startsWith("www")
							&& !urlfromnative.startsWith("Http://")
							&& !urlfromnative.startsWith("Https://")) {
						// Internal links: "mailto" links and bare e-mail addresses open a mail
						// app, and "pageto:<n>" jumps to printed page n.
						if (urlfromnative.startsWith("pageto")
								|| urlfromnative.startsWith("mailto")
								|| isMailId(urlfromnative)) {
							String MailId = "";
							String[] interLinkStrings = urlfromnative.split(":");
							MailId = interLinkStrings[interLinkStrings.length - 1];
							if (isMailId(MailId)) {
								eventArrayList(
										urlfromnative,
										link[1],
										false);
								initShareItent(MailId);
							} else { // pageno analytics
								try {
									isThumbClicked = true;
									htmlCount=0;
									int mSetPageNumber = Integer
											.parseInt(interLinkStrings[1]);

									// htmlCount is the number of ads up to and including the entry
									// titled n, so the jump skips over them.
									if (addPagesCount != 0) {
										int htmlPage;
										for (htmlPage = 0; htmlPage < pagesList.size(); htmlPage++) {
											try {
												if (Integer.parseInt(pagesList.get(htmlPage).getTitle()) == mSetPageNumber) {
													break;
												}
											} catch (NumberFormatException e1) {
											}
										}
										for (int j = 0; j <= htmlPage; j++) {
											if (j < pagesList.size()) {
												if (pagesList.get(j).getDevicePath().equals(""))
													htmlCount++;
											}
										}
									} else
                                        htmlCount=0;
										// Single pages use index n-1 plus ads and spreads use n/2
										// plus ads: "pageto:12" with no ads opens view 11 in
										// portrait and spread 6 in landscape.
										if((screenOrientation==Configuration.ORIENTATION_PORTRAIT||(screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode))){
											mSetPageNumber=mSetPageNumber-1;
										} else {
										mSetPageNumber = mSetPageNumber / 2;
									}
									eventArrayList(urlfromnative,(htmlCount + mSetPageNumber)+"",false);
									mDocView.setDisplayedViewIndex((htmlCount + mSetPageNumber));
									mthumbnailGallery.setSelection(mDocView.getDisplayedViewIndex() + htmlCount);
								} catch (Exception exp) {
									exp.printStackTrace();
								}
							}

						}
					} else {
						if (urlfromnative.startsWith("www")) {
							urlfromnative = "http://" + urlfromnative;
						} else if (urlfromnative.startsWith("Http://")
								|| urlfromnative.startsWith("Https://")) {
							urlfromnative = urlfromnative.replace("Http",
									"http");
						}
						// Links to PDF files open outside the app; other pages open in the in-app
						// web page screen with a slide animation.
						if (urlfromnative.endsWith(".pdf")) {
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW, Uri
											.parse(urlfromnative));
							startActivity(browserIntent);

						} else {
							eventArrayList(urlfromnative, link[1], false);
							Intent webIntent = new Intent(
									MuPDFActivity.this,
									WebPageActivity.class);
							webIntent.putExtra("url", urlfromnative);
							startActivity(webIntent);
							overridePendingTransition(
									R.anim.bottom_totop,
									R.anim.bottom_totop);
						}
					}
				} else {
					if (!mButtonsVisible) {
						showButtons();
					} else {
						hideButtons();
					}
				}

			}
			return super.onSingleTapConfirmed(e);
	}
		
	
	// True when the whole string looks like an e-mail address: a local part of word characters,
	// dots, dashes or plus signs, then "@", one or more dotted labels and a final label of at
	// least two word characters.
	private boolean isMailId(String str) {
	    String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

	    return str.matches(EMAIL_REGEX);
	}
	
	
	
	@SuppressLint("DefaultLocale")
    private void initShareItent(String MailId) {
        // Sends to the first installed ACTION_SEND handler whose package or activity name contains
        // "mail", with the address filled in, and does nothing when none is found. Document links
        // use this version; tap targets use the activity's mailto version.
        boolean installed = false;

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("plain/text");

        final PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()){
             for (ResolveInfo info : resInfo) {
                 if (info.activityInfo.packageName.toLowerCase().contains("mail") ||
                         info.activityInfo.name.toLowerCase().contains("mail")) {
                     share.putExtra(Intent.EXTRA_EMAIL, new String[]{ MailId});
                     share.setPackage(info.activityInfo.packageName);
                     installed = true;
                     break;
                 }
             }
        }
        if (!installed)
            return;
        
        startActivity(Intent.createChooser(share, "Select"));
    }

	// While the buttons are shown, scrolling the pages is suppressed
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mButtonsVisible)
			return super.onScroll(null, null, 0.0f, 0.0f);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		return super.onScaleBegin(d);
	}

	@Override
	protected void onChildSetup(int i, View v) {
	}

	@Override
	@SuppressLint("NewApi")
	protected void onMoveToChild(int i) {
		// Called for each new view index: refreshes the neighbours, updates the page label and
		// remembers the index for later rotation. Subscription views hide the toolbars.
		if (core == null)
			return;
		mDocView.resetupChildren();
		updatePageNumView(i);
		mCurrentDisplayingPage = i;
		if (mDocView.getDisplayedView() instanceof SubscribeViewLayout) {
			hideButtons();
		}

		try {
			// In easy-mode landscape the new page is pinned to the top of the view.
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE&&isEasyMode&& Build.VERSION.SDK_INT >= 11)
				mDocView.getDisplayedView().setTop(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSettle(View v) {
		// Runs when a view stops moving. Preview pages arrive wrapped in a FrameLayout whose first
		// child is the page itself. PDF pages at minimum zoom refresh their image, bookmark icon
		// and buttons; zoomed pages only get a high-quality patch and return early. Web pages
		// reset the zoom and hide the page-only controls.
		if(isPreview&&v instanceof FrameLayout){
			v=((FrameLayout)v).getChildAt(0);
		}
		if (v instanceof PageView) {
			if(isMagFly&&screenOrientation!=Configuration.ORIENTATION_PORTRAIT&&screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode){
			}
			// Easy mode rests at its own minimum zoom, so a page left at scale 1 is raised to it.
			if( screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode&&mScale==1.0f)
				mScale=MIN_SCALE;
			if (mScale == MIN_SCALE||(screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode&&ReaderView.mScale<(MIN_SCALE+0.05))) {
				((PageView) v).update();
				if( screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode)
					((PageView) v).addHq(false);
				checkbookmark();
				mInteractiveButton.setVisibility(View.GONE);
				if (mButtonsVisible) {
					innerShareLAyout.setVisibility(View.VISIBLE);
					mClippingIcon.setVisibility(View.VISIBLE);
					bookmarklay.setVisibility(View.VISIBLE);
					
					if( screenOrientation==Configuration.ORIENTATION_LANDSCAPE)
							bModeSwitcher.setVisibility(View.VISIBLE);
					else
						bModeSwitcher.setVisibility(View.GONE);
				}
			} else {
				((PageView) v).addHq(false);
				return;
			}
		} else if (v instanceof WebPageView) {
			mScale = 1.0f;
			if (v instanceof WebPageView)
				((WebPageView) v).settled();
			if (!mButtonsVisible)
				mInteractiveButton.setBackgroundResource(R.drawable.show);
			else {
				mInteractiveButton.setBackgroundResource(R.drawable.hide);
				innerShareLAyout.setVisibility(View.GONE);
				mClippingIcon.setVisibility(View.GONE);
				bookmarklay.setVisibility(View.GONE);
				bModeSwitcher.setVisibility(View.GONE);
			}
			buttonextra.setVisibility(View.GONE);
			mInteractiveButton.setVisibility(View.VISIBLE);
		}
		if (mButtonsVisible)
			setSelectedPositionThumb();
	}

	@Override
	protected void onUnsettle(View v) {
		// Drops the high-quality patch while the page moves.
		if (v instanceof PageView) {
            ((PageView) v).removeHq();


        }
	}

	@Override
	protected void onNotInUse(View v) {
		// Releases the bitmaps of pages leaving the window; web pages report their campaign view
		// and are reset.
		if (v instanceof PageView)
			((PageView) v).releaseResources();
		else if (v instanceof WebPageView) {
			adCampaignTrack(((WebPageView) v).updateToServer());
			((WebPageView) v).setPage("0", null);

		}
	}

	
	};

    if (isSpecialIssue.equalsIgnoreCase("1"))
        pdfAdapter = new MuPDFPageAdapter(this, core, path, pagesList,addPagesCount,screenType,isRightLeft,thumbPath,magazineId,editionId,hasToShowSubscription);
    else
        pdfAdapter = new MuPDFPageAdapter(this, core, path, pagesList,addPagesCount,screenType,isRightLeft,thumbPath,magazineId,editionId,hasToShowSubscription);


    mDocView.setAdapter(pdfAdapter);

    // ReaderView keeps its zoom in static fields, so they are reset for each new reader before
    // layout.
    ReaderView.MIN_SCALE = 1.0f;
    ReaderView.mScale = 1.0f;

    makeButtonsView();
    // Editions whose id differs from the magazine id show "magazine, edition" in the title bar.
    if(editionId!=null&&magazineId!=null){
        if(!magazineId.equals(editionId)&&!magazineName.isEmpty())
            mFilenameView.setText(magazineName + ", " + pdfTitle);
        else
            mFilenameView.setText(pdfTitle);
    }else {
        mFilenameView.setText(pdfTitle);
    }


    if (user.equalsIgnoreCase("bookmark")) {
        try {
            // From a bookmark the "page" extra is one-based; a preview maps it to that page's
            // position among the preview pages, or to 0 when the page is not part of the preview.
            lastDisplayedPage = Integer.parseInt(getIntent().getStringExtra("page")) - 1;
        } catch (Exception e) {
            lastDisplayedPage = 0;
        }
        if (isPreview) {
            boolean isAvailable = false;
            for (int i = 0; i < previewPageNumbers.length; i++) {
                if (lastDisplayedPage == (Integer.parseInt(previewPageNumbers[i])-1)) {
                    lastDisplayedPage = i;
                    isAvailable = true;
                    break;
                }
            }
            if (!isAvailable)
                lastDisplayedPage = 0;
        }
        currentInteractivePageCount = getHtmlCountBetweenPageNoBookmark(lastDisplayedPage);
        // Spread index = page/2 for even page indices and page/2 + 1 for odd ones, plus ads, so
        // page indices 5 and 6 both land on spread 3.
        if(screenOrientation==Configuration.ORIENTATION_PORTRAIT)
            mDocView.setDisplayedViewIndex(lastDisplayedPage+currentInteractivePageCount);
        else if (lastDisplayedPage % 2 == 0) {
            mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + currentInteractivePageCount);
        } else {
            mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + 1 + currentInteractivePageCount);
        }
    } else {

        // Otherwise the saved position is restored. Preferences hold a view index per edition, the
        // orientation it was saved in and the ad count that stood in front of it then.
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);


        int currentOrientation=sharedPref.getInt("currentOrientation" + magazineId + editionId, screenOrientation);
        if(addPagesCount==0)
            currentInteractivePageCount = 0;
        else {
            int currentAddPageCount=sharedPref.getInt("currentAddPageCount", 0);
            int currentPage=0;
            // A landscape save holds a spread index, turned back into an entry index as 2s-1
            // before counting ads.
            if(currentOrientation==Configuration.ORIENTATION_PORTRAIT){
                currentPage = sharedPref.getInt("page" + magazineId + editionId, 0);
            } else {
                currentPage=sharedPref.getInt("page" + magazineId + editionId, 0);
                currentPage=currentPage*2-1;
            }
            for (int i = 0; i < currentPage + currentAddPageCount; i++) {
                if (i < pagesList.size()) {
                    if (pagesList.get(i).getDevicePath().equals(""))
                        currentInteractivePageCount++;
                }
            }

        }

        // The saved page is restored only once the first page's PDF and rendered image both exist;
        // otherwise reading starts at the cover.
        if(isRightLeft.equals("0")){
            if (new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/" + magazineId + "/"
                    + magazineId + "/" + editionId + "/0.pdf").exists()&&new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/" + magazineId + "/"
                    + magazineId + "/" + editionId + "/0").exists()) {

                int pageNo = sharedPref.getInt("page" + magazineId + editionId,0);
                lastDisplayedPage = pageNo;
                Boolean isConfigChanged = sharedPref.getBoolean("isConfigChanged", false);
                // Same orientation as when saved: use the saved index directly, or the cover for
                // previews. Otherwise convert: spread s becomes page 2s-1 in portrait, and page p
                // becomes spread p/2 or p/2 + 1 in landscape.
                if(!isConfigChanged&&currentOrientation==screenOrientation) {
                    if(isPreview)
                        mDocView.setDisplayedViewIndex(0);
                    else
                        mDocView.setDisplayedViewIndex(pageNo+currentInteractivePageCount);
                }else {
                    if(!isConfigChanged&&isPreview){
                        mDocView.setDisplayedViewIndex(0);
                    } else if(screenOrientation==Configuration.ORIENTATION_PORTRAIT){
                        mDocView.setDisplayedViewIndex((pageNo*2)-1+currentInteractivePageCount);
                    } else if (pageNo % 2 == 0) {
                        mDocView.setDisplayedViewIndex((pageNo / 2) + currentInteractivePageCount);
                    } else {
                        mDocView.setDisplayedViewIndex((pageNo / 2) + 1 + currentInteractivePageCount);
                    }
                }
            } else {
                lastDisplayedPage = 0;
                mDocView.setDisplayedViewIndex(0);
            }

        } else {
            // Right-to-left issues start at the highest index, which holds page 1.
            if(screenOrientation==Configuration.ORIENTATION_PORTRAIT){
                mDocView.setDisplayedViewIndex(pagesList.size()-1);
            } else {
                mDocView.setDisplayedViewIndex((pagesList.size()/2) + 1);
            }
        }

    }
				// Full reads get interactive campaign pages. Each campaign's frequency comes from
				// its own "adafter" value, else the magazine's frequency, else the value used for
				// the previous campaign (5 at first); placement counts from the current page.
				if (!isPreview) {
					ArrayList<Interactive> interactiveArrayList = db.getAdCampaigns(magazineId);
					if (interactiveArrayList != null && interactiveArrayList.size() > 0) {
						int pageFrequency = 5;
					ArrayList<String> nos=new ArrayList<String>();
						int fromLast=0;
						for (int j = 0; j < interactiveArrayList.size(); j++) {
							boolean hasToIncrement=true;
                            Interactive interactive = interactiveArrayList
                                    .get(j);
                            if (interactive.getAdafter() != null && !interactive.getAdafter().isEmpty()&&!interactive.getAdafter().equals("0")) {
                                pageFrequency = Integer.parseInt(interactive.getAdafter());
                            } else if (adPageFrequency != null && !adPageFrequency.isEmpty()&&!adPageFrequency.equals("0")) {
                                pageFrequency = Integer.parseInt(adPageFrequency);
                            }
                            int count = pageFrequency;

                            int displayedPageNo;
                            int pageNo;
							if(screenOrientation==Configuration.ORIENTATION_PORTRAIT)
								displayedPageNo=mDocView.getDisplayedViewIndex();
                            else {
								displayedPageNo = (mDocView.getDisplayedViewIndex() * 2) - 1;
                            }
                            // A "pread" campaign takes the current page, or the very start when
                            // the reader is at view 0, and does not advance the running count.
                            if (interactive.getPread() != null && !interactive.getPread().isEmpty()&&interactive.getPread().equals("1")) {
								if( mDocView.getDisplayedViewIndex()==0)
									pageNo=0;
								else
                                pageNo = displayedPageNo;
                                hasToIncrement =false;
							} else if (interactive.getPage() != null && !interactive.getPage().isEmpty()&&!interactive.getPage().equals("0")) {
								pageNo = Integer.parseInt(interactive.getPage());
								// When a fixed-page campaign lands before the current page, the
								// view moves forward to keep showing the same content.
								if (pageNo < displayedPageNo){
									if(screenOrientation!=Configuration.ORIENTATION_PORTRAIT&&!isEasyMode)
										mDocView.setDisplayedViewIndex(mDocView.getDisplayedViewIndex()+2);
									else
										mDocView.setDisplayedViewIndex(mDocView.getDisplayedViewIndex()+1);
								}
								hasToIncrement =false;
						} else {
							// Relative placement: current page plus the running count, the wrap
							// offset, one more for an odd page, and the ads before. From page 0
							// with frequency 5 and no ads the first campaign goes at 5.
							if (displayedPageNo % 2 == 0) {
								pageNo = displayedPageNo + count+fromLast + getHtmlCountBetweenPageNo(displayedPageNo);
							} else {
								pageNo = displayedPageNo + count+fromLast + 1+ getHtmlCountBetweenPageNo(displayedPageNo);
							}
						}


                            boolean wrapped=false; // a second wrap would start the same scan again
                            if(list!=null&&list.size()!=0)
                            for (int i = 0; i < list.size(); i++) {
                                // A slot on or right after an issue ad, or already taken by a
                                // campaign, moves on by the frequency; past the last entry,
                                // placement wraps once back to the frequency and fromLast grows.
                                if (Integer.parseInt(list.get(i).getPage()) == pageNo||(Integer.parseInt(list.get(i).getPage())+1 == pageNo)||nos.contains(pageNo+"")) {
                                    pageNo = pageNo + pageFrequency;
								count = count + pageFrequency;
							}
								if(pageNo>=(noOfPages+addPagesCount)&&!wrapped){
									i=0;
									wrapped=true;
	                                pageNo = pageFrequency;
									count = pageFrequency;
	                                fromLast=fromLast+pageFrequency;
								}
                            } else if(pageNo>=(noOfPages+addPagesCount)){
                            	pageNo = pageFrequency;
								count = pageFrequency;
								fromLast=fromLast+pageFrequency;
								while(nos.contains(pageNo+"")){
									pageNo = pageNo + pageFrequency;
	                            	count = count + pageFrequency;
								}
							}

						nos.add(pageNo + "");
							
						// Campaign pages are "zip" entries with direct download and their campaign
						// id, so the downloader fetches them into the shared ads folder by
						// campaign.
						Page p = new Page(interactive.getTitle(), "zip",
								"", interactive.getPath(),
								interactive.getThumb(), "", (pageNo - 1)+"",true,interactive,interactive.getCampid());
							
							addPagesCount++;
							
							try {
								// The campaign goes before an entry with an odd device path and
								// after one with an even path; a "pread" campaign at the start
								// goes first. A failed lookup skips the insertion.
								String pgNo = pagesList.get(pageNo).getDevicePath();
								if (pgNo != null && !pgNo.isEmpty()) {
									int tempPgNo = Integer.parseInt(pgNo);
	                                    if (interactive.getPread() != null && !interactive.getPread().isEmpty() && interactive.getPread().equals("1") &&
	                                            mDocView.getDisplayedViewIndex() == 0) {
	                                        pagesList.add(0, p);
	                                    } else if (tempPgNo % 2 == 1) {
										pagesList.add(pageNo, p);
									} else {
										pagesList.add(pageNo + 1, p);
									}
								}
							}catch (Exception e){
								e.printStackTrace();
							}
							
							if(hasToIncrement)
								count=count+pageFrequency;
						}
					}
				}
    // core and the adapter index by entry, so both learn the final ad count.
    if(core!=null)
        core.setAddPageCount(addPagesCount);
    if(pdfAdapter!=null){
        pdfAdapter.setAddPagesCount(addPagesCount);
    }

    // The toolbar layer is added after the document so it draws on top.
    RelativeLayout layout = new RelativeLayout(this);
    layout.setBackgroundResource(R.drawable.tiled_background);
    layout.addView(mDocView);

    layout.addView(mButtonsView);
    setContentView(layout);
}

	public void onThumbClicked(int page, int position, boolean pageRefresh) {
		// Fetches and renders one page on demand through dynamicDownload, replacing any run in
		// progress. A plain call needs the download task to exist and a PDF page on screen;
		// pageRefresh skips those checks and creates the task object only to borrow its helpers.
		if (!pageRefresh && (mPDFTask != null)
				&& (!(mDocView.getDisplayedView() instanceof WebPageView))) {
			if (dDownload != null) {
				dDownload.running = false;
				dDownload.cancel(true);
				dDownload = null;
			}
			dDownload = new dynamicDownload();
			dDownload.running = true;
			dDownload.executeOnExecutor(
					new com.garvalix.utils.ThreadPerTaskExecutor(), page + "",
					position + "");
		} else if (pageRefresh) {
			if (mPDFTask == null)
				mPDFTask = new LoadPDFAsyncTask();
			dDownload = new dynamicDownload();
			dDownload.running = true;
			dDownload.executeOnExecutor(
					new com.garvalix.utils.ThreadPerTaskExecutor(), page + "",
					position + "");
		}
	}

	private String getMagazineSession() {
		// Whole seconds since onResume, as a string.
		long magazineSessionTime = (System.currentTimeMillis() - magazineStartTime) / 1000;
		String magazineSession = magazineSessionTime + "";
		if (magazineSession.contains(".")) {
			magazineSession = magazineSession.substring(0,
					magazineSession.indexOf(".") + 2);
		}
		return magazineSession;
	}

	@Override
	protected void onPause() {
		// Sends the queued Kinesis page and session records and the tap events (not for
		// publishers), then saves the current position for this edition so createUI can restore
		// it, and closes Flurry.
		super.onPause();
		if (mDocView != null) {
			count = 0;
			displayedNo = 0;
			// The position is taken as an entry index: the view index for single pages and 2s-1
			// for spread s. Easy-mode landscape is saved as portrait, since both show single
			// pages.
			if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT)
					|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode)) {
				displayedNo = mDocView.getDisplayedViewIndex();
				screenOrientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				displayedNo = mDocView.getDisplayedViewIndex() * 2 - 1;
			}

			if (addPagesCount == 0) {
				count = 0;
			} else {
				for (int k = 0; k < displayedNo; k++) {
					if (k < pagesList.size()) {
						if (pagesList.get(k).getDevicePath().equals(""))
							count++;
					}
				}
			}

			try {
				if (!isPublisher) {
					// setInterval closes the time on the last page so every page record has an
					// interval.
					if (isSetInterval) {
						setInterval(lastDateTime);
						for (int i = 0; i < kinesisArray.size(); i++) {
							if (!timeIntervel.get(i).contains(",")) {
								if (gender.equals("")) {
									gender = "0";
								}
								if (age.equals("")) {
									age = "0";
								}
								kinesis.putMagazinePages(magazineId, editionId,
										uid, readType, kinesisArray.get(i)
												.getOrientation(), kinesisArray
												.get(i).getIsInteractive(),
										timeIntervel.get(i), kinesisArray.get(i)
												.getPageNo(), device, os,
										kinesisArray.get(i).getDateTime(),
										country, gender, age, mFormatType,
										isNewsstand);
							}
						}
						// Returning here skips the event upload, the saved position and the Flurry
						// calls below.
						if (getSessionTime().contains(",")) {
							return;
						}
						kinesis.putMagazineSession(magazineId, editionId,
								uid, androidID, readType,
								getMagazineSession(), kinesisArray.size()
										+ "", device, os, dateTime,
								weekDay, time, country, gender, age,
								mFormatType, isLatest, isNewsstand);
						kinesisArray.clear();
					}
					if (isEventType) {
						for (int i = 0; i < magazineEvent.size(); i++) {
							if (!eventTimeIntervel.get(i).contains(",")) {
								kinesis.putMagazineEvent(magazineId, uid,
										editionId, magazineEvent.get(i)
												.getIsInteractive(),
										eventTimeIntervel.get(i),
										magazineEvent.get(i).getPageNo(),
										device, os,
										magazineEvent.get(i).getDateTime(),
										mFormatType,
										magazineEvent.get(i).getEventName(),
										magazineEvent.get(i).getValue());
							}
						}
					}
					magazineEvent.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mFileName != null && mDocView != null) {
				SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				// Saved value: entry index minus ads in single-page mode, spread index minus ads
				// in spread mode.
				if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT)
						|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode)) {
					edit.putInt("page" + magazineId + editionId, displayedNo
							- count);
				} else {
					edit.putInt("page" + magazineId + editionId,
							mDocView.getDisplayedViewIndex() - count);
				}
				edit.putInt("currentAddPageCount", count);
				edit.putInt("currentOrientation" + magazineId + editionId,
						screenOrientation);
				edit.commit();
			}
		}
		FlurryAgent.endTimedEvent("PageRead");
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		// Stops background work before teardown: isCoreNull tells the loops to stop, the three
		// views around the current one release bitmaps or report campaign views, and the download
		// task is cancelled. core is dropped in the completion step of an empty background task
		// rather than immediately.
		if (FlurryKey.getStore().equals("Google"))
			if (Utility.checkPlayServices(this))
				disposeBillingHelper();
		isCoreNull=true;
		if (mDocView != null) {
			SparseArray<View> viewSparseArray = mDocView.getDisplayedViews();
			int tempDisplayIndex = mDocView.getDisplayedViewIndex();
			// i runs through -1, 0 and 1: the previous, current and next views.
			int i = -1;
			do {
				View v = viewSparseArray.get(tempDisplayIndex + i);
				if (v instanceof PageView) {
					MuPDFPageView pageView = (MuPDFPageView) v;
					pageView.releaseResources();
				} else if (v instanceof WebPageView) {
					WebPageView webPageView = (WebPageView) v;
					adCampaignTrack(webPageView.updateToServer());
					webPageView.setPage("0", null);
				}
			} while (++i < 2);
		}

		if (mPDFTask != null && mPDFTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPDFTask.running = false;
			mPDFTask.cancel(true);
			mPDFTask = null;
		}

		if (mEntire != null) {

			mEntire = null;
		}
		db = null;
		if (core != null) {
			mDestroyTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... unused) {
					return null;
				}

				@Override
				protected Bitmap onPostExecute(Void unused) {
					core = null;
					mDestroyTask = null;
					return null;
				}
			};
			mDestroyTask.execute();
		}
		super.onDestroy();
	}

	public IabHelper getMHelper() {
		// Returns the billing helper, or null once the activity is finishing.
		if (!isFinishing()) {
			return mHelper;
		}
		return null;
	}

	private void disposeBillingHelper() {
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	void showButtons() {
		// Shows the toolbars: the share strip pops in, the top bar slides down and the gallery
		// with the name bar slides up over 200 ms. Page-only controls stay hidden on web pages,
		// and the mode switch appears only in landscape.
		if (core == null || mButtonsVisible) {
			return;
		}
		mButtonsVisible = true;
		// Update page number text
		int index = mDocView.getDisplayedViewIndex();
		updatePageNumView(index);

		{
			mShareLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.pump_top));
			mShareLayout.setVisibility(View.VISIBLE);

			if (mDocView.getDisplayedView() instanceof WebPageView) {
				innerShareLAyout.setVisibility(View.GONE);
				mClippingIcon.setVisibility(View.GONE);
				bookmarklay.setVisibility(View.GONE);
				bModeSwitcher.setVisibility(View.GONE);
			} else {
				innerShareLAyout.setVisibility(View.VISIBLE);
				mClippingIcon.setVisibility(View.VISIBLE);
				bookmarklay.setVisibility(View.VISIBLE);
				if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
					bModeSwitcher.setVisibility(View.VISIBLE);
				else
					bModeSwitcher.setVisibility(View.GONE);

			}

			// / Animation
			Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcher
					.getHeight(), 0);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mTopBarSwitcher.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
				}
			});
			mTopBarSwitcher.startAnimation(anim);

			// The gallery is refreshed and selected as the slide starts; the easy-read button
			// appears when the current entry, clamped into the list, belongs to an article.
			Animation anim1 = new TranslateAnimation(0, 0,
					mthumbnailGallery.getHeight() + mNameLayout.getHeight(), 0);
			anim1.setDuration(200);
			anim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mImageAdapter.notifyDataSetChanged();
					setSelectedPositionThumb();
					mInteractiveButton
							.setBackgroundResource(R.drawable.hide);
					mthumbnailGallery.setVisibility(View.VISIBLE);
					mNameLayout.setVisibility(View.VISIBLE);
					buttonextra.setVisibility(View.GONE);
					int idx;
					if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT)
							|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode))
						idx = mDocView.getDisplayedViewIndex();
					else
						idx = mDocView.getDisplayedViewIndex() * 2 - 1
								- adPageCount();

					if (idx < 0) {
						idx = 0;
					} else if (idx >= pagesList.size()) {
						idx = pagesList.size() - 1;
					}

					if (pagesList.get(idx).isEasyRead()) {
						buttonextra.setVisibility(View.VISIBLE);
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// The reader view is told the toolbars are up only once the slide ends.
					mDocView.setButtonVisible(true);
				}
			});
			mBottomLayout.startAnimation(anim1);
		}

	}

	void hideButtons() {
		// Reverses showButtons; the views turn GONE or INVISIBLE only when their slide ends, so
		// they stay visible while moving.
		if (mButtonsVisible) {

			mShareLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.pump_disapear));

			mShareLayout.setVisibility(View.GONE);

			mButtonsVisible = false;
			Animation anim = new TranslateAnimation(0, 0, 0,
					-mTopBarSwitcher.getHeight());
			anim.setDuration(200);

			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mTopBarSwitcher.setVisibility(View.INVISIBLE);
				}
			});
			mTopBarSwitcher.startAnimation(anim);

			Animation anim1 = new TranslateAnimation(0, 0, 0,
					mthumbnailGallery.getHeight() + mNameLayout.getHeight());
			anim1.setDuration(200);
			anim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mInteractiveButton
							.setBackgroundResource(R.drawable.show);
					mthumbnailGallery.setVisibility(View.GONE);
					mNameLayout.setVisibility(View.GONE);
					mDocView.setButtonVisible(false);
				}

			});
			mBottomLayout.startAnimation(anim1);
		}
	}

	private void updatePageNumView(int index) {
		// Shows "<label>/<page count>". Single pages use the entry title; spreads use "1" for the
		// first spread, the page count for the last and pageNumbersL in between, e.g. "4-5/10".
		// Right-to-left issues swap the two ends.
		if (core == null)
			return;
		try {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
					|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode)) {
				if (index < pagesList.size()) {
					mPageNumberView
							.setText(pagesList.get(index).getTitle() + "/"
									+ noOfPages);
				}
			} else {
				if (isRightLeft.equals("0")) {
					if (index == 0) {
						mPageNumberView.setText("1" + "/" + noOfPages);
					} else if (index == (noOfPages / 2) + addPagesCount) {
						mPageNumberView.setText(noOfPages + "/" + noOfPages);
					} else {
						mPageNumberView.setText(pageNumbersL[index] + "/"
								+ noOfPages);
					}
				} else {
					if (index == 0) {
						mPageNumberView.setText(noOfPages + "/" + noOfPages);
					} else if (index == (noOfPages / 2) + addPagesCount) {
						mPageNumberView.setText("1" + "/" + noOfPages);
					} else {
						mPageNumberView.setText(pageNumbersL[index] + "/"
								+ noOfPages);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void checkbookmark() {
		// bookmarkPgnoArray holds the page numbers for which the bookmarked
		// icon is shown.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
				|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode)) {
			// Recomputes the printed page number, shows the easy-read button when an article
			// starts on that page, and colours the bookmark icon.
			pageno = mDocView.getDisplayedViewIndex();
		} else if (mDocView.getDisplayedViewIndex() == 0) {
			pageno = mDocView.getDisplayedViewIndex() * 2;
		} else {
			pageno = (mDocView.getDisplayedViewIndex() * 2) - 1 - adPageCount();
		}
		// Ad entries use their own ad page number in place of a title.
		if (pagesList.size() > pageno) {
			if (pagesList.get(pageno).getType().equals("pdf")) {
				pageno = Integer.parseInt(pagesList.get(pageno).getTitle());
			} else {
				pageno = Integer.parseInt(pagesList.get(pageno)
						.getAdPageNo());
			}

			// Each article that does not match hides the button; a match shows it and ends the
			// loop.
			for (int i = 0; i < mDetaileArticleList.size(); i++) {
				String articlePgno = mDetaileArticleList.get(i).getPgno();
				if (articlePgno.equals(String.valueOf(pageno))) {
					buttonextraPosition = i;
					buttonextra.setVisibility(View.VISIBLE);
					break;
				} else {
					if (buttonextra != null) {
						buttonextra.setVisibility(View.GONE);
					}
				}
			}

			String currentPg;
			int pg_no;
			// The partner in the spread: even numbers pair with the next page and odd ones with
			// the previous, so 4 pairs with 5 and 5 with 4.
			if (pageno % 2 == 0) {
				pg_no = pageno + 1;
				currentPg = Integer.toString(pg_no);

			} else {
				pg_no = pageno - 1;
				currentPg = Integer.toString(pg_no);
			}

			// When either page of the pair is bookmarked the icon turns red; the page numbers are
			// then used as pagesList indices to look for a PDF entry when they are in range.
			if (bookmarkPgnoArray.contains(pageno + "")
					|| bookmarkPgnoArray.contains(currentPg)) {
				if (pageno <= pagesList.size() && pg_no <= pagesList.size()) {
					if (pageno < pagesList.size()
							&& pagesList.get(pageno).getType().equals("pdf"))
						mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
					if (pg_no < pagesList.size()
							&& pagesList.get(pg_no).getType().equals("pdf"))
						mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
				} else {
					mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
				}
			} else {
				mbookmarkButton.setBackgroundResource(R.drawable.bookmark_gray);
			}
		}
	}

	void makeButtonsView() {
		// Inflates the phone or tablet toolbar layout, looks up its views and wires their
		// listeners, and ends by checking for a table of contents.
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
		// The contents screen gets each entry's title, with empty strings for ads, so it can map
		// contents to entry indices.
		tocLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).onTocTapped();
				FlurryAgent.onEndSession(context);
				
				Intent toc = new Intent(MuPDFActivity.this, ActivityTableOfContents.class);
				toc.putExtra("magazineId", magazineId);
				toc.putExtra("editionId", editionId);
				ArrayList<String> pageTitles = new ArrayList<String>();
				for (Page page : pagesList)
					pageTitles.add(page.getDevicePath().equals("") ? "" : page.getTitle());
				toc.putStringArrayListExtra("pageTitles", pageTitles);
				toc.putExtra("isEasyMode", isEasyMode);
				startActivityForResult(toc, TOCREQUESTCODE);
			}
		});
		
		if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
			bModeSwitcher.setVisibility(View.VISIBLE);
		}else{
			bModeSwitcher.setVisibility(View.GONE);
		}
		// The share strip consumes its touches; a touch that moves at most 10 pixels each way
		// counts as a tap and hides the toolbars.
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

				// The button finds the article covering the current one-based page, from its start
				// page through start plus total pages; without a match the first article is
				// opened.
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
				
				// Read types "3" (subscription) and "4" (single issue) open articles in full.
				if (readType.equalsIgnoreCase("3") || readType.equalsIgnoreCase("4")) {
					in.putExtra("isFullRead", true);
				} 

				in.putExtra("from", "pdf");
				startActivity(in);
			}
		});
		// Share codes: "0" generic chooser, "1" Facebook, "2" Twitter, "3" e-mail; ShareAsyncTack
		// returns the code and acts on it.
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
				// mAdder counts the first, third, fifth ad and so on, one per pair of ads, i.e.
				// ads/2 rounded up.
				if (addPagesCount == 0)
					mAdder = 0;
				else {
					for (int k = 0; k < arg2; k++) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							counter++;
							if (counter % 2 != 0)
								mAdder++;
						}
					}
				}
				// Single-page layouts use the tapped position as view index; spreads use
				// position/2 for even positions and position/2 + 1 for odd ones, plus the ad
				// shift, so positions 5 and 6 both open spread 3 without ads.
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
				// The easy-read button follows the tapped position compared with the article page
				// numbers.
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

				// Clipping needs a connection, and only one clip may run at a time.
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
				// Re-render: removes the rendered image and thumbnail of the shown page (in
				// spreads also its right partner unless this is the last spread) when its PDF is
				// on disk, then fetches them again through onThumbClicked.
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
				// Only PDF pages can be bookmarked, and only by a logged-in user.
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
				// Closing saves the orientation and clears isConfigChanged, then returns 104 to a
				// bookmark list or 150 with the download state to the issue screen.
				SharedPreferences pref  = getPreferences(Context.MODE_PRIVATE);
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
				// Easy mode raises the minimum zoom to 2.1 and records orientation "3"; turning it
				// off returns to 1.0 and "2". The view then switches layouts while keeping the
				// same content.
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
			
	/**
	 * Get back table of contents depending on magazine id,edition id
	 */
	private void getToc() {

		// Looks up table of contents entries in the local DB and otherwise fetches them from the
		// address held in isTocAvailable, caching the result; the contents button is shown only
		// when entries exist. A value of "0" or empty means there are no contents.
		if (isTocAvailable != null && !isTocAvailable.isEmpty() && !isTocAvailable.equalsIgnoreCase("0")) {

			new AsyncTask<String, Void, TableOfContents>() {

				@Override
				protected TableOfContents doInBackground(String... params) {

					ArrayList<Article_keywords> articleKeywordsArrayList = db.getTableOfContents(params[1], params[2]);

					TableOfContents tableOfContents;
					if (articleKeywordsArrayList != null && articleKeywordsArrayList.size() > 0) {
						tableOfContents = new TableOfContents();
						tableOfContents.setArticle_keywords(articleKeywordsArrayList);
					} else {
						JsonServiceHandler jsonServiceHandler = new JsonServiceHandler();
						String json = jsonServiceHandler.makeServiceCall(params[0], 1);

						TableOfContentsParser tableOfContentsParser = new TableOfContentsParser();
						tableOfContents = tableOfContentsParser.tableOfContents(json);

						if (tableOfContents != null && tableOfContents.getArticle_keywords() != null && tableOfContents.getArticle_keywords().size() > 0) {
							try {
								db.insertTableOfContents(magazineId, editionId, tableOfContents.getArticle_keywords());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					return tableOfContents;

				};

				@Override
				protected Bitmap onPostExecute(com.garvalix.model.TableOfContents result) {
					if (!isFinishing()) {
						if (result != null && result.getArticle_keywords() != null && result.getArticle_keywords().size() > 0) {
							tocLayout.setVisibility(View.VISIBLE);
						}
					}
					return super.onPostExecute(result);
				};

			}.executeOnExecutor(new ThreadPerTaskExecutor(), isTocAvailable, magazineId, editionId);

		}
	}

	/**
	 * Shows the clipping dialog with Facebook, Twitter, mail and other sharing of the clipped image, and saving of the clip
	 */
	@SuppressWarnings("deprecation")
	private void clippingDialog() {
		// Shows the cropped clip with share buttons and a save button. The shared text links to
		// the current printed page: single pages use view index + 1 minus ads, spreads use 2s-1
		// minus ads.
		String pageN0;
		String shareURL;
		final String urlToShare;
		
		if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT) || ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode))
		{
			if (addPagesCount != 0) {
				int tempPageNo = mDocView.getDisplayedViewIndex() + 1;
				pageN0 = "" + (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo));
			} else {
				pageN0 = "" + (mDocView.getDisplayedViewIndex() + 1);
			}
		}
		else
		{
			if (addPagesCount != 0)
				pageN0 = "" + ((mDocView.getDisplayedViewIndex() * 2 - 1) - getHtmlCountBetweenPageNo((mDocView.getDisplayedViewIndex() * 2 - 1)));
			else
				pageN0 = "" + (mDocView.getDisplayedViewIndex() * 2 - 1);
		}
		shareURL="http://www.pressfold.example/share/mag/" + magazineId + "/" + editionId + "/" + pageN0;
		urlToShare = "Read " + magazineName + " on Pressfold " + shareURL;

		
		clippingDialog = new Dialog(this);
		clippingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Dialog widths come from the portrait width: phones get width - 10, screen type "2" width
		// - 20, other tablets three quarters of it.
		if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
			screenWidth = metrics.widthPixels;
		}else{
			screenWidth = metrics.heightPixels;
		}

		if (screenType.equals("1")) {
			clippingDialog.setContentView(R.layout.pdf_clipping_mobile);
			mClipScroller = (ScrollView) clippingDialog.findViewById(R.id.clipScroller);
			clippingDialog.getWindow().setLayout(screenWidth - 10, LayoutParams.WRAP_CONTENT);
		}
		else {
			clippingDialog.setContentView(R.layout.pdf_clipping);
			mClipScroller = (ScrollView)clippingDialog.findViewById(R.id.clipScroller);
			if (screenType.equals("2"))
				clippingDialog.getWindow().setLayout(screenWidth - 20, LayoutParams.WRAP_CONTENT);
			else
				clippingDialog.getWindow().setLayout(screenWidth - (screenWidth / 4), LayoutParams.WRAP_CONTENT);
		}

		ImageView closeClipping = (ImageView) clippingDialog.findViewById(R.id.closeClipping);
		TextView saveclips = (TextView) clippingDialog.findViewById(R.id.saveClips);
		ImageView mImgCropped = (ImageView) clippingDialog.findViewById(R.id.mImgCropped);
		final EditText mTxtPdfClipDesc = (EditText) clippingDialog.findViewById(R.id.mTxtPdfClipDesc);

		ImageView mImgClipFaceBook = (ImageView) clippingDialog.findViewById(R.id.mImgClipFaceBook);
		ImageView mImgClipTwitter = (ImageView) clippingDialog.findViewById(R.id.mImgClipTwitter);
		ImageView mImgClipMail = (ImageView) clippingDialog.findViewById(R.id.mImgClipMail);
		ImageView mImgClipAddMore = (ImageView) clippingDialog.findViewById(R.id.mImgClipAddMore);

		// The file name keeps its ".jpg"; spaces become %20, and dropping the last four characters
		// gives the clip id.
		int index = mClippingImagePath.toString().replace(" ", "%20").lastIndexOf('/');
		final String filenameWithoutExtension=mClippingImagePath.toString().replace(" ", "%20").substring(index+1);
		
		imageLoader.displayImage(Uri.fromFile(mClippingImagePath).toString(), mImgCropped, 0);

		closeClipping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clippingDialog != null) {
					clippingDialog.dismiss();
				}
			}
		});

		mImgClipFaceBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Facebook sharing goes straight to the Facebook app's own send activity; without
				// the app a message is shown.
				if (isPackageExisted("com.facebook.katana")) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					shareIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mClippingImagePath));

					List<ResolveInfo> activityList = getApplicationContext().getPackageManager().queryIntentActivities(shareIntent, 0);
					for (final ResolveInfo app : activityList) {
						if ((app.activityInfo.packageName).contains("com.facebook.katana")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							shareIntent.setComponent(name);
							getApplicationContext().startActivity(Intent.createChooser(shareIntent, "Share with").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
							break;
						}
					}
				} else {
					updateToast(getResources().getString(R.string.fb_not_found), mButtonsView);
				}
			}
		});

		mImgClipTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPackageExisted("com.twitter.android")) {
					Intent shareIntentTwitter = new Intent(Intent.ACTION_SEND);
					shareIntentTwitter.setType("text/plain");
					shareIntentTwitter.putExtra(Intent.EXTRA_TEXT, urlToShare);
					shareIntentTwitter.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					shareIntentTwitter.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mClippingImagePath));

					List<ResolveInfo> activityListTwitter = getApplicationContext().getPackageManager().queryIntentActivities(shareIntentTwitter, 0);
					for (final ResolveInfo app : activityListTwitter) {
						if ((app.activityInfo.name).contains("twitter")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							shareIntentTwitter.addCategory(Intent.CATEGORY_LAUNCHER);
							shareIntentTwitter.setComponent(name);
							getApplicationContext().startActivity(Intent.createChooser(shareIntentTwitter, "Share with").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
							break;
						}
					}
				} else {
					updateToast(getResources().getString(R.string.twiiter_not_found), mButtonsView);
				}
			}
		});

		mImgClipMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				emailIntent.setType("vnd.android.cursor.item/email");
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mClippingImagePath));
				emailIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, magazineName + " - " + pdfTitle);
				startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
			}
		});

		mImgClipAddMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mClippingImagePath));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, magazineName + " - " + pdfTitle);
				startActivity(Intent.createChooser(sharingIntent, "Share with..."));
			}
		});

		saveclips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Saving needs a logged-in user, a connection and the DynamoDB client; without the
				// client nothing happens.
				userDetails = db.getUserDetails();
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
					if (Utility.isOnline(MuPDFActivity.this)) {
						if (mDynamoDb != null) {
							// The note typed by the user is kept only from two characters on,
							// after the magazine and edition names.
							if (mTxtPdfClipDesc != null && mTxtPdfClipDesc.getText().toString().length() >= 2) {
								notes = magazineName + " " + pdfTitle + " : " + mTxtPdfClipDesc.getText().toString();
							} else {
								notes = magazineName + " " + pdfTitle;
							}
							new AsyncTask<Void, Void, Void>() {
								String addedDate;

								@Override
								protected void onPreExecute() {
									super.onPreExecute();

									if (mProgress != null && !mProgress.isShowing()) {
										mProgress.show();
									}
									addedDate ="" +(System.currentTimeMillis()/1000);
								};

								@Override
								protected Void doInBackground(Void... params) {
									mDynamoDb.insertClippings("" + filenameWithoutExtension.substring(0, filenameWithoutExtension.length() - 4), "" + editionId, ""
											+ magazineId, notes, "" + pageno, userDetails.getUuID(), addedDate);
									try {
										String keyName="app/clip/"+magazineId+"/"+editionId+"/" + filenameWithoutExtension ;
										File filePath  = new File(Uri.fromFile(mClippingImagePath).getPath());
										CognitoCachingCredentialsProvider cmCredentialsProvider = new CognitoCachingCredentialsProvider(MuPDFActivity.this,valuesObj.jGetKey_K_A(), valuesObj.jGetKey_K_B(), valuesObj.jGetKey_K_C(),null, Regions.EU_WEST_1);
										TransferManager transferManager = new TransferManager(cmCredentialsProvider);
										final Upload upload = transferManager.upload("pressfold-clips-eu", keyName,filePath);
										if (!upload.isDone())
										{
										System.out.println("Transfer: " + upload.getDescription());
										System.out.println("  - State: " + upload.getState());
										System.out.println("  - Progress: " + upload.getProgress().getBytesTransferred());
										}
										
										upload.addProgressListener(new ProgressListener() {
											
											@Override
											public void progressChanged(ProgressEvent progressEvent) {
												System.out.println(upload.getProgress().getPercentTransferred() + "%");
												if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
													System.out.println("Upload complete!!!");
												}
											}

											
										});
										upload.waitForCompletion();
										transferManager.shutdownNow();
										
									}catch(Exception e) {
										e.printStackTrace();
									}
									return null;
								}

								@Override
								protected Bitmap onPostExecute(Void result) {
									super.onPostExecute(result);
									if (!isFinishing()) {
										// Once uploaded, the clip is also saved in the local
										// database and clipping is unlocked again.
										ArrayList<Clippings> mClippingArrayList = new ArrayList<Clippings>();
										Clippings mClippingModel = new Clippings();
										mClippingModel.setAd(addedDate);
										mClippingModel.setMid(magazineId);
										mClippingModel.setNotes(notes);
										mClippingModel.setPage("" + pageno);
										mClippingModel.setStatus("1");
										mClippingModel.setUid(userDetails.getUuID());
										mClippingModel.setCid(filenameWithoutExtension.substring(0, filenameWithoutExtension.length() - 4));
										mClippingModel.setIid(editionId);
										mClippingArrayList.add(mClippingModel);

										if (db != null) {
											db.insert_Clippings(mClippingArrayList);
										}
										if (mProgress != null && mProgress.isShowing()) {
											mProgress.dismiss();
										}
										if (clippingDialog != null && clippingDialog.isShowing()) {
											clippingDialog.dismiss();
										}
										// Enabling the Session
										FlurryAgent.onStartSession(context, FLURRY_API_KEY);

										FlurryLogEvent flurryLogEvent = new FlurryLogEvent(context);
										flurryLogEvent.flurryClipping(magazineName, pdfTitle);

										FlurryAgent.onEndSession(context);

										showClipUI = true;
										clippingSuccessDialog();
									}
									return null;
								};
							}.executeOnExecutor(new ThreadPerTaskExecutor());
						}
					} else {
						updateToast(getResources().getString(R.string.network_toast), mButtonsView);
					}
				} else {
					gotoLoginScreen();
				}
			}
		});

		if (clippingDialog != null && !clippingDialog.isShowing()) {
			clippingDialog.show();
		}
	}

	/**
	 * Component sharing to all possible application
	 */
	private void shareCurrentPage(String title) {
		// Shares the shown PDF page when online and its image is loaded; the code picks the target
		// as listed in makeButtonsView. A share task already running is cancelled first.
		if (Utility.isOnline(MuPDFActivity.this)) {
			
			if(mDocView.getDisplayedView() instanceof PageView) {
				pageView = (MuPDFPageView) mDocView.getDisplayedView();
				mEntireBm = pageView.mEntireBm.getBm();

				if (mEntireBm != null) {
					eventArrayList("PageShared", "" + pageno, true);
					if (mShareAsyncTask != null) {
						mShareAsyncTask.cancel(true);
						mShareAsyncTask = null;
					}
					mShareAsyncTask = new ShareAsyncTack();
					mShareAsyncTask.executeOnExecutor(new ThreadPerTaskExecutor(),title);
				} else {
					updateToast(getResources().getString(R.string.page_not_yet_downloaded), mButtonsView);
				}
			} else {
				
				updateToast(getResources().getString(R.string.this_page_cannot_be_shared), mButtonsView);
			}
		} else {
			updateToast(getResources().getString(R.string.network_toast), mButtonsView);
		}
	}

	/**
	 * Checks whether the given package is installed
	 */
	public boolean isPackageExisted(String targetPackage) {
		// True when the package manager knows the package; NameNotFoundException means it is not
		// installed.
		PackageManager pm = getPackageManager();
		boolean result = false;
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	private void gotoLoginScreen() {
		// Opens login for a result; a successful login returns LOGIN_RESULT_CODE and restarts the
		// reader.
		Intent loginIntentScreen = new Intent(MuPDFActivity.this, LoginActivity1.class).putExtra("fromActivity", "IssueScreen");
		startActivityForResult(loginIntentScreen, LOGIN_REQUEST_CODE);
	}
	
	public void addBookmark() {

		// Opens a dialog to add or remove the bookmark on the current page. If neither page of the
		// current spread is bookmarked it offers to add one; otherwise it offers to delete the
		// matching bookmark.
		if (bookmark_dialog == null || !bookmark_dialog.isShowing()) {
			
			bookmark_dialog = new Dialog(MuPDFActivity.this);
			bookmark_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			bookmark_dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			bookmark_dialog.setContentView(R.layout.addbookmark);
			bookmark_dialog.setCanceledOnTouchOutside(true);
			
			bookmarkAdapter = new BookmarkAdapter(this);
			
			LinearLayout bookmarkLay = (LinearLayout)bookmark_dialog.findViewById(R.id.layout_bookmarklist);
			bookmarkListView = (ListView) bookmark_dialog
					.findViewById(R.id.addbookmarkList);
			
			if(!(screenType.equals("1"))){
				ViewGroup.LayoutParams layoutParams = bookmarkLay.getLayoutParams();
				((ViewGroup.MarginLayoutParams) layoutParams).setMargins(30,1,30,20);
				bookmarkLay.setLayoutParams(layoutParams);
				bookmarkListView.setDividerHeight((int)Utility.convertDpToPixel(20f,MuPDFActivity.this)); 

			}
			bookmarkListView.setAdapter(bookmarkAdapter);
			final UserDetails user = db.getUserDetails();
		
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
				pageno = mDocView.getDisplayedViewIndex();
			}else {
				if (mDocView.getDisplayedViewIndex() == 0){
					pageno = mDocView.getDisplayedViewIndex() * 2;
				}else{
					pageno = mDocView.getDisplayedViewIndex() * 2 - 1 - adPageCount();	
				}
			}
			// Bookmarks store printed page numbers: the title for PDF entries and the ad page
			// number for ads.
			if(pagesList.get(pageno).getType().equals("pdf")){
				pageno =  Integer.parseInt(pagesList.get(pageno).getTitle());
			}else{
				pageno =  Integer.parseInt(pagesList.get(pageno).getAdPageNo());
			}
			final int pg_no;
			 if (pageno % 2 == 0) {
				pg_no = pageno + 1; 
			}else{
				pg_no = pageno - 1;
			}
			final String currentPg =  Integer.toString(pg_no);
			final String selectedPgNo =  Integer.toString(pageno);
			Button dialogyesbtn = (Button) bookmark_dialog.findViewById(R.id.addbookmark_yes);
			 if((!bookmarkPgnoArray.contains(selectedPgNo) && !bookmarkPgnoArray.contains(currentPg)) ){
				 ((TextView) bookmark_dialog.findViewById(R.id.bookmark_thispage)).setText(R.string.bookmark_this_page);
					dialogyesbtn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {											
									// New bookmark: a random id, the page number and the time in
									// seconds. The sub-table row is written with status "1" after
									// any row with that id is removed, then the main table and the
									// in-memory lists are updated.
									Bookmarks bookmarks = new Bookmarks();
									final long milliseconds = System.currentTimeMillis() / 1000L;
									bookmarksList.clear();
									bookmarks.setUid(user.getUuID());
									bookmarks.setBp("1");
									bookmarks.setIt("1");
									bookmarks.setId(getRandamKey());
									bookmarks.setTit(magazineName);
									bookmarks.setMid(magazineId);
									bookmarks.setFt(mFormatType);
									bookmarks.setPi(selectedPgNo);
									bookmarks.setBd(Long.toString(milliseconds));
									bookmarks.setIss_id(editionId);
									bookmarks.setBt("1");
									bookmarksList.add(bookmarks);
									db.deleterow_BookmarkSubTable(bookmarksList.get(0).getId());
									db.insert_BookmarkSub(bookmarksList, "1");
									db.insert_Bookmarks(bookmarksList);
									getBookmarksList.add(bookmarks);
									bookmarkPgnoArray.add(selectedPgNo);
									bookmarkAdapter.notifyDataSetChanged();
									checkbookmark();
									bookmark_dialog.dismiss();
								}
							});
													
				}else{
					 ((TextView) bookmark_dialog.findViewById(R.id.bookmark_thispage)).setText(R.string.delete_this_bookmark);
					dialogyesbtn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteBookmark = false;
								int delPos = 0;
									// The last bookmark matching either page of the pair is
									// deleted; the sub-table records the deletion with status "2".
									for (int i = 0; i < getBookmarksList.size(); i++) {
										String bookmarkPgno = getBookmarksList.get(i).getPi();
										if (selectedPgNo.equals(bookmarkPgno) || currentPg.equalsIgnoreCase(bookmarkPgno)) {
											bookmarksList.clear();
											Bookmarks bookmarks = getBookmarksList.get(i);
											bookmarksList.add(bookmarks);
											delPos = i;
											deleteBookmark = true;
										}
									}
									if (deleteBookmark) {
										try{
											db.deleterow_BookmarkTable(bookmarksList.get(0).getId());
											db.deleterow_BookmarkSubTable(bookmarksList.get(0).getId());
											db.insert_BookmarkSub(
													bookmarksList, "2");
											getBookmarksList.remove(delPos);
											bookmarkPgnoArray.remove(bookmarkPgnoArray.indexOf(bookmarksList.get(0).getPi()));
										}catch(Exception e){
											e.printStackTrace();
										}
										
									}
									bookmarkAdapter.notifyDataSetChanged();
									checkbookmark();
									bookmark_dialog.dismiss();
							}
							});
				}
			LinearLayout dialogclsbtn = (LinearLayout) bookmark_dialog
					.findViewById(R.id.closebtn);
			dialogclsbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bookmark_dialog.dismiss();
				}
			});

			bookmark_dialog.show();
		}
	}
	
	/**
	 * Get bookmark List & bookmark page number array from DB.
	 */
	private void drawBookmarks() {
		// Reloads this edition's bookmarks for the current user and rebuilds bookmarkPgnoArray
		// from their page fields.
		getBookmarksList.clear();
		bookmarkPgnoArray.clear();
		userDetails = db.getUserDetails();
		getBookmarksList = db.getBookmarks(db.getUserDetails().getUuID(),
				magazineId, editionId);
		for( int i = 0;i<getBookmarksList.size();i++){
			bookmarkPgnoArray.add(getBookmarksList.get(i).getPi()); 
		}
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key toggles the toolbars.
		if (mButtonsVisible) {
			hideButtons();
		} else {
			showButtons();
			
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	 /** Check Download Percentage and add necessary data into intent to open corresponding issue. */
	private Intent checkPercentage() 
	{
		// Builds the result intent for the issue screen. For full reads the percentage is
		// downloaded pages × 100 / page count, or 100 when all but one are counted: 7 of 20 gives
		// 35 and 19 of 20 gives 100. For non-publishers the edition is also added to the on-device
		// list and a non-zero percentage saved.
		Intent i = new Intent();
		int downPercentage;
		if(!isPreview){
			if (totalDownloadedPages == noOfPages-1){
				downPercentage = 100;	
			}else{
				downPercentage = (totalDownloadedPages * 100) / noOfPages;
			}
			if (downPercentage > 100){
				downloadingPercentage=100;
			}
			//Add to download list //
			if(!isPublisher) {
				db.insertOnMyDev(magazineId, editionId, "1", readDateTime, pdfTitle, magazineName, "1",  currentMilliSec+"", "", readType);
				if(downPercentage!=0){
					db.updateIsuuePercentage(magazineId, editionId,"1", downPercentage+"", "");
				}
			}
			//Add to download list //
			i.putExtra("download", ""+downPercentage);
		}else{
			i.putExtra("download", "0");
		}
		i.putExtra("editionId",editionId);
		i.putExtra("hasToUpdate", hasToUpdate);
		i.putExtra("isPreview", isPreview);
		return i;	
	}
	
	/** To perform back button event when user clicks on it */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the reader with the same results as the close button.
		showClipUI = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if(user.equalsIgnoreCase("bookmark") && !isIssueScreen){
				checkPercentage();
				setResult(104, new Intent());
				finish();
			}else
			{
				Intent i = checkPercentage();
				setResult(150, i);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/** To perform on rotating screen accordingly to adjust pages in portrait and landscape mode */
	public void onConfigurationChanged(Configuration newConfig) {
		// Handles rotation without recreation: leaves easy mode, resets zoom and screen sizes,
		// refreshes the views around the current one and moves to the view showing the same
		// content.
		super.onConfigurationChanged(newConfig);
		if (mDocView != null) {
			boolean	isWebView = false;
			int adcount = 0,currentpos,viewToBeDisplayed;
			isEasyMode = false;
			ReaderView.MIN_SCALE = 1.0f ;
			ReaderView.mScale = ReaderView.MIN_SCALE;
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int oldConfig = 0;
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			bModeSwitcher.setChecked(false);
			if (mDocView.getDisplayedView() instanceof WebPageView) {
				isWebView = true;
			}

			if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT) {
				oldConfig = Configuration.ORIENTATION_LANDSCAPE; 
				screenOrientation = Configuration.ORIENTATION_PORTRAIT;
				bModeSwitcher.setVisibility(View.GONE);
			}else {
				oldConfig = Configuration.ORIENTATION_PORTRAIT;
				screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
				bModeSwitcher.setVisibility(View.VISIBLE);
				
			}
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
				//portrait
				devOrientation = "1";
			}else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
				//landscape
				if(isEasyMode){
					//easy mode
					devOrientation = "3";
				}else{
					devOrientation = "2";
				}
			}
			if (addPagesCount == 0) {
				adcount = 0;
			}else {
				// Ads up to and including the old position, taken as an entry index (2s-1 when
				// leaving a spread).
				if(oldConfig==Configuration.ORIENTATION_LANDSCAPE){
					currentpos =  ((mDocView.getDisplayedViewIndex()*2)-1);
				}else{
					currentpos =  mDocView.getDisplayedViewIndex(); 
				}
				if(currentpos!=0){
					for (int k = 0; k <= currentpos; k++) {
						if ((pagesList!=null) && (pagesList.size() > 0) && (k < pagesList.size())){
							if (pagesList.get(k).getDevicePath().equals("")) {
								adcount++;
							}
						}
					}
				}
			}
			if (mDocView.getDisplayedViewIndex() == 0) {
				mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
				pdfAdapter.notifyDataSetChanged();
				mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
				pdfAdapter.notifyDataSetChanged();
			}else { 
				if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
					if(mDocView.getDisplayedViewIndex() == (noOfPages+addPagesCount)/2 ){
						mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
						pdfAdapter.notifyDataSetChanged();
						mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
						pdfAdapter.notifyDataSetChanged();
					}
				}else{
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
					pdfAdapter.notifyDataSetChanged();
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
					pdfAdapter.notifyDataSetChanged();
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
					pdfAdapter.notifyDataSetChanged();
				}
			}
			// To portrait, spread s becomes entry 2s-1 (2s for a web page) minus ads; to
			// landscape, entry e becomes spread e/2 when e minus ads is even, else e/2 + 1, plus
			// ads. Entry 7 without ads becomes spread 4, and spread 4 becomes entry 7.
			if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT) {
				if(isWebView){
					viewToBeDisplayed = mCurrentDisplayingPage * 2- adcount;
					
				}else{
					viewToBeDisplayed = (mCurrentDisplayingPage * 2 - 1) - adcount;
				}
				if(viewToBeDisplayed<0){
					viewToBeDisplayed = 0;
				}
				mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			}else{
				if((mCurrentDisplayingPage -adcount)%2 == 0){
					viewToBeDisplayed = (mCurrentDisplayingPage - adcount)/2 + adcount;
				}else{					
					viewToBeDisplayed = ((mCurrentDisplayingPage - adcount)/2) + 1 + adcount;
				}
				mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			}
		}
	}

	private void refreshViewForEasyMode() {
		// Converts the current position when easy mode toggles in landscape, by the same rules as
		// rotation: turning it on goes from spread s to page 2s-1 minus ads, turning it off goes
		// from a page to its spread.
		ReaderView.mScale = ReaderView.MIN_SCALE;
		int adcount = 0,currentpos;
		screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
		if (addPagesCount == 0) {
			adcount = 0;
		}
		else {
			if(!isEasyMode){
				currentpos =  mDocView.getDisplayedViewIndex();
			}else{
				currentpos =  ((mDocView.getDisplayedViewIndex()*2)-1);
			}
			for (int k = 0; k < currentpos; k++){
				if ((k < pagesList.size()) && (pagesList.get(k).getDevicePath().equals("")) )
					adcount++;
			}
		}
		if (mDocView.getDisplayedViewIndex() == 0) {
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
			pdfAdapter.notifyDataSetChanged();
		}else {
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
			pdfAdapter.notifyDataSetChanged();
		}
		int viewToBeDisplayed;
		if(isEasyMode){
			viewToBeDisplayed = (mCurrentDisplayingPage * 2 - 1) - adcount;
			if(viewToBeDisplayed<0){
				viewToBeDisplayed = 0;
			}
			mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			
		}else{
			if((mCurrentDisplayingPage -adcount)%2 == 0){
				viewToBeDisplayed = (mCurrentDisplayingPage - adcount)/2 + adcount;
			}else{
				viewToBeDisplayed = ((mCurrentDisplayingPage - adcount)/2) + 1 + adcount;
			}
			mDocView.setDisplayedViewIndex(viewToBeDisplayed);
		}
	} 


	/**
	 * Method to delete old folders corresponding to folder name.
	 * @param f : folder name.
	 */
	private void confirmdelete(File f) 
	{
		// Renames the folder with a time suffix before deleting it, so the original path is free
		// at once and can be recreated while the old contents are removed.
		File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		f.renameTo(to);
		deleteFolder(to);
	}

	/**
	 * Method to delete folder.
	 * @param f : Old folder name f to be deleted.
	 */
	private void deleteFolder(File f)  
	{      
		// Deletes the contents depth first, then the folder itself; a folder whose listing fails
		// is left in place.
		if (f.exists())        
		{           
			File[] files = f.listFiles();
			if(files == null)
			{
				return;
			}
			else{
				for (int i=0; i< files.length; i++)            
				{                   
					if(files[i].isDirectory())                
					{                     
						deleteFolder(files[i]);                   
					}                 
					else                 
					{                  
						files[i].delete();                 
					}              
				}           
			}
		}       
		f.delete();    
	}  

// Rounds a number half up to the given count of decimal digits
	public static class DecimalUtils {
		/**
		 * Rounds half up through BigDecimal, so round(3.14159, 2) is 3.14.
		 */
		public static double round(double d, int decimalPlace) {
			BigDecimal bd = new BigDecimal(d);
			bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
			return bd.doubleValue();
		}
	}
	public void soapParseDownloadStarted(final String item_id, final String user_id,
			final String issue_id, final String is_publisher,
			final String udid, final String device_name, final String dev, final String downloadType
			,final String magazineId,final String library_id) {


		// Asks the server whether this user may read the issue. "0" or "-1" stops the downloads,
		// deletes the edition folder, resets the stored percentage and closes after a message; "1"
		// for an SEI issue without credentials stores them and builds the reader. No answer
		// replaces the screen with a network error page.
		new AsyncTask<Void, Void, IsIssuePurchased>() {

			protected IsIssuePurchased doInBackground(Void... params) {
				ApiServices ap = EvrorexService.getNormalServicess();
				Call<IsIssuePurchased> ca = null;
				IsIssuePurchased isIssuePurchased = null;
				try {
					ca=ap.getIsUserPurchased(item_id, user_id,magazineId,issue_id,library_id,is_publisher,udid,device_name,dev,downloadType,SharedPreferenceUtility.getInstance(MuPDFActivity.this).getString(Constants.registrationId,""));
					Response<IsIssuePurchased>  a = ca.execute();
					isIssuePurchased = a.body();


				} catch (Exception e) {
					e.printStackTrace();

				}
				return isIssuePurchased;
			}

			@SuppressLint("NewApi")
			@Override
			protected Bitmap onPostExecute(IsIssuePurchased arg0) {
				super.onPostExecute(arg0);


				if (arg0 != null) {
					// Any answer clears the pending check.
					hasToCheckWithServer=false;
					if (arg0.getResult().equals("0")
							|| arg0.getResult().equals("-1"))  {

						new AsyncTask<Void, Void, Void>() {

							@Override
							protected void onPreExecute() {
								// Raised before the files are deleted so the renderer stops using
								// core.
								isCoreNull=true;
								if(mPDFTask!=null)
								{
									mPDFTask.running=false;
									mPDFTask.cancel(true);
									mPDFTask=null;
								}


							}

							@Override
							protected Void doInBackground(Void... params) {
								confirmdelete(new File(path));
								totalDownloadedPages=0;


								db.updateIsuuePercentage(magazineId, editionId, "1", "0", "0");
								return null;
							}

							@Override
							protected Bitmap onPostExecute(Void result) {
								Toast.makeText(
										MuPDFActivity.this,
										""
												+ getResources().getString(
														R.string.buy_to_read_full_page),
														Toast.LENGTH_LONG).show();
								// The reader closes 2.5 seconds after the message.
								new CountDownTimer(2500, 2500) {
									public void onTick(long millisUntilFinished) {
									}

									public void onFinish() {

										finish();
									}
								}.start();
								return null;
							}

						}.executeOnExecutor(new ThreadPerTaskExecutor());



					} else if (arg0.getResult().equals("1")){
						if(issei.equals("1"))
						{
							// Credentials are taken only when none are known yet, and the reader
							// is built only if the activity has not been torn down.
							if(seiFilePath.equalsIgnoreCase("")||seiPassword.equalsIgnoreCase(""))
							{

								seiFilePath=Security.getE(arg0.getFp(), editionId, "<SEI_PATH_KEY>");
								seiPassword=Security.getE(arg0.getPw(), editionId, "<SEI_PASSWORD_KEY>");
								if(!isCoreNull)
								{
									db.insertMagazineSei(magazineId, editionId, arg0.getFp(), arg0.getPw());
									createUI(null);

									getDecryptedURL(pdfURLEncrypted, editionId);

								}


							}
						}
					}
				} else {

					// No response: show a network error screen with a back header
					LinearLayout layout=new LinearLayout(MuPDFActivity.this);
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(layoutParams);
					layout.setOrientation(LinearLayout.VERTICAL);

					TextView mErrorTextView=new TextView(MuPDFActivity.this);
					LinearLayout.LayoutParams mErrorTextViewParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					mErrorTextViewParams.weight=1f;
					mErrorTextViewParams.gravity=Gravity.CENTER;
					mErrorTextView.setLayoutParams(mErrorTextViewParams);
					mErrorTextView.setGravity(Gravity.CENTER);
					mErrorTextView.setText(getResources().getString(R.string.network_toast));
					mErrorTextView.setTextSize(16);

					LayoutInflater inflater=(LayoutInflater) MuPDFActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
					View childLayout=inflater.inflate(R.layout.home_titlebar, (ViewGroup) findViewById(R.id.header));
					childLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)Utility.convertDpToPixel((float) 60.0, MuPDFActivity.this)));
					ImageView backImageView=(ImageView) childLayout.findViewById(R.id.backArrow);
					backImageView.setVisibility(View.VISIBLE);
					backImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					childLayout.findViewById(R.id.EvrorexLogo).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					childLayout.findViewById(R.id.searchLinear).setVisibility(View.GONE);
					childLayout.findViewById(R.id.btnSearchButton).setVisibility(View.GONE);
					childLayout.findViewById(R.id.btnLogin).setVisibility(View.GONE);
					childLayout.findViewById(R.id.menuButton).setVisibility(View.GONE);
					layout.addView(childLayout);
					layout.addView(mErrorTextView);
					setContentView(layout);
				}
				return null;
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor());

	}

	public void setInterval(String one) {
		// Adds the seconds between the given timestamp and now, both in the "yyyy-MM-d
		// HH:mm:ss.SSS" pattern, rounded to two decimals, so 3.456 becomes 3.46. Negative gaps and
		// gaps over 100 are stored as 100.
		Date d1 = null;
		Date d2 = null;
		String date = "";
		String secondDate;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-d  HH:mm:ss.SSS");
		secondDate = sdf.format(new Date());
		date = one;
		try {
			d1 = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			d2 = sdf.parse(secondDate);
		} catch (ParseException e) {
			e.printStackTrace();

		}

		float diff = (d2.getTime() - d1.getTime()) / 1000F;
		if (diff < 0 || diff > 100) {
			diff = 100;
		}
		timeIntervel.add(DecimalUtils.round(diff, 2) + "");
	}

	public void writeKinesis() {
		// Queues a page record: the printed page number (ad page number on web pages, title on PDF
		// pages), orientation, interactive flag and time in seconds. A number that cannot be read
		// is recorded as the list size.
		if(mDocView.getDisplayedView() instanceof WebPageView)
		{
			isInteractive = "1";
			if((screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)))
			{
				pageno=mDocView.getDisplayedViewIndex();
			}
			else
			{
				if(mDocView.getDisplayedViewIndex() == 0)
				{
					pageno = mDocView.getDisplayedViewIndex() * 2;
				}
				else
				{
					pageno = (mDocView.getDisplayedViewIndex() * 2) - 1-adPageCount();
				}
			}
			try {
				pageno=Integer.parseInt(pagesList.get(pageno).getAdPageNo());
			} catch (Exception e) {
				e.printStackTrace();
				pageno=pagesList.size();
			}
		}
		else
		{
			isInteractive = "0";
			if((screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)))
			{
				pageno=mDocView.getDisplayedViewIndex();
			}
			else
			{
				if(mDocView.getDisplayedViewIndex() == 0)
				{
					pageno = mDocView.getDisplayedViewIndex() * 2;
				}
				else
				{
					pageno = (mDocView.getDisplayedViewIndex() * 2) - 1-adPageCount();
				}
			}
			try {
				pageno=Integer.parseInt(pagesList.get(pageno).getTitle());
			} catch (Exception e) {
				e.printStackTrace();
				pageno=pagesList.size();
			}
		}

		dateTime = String.valueOf(System.currentTimeMillis() / 1000);

		GetKinesis getKinesisArray=new GetKinesis();
		getKinesisArray.setOrientation(devOrientation);
		getKinesisArray.setIsInteractive(isInteractive);
		getKinesisArray.setPageNo(pageno+"");
		getKinesisArray.setDateTime(dateTime);
		kinesisArray.add(getKinesisArray);

	}

	public void xmlPageNo() {

		// Records a page turn. The first call only starts the clock; later calls close the
		// previous page's interval before restarting it. Publishers are not tracked.
		SimpleDateFormat sdf1 = new SimpleDateFormat(
				"yyyy-MM-d  HH:mm:ss.SSS");

		if (isPublisher == false) {



			if (firstTime == false) {

				setInterval(lastDateTime);
				lastDateTime = sdf1.format(new Date());


			} else {
				firstTime = false;
				lastDateTime = sdf1.format(new Date());
				isSetInterval = true;
			}
			lastDateTime = sdf1.format(new Date());

			writeKinesis();

		}

	}

	public void eventArrayList(String event, String value,boolean isFromShare) {
		// Queues a tap or share event with the current page. Shares get value "0"; media taps are
		// audio when the name contains "mp3", else video, with the file name as value; "pageto" is
		// a page link, "mailto" mail and anything else a web link. An empty value is stored as
		// "0".
		if (event != null && value != null) {
			isEventType = true;
			if (isFromShare) {
				eventName = event;
				this.value = "0";
				eventTimeIntervel.add("0");
			} else {
				if (event.startsWith("MEDIA:")) {
					if (event.contains("mp3")) {
						eventName = "AudioTapped";
					} else {
						eventName = "VideoTapped";
					}
					this.value = new File(value).getName();
				} else  {
					if (event.startsWith("pageto")) {
						eventName = "PageLink";
						this.value = value;
					} else if (event.startsWith("mailto")) {
						eventName = "Mail";
						this.value = "" + event;
					} else {
						eventName = "WebLink";
						this.value = "" + event;
					}
					eventTimeIntervel.add("0");
				}
			}

			if(mDocView.getDisplayedView() instanceof WebPageView) {
				isInteractive = "1";
			} else {
				isInteractive = "0";
			}
			GetKinesis magEvent = new GetKinesis();

			magEvent.setOrientation(devOrientation);
			magEvent.setIsInteractive(isInteractive);
			magEvent.setPageNo(pageno + "");
			magEvent.setDateTime(System.currentTimeMillis() / 1000 + "");

			if (!this.value.equals("")) {
				if (!this.value.equals(null)) {
					magEvent.setValue(this.value);
				} else {
					magEvent.setValue("0");
				}
			} else {
				magEvent.setValue("0");
			}
			magEvent.setEventName(eventName);
			magazineEvent.add(magEvent);

		}

	}

	private String getSessionTime() {
		// Sum of the page intervals, capped at 7200 seconds.
		float calculatedTime = 0;
		for (int i = 0; i < timeIntervel.size(); i++) {

			float f = Float.parseFloat(timeIntervel.get(i));
			calculatedTime += f;

		}
		if (calculatedTime > 7200.0f) {
			calculatedTime = 7200.0f;
		}
		return String.valueOf(DecimalUtils.round(calculatedTime, 2));
	}


	private void download_Magfly_File(String url) {
		// Downloads the tap-target zip into the edition folder, from S3 or over HTTP with one
		// manual 301 follow, unzips it and deletes the zip. A file whose length differs from the
		// reported length is deleted.
		String Magfly_Path = EvrorexApp.ROOT_DIRECTORY+"/Evrorex/"+magazineId+"/"+magazineId+"/"+editionId;
		File mainFolder = new File(Magfly_Path);
		if (!mainFolder.exists()) {
			mainFolder.mkdirs();
		}
		File filename=new File(mainFolder.getPath()+"/"+getFileNameFromUrl(url));

		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection con = null;
		long lenghtOfFile = 0;

		try {
			if(issthree.equals("1")) {

				try {
					input=s3.getDataForObject(bucketname, url);
					lenghtOfFile=s3.getContentLength();
				} catch (Exception e) {
					e.printStackTrace();
				}



			} else {
			URL murl = new URL(url);
			murl = new URI(murl.getProtocol(), murl.getUserInfo(),
					murl.getHost(), murl.getPort(), murl.getPath(),
					murl.getQuery(), murl.getRef()).toURL();
			con = (HttpURLConnection) murl.openConnection();
			con.setInstanceFollowRedirects(false);
			con.connect();

			// Follow a single permanent redirect manually
			if (con.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
				String tempUrl = con.getHeaderField("Location");
				con.disconnect();

				murl = new URL(tempUrl);
				con = (HttpURLConnection) murl.openConnection();
				con.setInstanceFollowRedirects(false);
				con.connect();
			}
			input = new BufferedInputStream(murl.openStream());
			lenghtOfFile = con.getContentLength();
			}

			filename.createNewFile();
			output = new FileOutputStream(filename);

			byte data[] = new byte[8192];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}

			// Discard a file whose size does not match the reported length
				if (filename.length()!=lenghtOfFile) {
					filename.delete();
				}
			unzipFile(filename);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			filename.delete();
			try {
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private String getFileNameFromUrl(String aURL) {

		// The text after the last '/', cut at a '?' found past index 1: a path ending
		// "/XML/magflyxml.zip?v=2" gives "magflyxml.zip".
		String filename;
		int index = aURL.lastIndexOf('?');
		if (index > 1) {
			filename = aURL.substring(aURL.lastIndexOf('/') + 1, index);
		} else
			filename = aURL.substring(aURL.lastIndexOf('/') + 1);

		return filename;

	}

	public void unzipFile(File zipFile) {
		// Extracts the archive through DecompressZip, which chooses where the files go.
		String zipPath = zipFile.getPath();
		DecompressZip decomp = new DecompressZip(zipPath);
		decomp.unzip();

	}


	public void xmlParsingPortrait()
	{

		// Parses "page1.xml" up to "page<N>.xml" using the full edition page count.
		int noPg = Integer.parseInt(pdfPages);

		for (int j = 1; j <= noPg; j++) {

			String openpg = "page" + j + ".xml";
			parser(openpg, j);

		}

	}

	public void parser(String openpg, int j) {

		// Parses one page's XML with external entities turned off and stores its link rectangles
		// in magfly under the one-based page number. A link at x 100, y 50, 200 wide and 40 high
		// spans 100..300 by 50..90 in PDF units. A file that cannot be read is printed and an
		// empty array is stored.
		try {
			File xmlFile = new File(path + "/magflyxml/" + openpg);
			FileInputStream xmlFileInputStream = new FileInputStream(xmlFile);

			InputSource inputSource = new InputSource(xmlFileInputStream);

			// Create a new instance of our handler, then instantiate a
			// SAXParserFactory and use
			// it to create a SAXParser. Finally, setup an XMLReader and
			// pass the reader our handler, and read our input stream

			XMLParser parser = new XMLParser();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setContentHandler(parser);
			reader.parse(inputSource);
			myData = parser.list;
		} catch (Exception e) {
			e.printStackTrace();

		}

		if (myData != null)
		{
			magFlyLinks = new MagFlyLinks[myData.size()];
			for(int i=0;i<myData.size();i++)
			{

				XmlValuesModel xmlRowData=myData.get(i);
				if(xmlRowData!=null){
					float linkx1=Float.parseFloat(xmlRowData.getLinkx1());
					float linky1=Float.parseFloat(xmlRowData.getLinky1());
					float width=Float.parseFloat(xmlRowData.getWidth());
					float height=Float.parseFloat(xmlRowData.getHeight());
					float pdfWidth=Float.parseFloat(xmlRowData.getPdfWidth());
					float pdfHeight=Float.parseFloat(xmlRowData.getPdfHeight());

					magFlyLinks[i]=new MagFlyLinks(linkx1,linky1,linkx1 + width,linky1 + height,xmlRowData);
				}

			}
			myData.clear();
			setMagFlyLinks(magFlyLinks);
			magfly.put(j, magFlyLinks);
		}
	}

	public MagFlyLinks[] getMagFlyLinks() {
		return magFlyLinks;
	}

	public void setMagFlyLinks(MagFlyLinks[] magFlyLinks) {
		this.magFlyLinks = magFlyLinks;
	}

	public void magflyOnSingleTap(MagFlyLinks[] magflyLinks, float xa, float ya) {

		// Acts on every target containing the PDF point. Media without an uploaded file opens its
		// address externally, otherwise it is downloaded then played; "page: n" jumps like a
		// bookmark; web opens externally for PDFs, market links and YouTube, else in the
		// tap-target web screen; email opens the mail app.
		for (int i = 0; i < magflyLinks.length; i++) {
			if (magflyLinks[i].contains(xa, ya)) {

				String type = magflyLinks[i].getxmlValues().getType();
				String videopath = magflyLinks[i].getxmlValues()
						.getUploadedFile();
				
				if (type.equalsIgnoreCase("video")
						|| type.equalsIgnoreCase("audio")) {
					if (videopath.isEmpty()) {
						videopath = magflyLinks[i].getxmlValues()
								.getAddress();
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(videopath)));
					} else {

						String fileName = videopath.substring(videopath.lastIndexOf('/')+1, videopath.length() );
					
					
						String[] params = new String[] { videopath,
								fileName };
						DownloadFileAsyncTask downloadFile = new DownloadFileAsyncTask();
						downloadFile.executeOnExecutor(new com.garvalix.utils.ThreadPerTaskExecutor(), params);
					}
				} else if (type.equalsIgnoreCase("page")) {
					String[] pg1 = magflyLinks[i].getxmlValues()
							.getAddress().split(":");
					// A page target reads "page: 12", so the part after ':' is trimmed and becomes
					// zero-based index 11.
					pg1[1] = pg1[1].trim();
					lastDisplayedPage = Integer.parseInt(pg1[1]) - 1;
					
					// if its preview page, the page number will be replaced from previewPageNumbers array
					if(isPreview){
						for(int j=0;j<previewPageNumbers.length;j++){
							if(lastDisplayedPage==Integer.parseInt(previewPageNumbers[j])-1){
								lastDisplayedPage = j;
								break;
							}
						}
					}

					if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
							|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
						// Single page View
						mDocView.setDisplayedViewIndex(lastDisplayedPage+ currentInteractivePageCount);
					} else {
						// Spread View
						if (lastDisplayedPage % 2 == 0)
							mDocView.setDisplayedViewIndex((lastDisplayedPage / 2 + currentInteractivePageCount));
						else
							mDocView.setDisplayedViewIndex((lastDisplayedPage / 2)+ 1 + currentInteractivePageCount);
					}

					
				} else if (type.equalsIgnoreCase("web")) {
					String address = magflyLinks[i].getxmlValues()
							.getAddress();
					if (address.endsWith(".pdf")
							|| address.startsWith("market")
							|| address.contains("youtube.com")){
						Uri uri = Uri.parse(address);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}else{
						Intent web = new Intent(MuPDFActivity.this,MagflyWebPageActivity.class);
						web.putExtra("url",magflyLinks[i].getxmlValues().getAddress());

						startActivity(web);	
					}
				} else if(type.equalsIgnoreCase("email")) {

					String [] interLinkStrings = magflyLinks[i].getxmlValues().getAddress().split(":");

					if(isMailId(interLinkStrings[interLinkStrings.length - 1]))
					initShareItent(interLinkStrings[interLinkStrings.length - 1]);
				}
			}
		}

	}

	private boolean isMailId(String str){           
		// Same address pattern as the reader view's check.
		String   EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$"; 
		return str.matches(EMAIL_REGEX);
	}
	@SuppressLint("DefaultLocale")
	public void initShareItent(String mailAddress)
	{
		// Opens a mailto URI with empty subject and body for the given address.
		Intent share = new Intent(android.content.Intent.ACTION_VIEW);
		Uri data = Uri.parse("mailto:?subject=&body=&to=" + mailAddress);
		share.setData(data);
		startActivity(share);
	}
	private long downloadFileFromUrl(String murl, String fileName) {
		// Downloads to "temp" plus the name in the edition folder, renames it to the final name
		// and returns the length the server reported.
		long lenghtOfFile =0;
		InputStream input = null;
		OutputStream output = null;
		File f = null;
		URLConnection conexion = null;
		try {
			URL url = new URL(murl);
			url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
			conexion = url.openConnection();
			conexion.connect();

			// download the file
			input = new BufferedInputStream(url.openStream());

			// expected size, compared with the downloaded file afterwards
			lenghtOfFile = conexion.getContentLength();

			 f = new File(path+"/temp"+fileName);
			f.createNewFile();
			output = new FileOutputStream(path+"/temp"+fileName);

			byte data[] = new byte[1024*8];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			f.renameTo(new File(path+"/"+fileName));
			if(f.length()!= lenghtOfFile)
			{
				f.delete();

			}
			
		} catch (Exception e) {
			e.printStackTrace();

		}finally {
			try {
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return lenghtOfFile;
	}


	private void currentPageClipping() {
		// Starts a clip from the shown page's bitmap through ShareClipping; when that is
		// impossible the clip button is re-enabled and the reason shown.
		if (mDocView.getDisplayedView() instanceof PageView){
					pageView = ((MuPDFPageView)mDocView.getDisplayedView());
					mEntireBm = pageView.mEntireBm.getBm();
				if (mEntireBm != null) {
		
		
					eventArrayList("PageShared", "" + pageno, true);
		
					if (mShareClipping != null) {
						mShareClipping.cancel(true);
						mShareClipping = null;
					}
					mShareClipping = new ShareClipping();
					mShareClipping.executeOnExecutor(new com.garvalix.utils.ThreadPerTaskExecutor());
				} else {
					showClipUI = true;
					updateToast(getResources().getString(R.string.page_not_yet_downloaded), mButtonsView);
				}
		}else{
			showClipUI = true;
			updateToast(getResources().getString(R.string.this_page_cannot_be_shared), mButtonsView);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog: a date picker seeded from Utility's year and day
		// with the current month.
		DatePickerDialog datePickerDialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			datePickerDialog = new DatePickerDialog(this,
					Utility.datePickerListener, Utility.year, Calendar.getInstance().get(Calendar.MONTH),
					Utility.day);
			datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return datePickerDialog;

		}
		return datePickerDialog;
	}

	private void dismissUserProgress() {

		// Closes the purchase progress dialog if it is showing; errors from a detached window are
		// only printed.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showUserProgress(String userMessage) {
		// The dialog's text was fixed in onCreate; the argument is not applied here.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void createDynamoDbInstance() {

		// Creates the DynamoDB client once, on a background thread.
		new android.os.AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (mDynamoDb == null)
					mDynamoDb = new DynamoDB(MuPDFActivity.this);
				return null;
			}

		}.execute();
	}

	private void clippingSuccessDialog() {
		
		// Width as a share of the screen: phones 75% in portrait and 50% in landscape, tablets 50%
		// and 30%; a 1080-pixel-wide phone in portrait gets 810.
		DisplayMetrics mMetric = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(mMetric);
		Point mScreenSize = Utility.getScreenSize(this);

		int width;
		int screenOrientation = this.getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenType.equals("1"))
				width = mScreenSize.x * 75 / 100;
			else
				width = mScreenSize.x * 50 / 100;
		} else {
			if (screenType.equals("1"))
				width = mScreenSize.x * 50 / 100;
			else
				width = mScreenSize.x * 30 / 100;
		}

		final Dialog mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mDialog.setContentView(R.layout.clip_success_dialog);
		if (mDialog != null && !mDialog.isShowing())
			mDialog.show();

		final TextView mBtnSuccessok = (TextView) mDialog.findViewById(R.id.mBtnSuccessok);
		final TextView mTxtClipSuccess = (TextView) mDialog.findViewById(R.id.mTxtClipSuccess);
		final TextView mTxtClipSuccessDesc = (TextView) mDialog.findViewById(R.id.mTxtClipSuccessDesc);

		final LinearLayout mLinearClipSuucessfull = (LinearLayout) mDialog.findViewById(R.id.mLinearClipSuucessfull);
		

		mTxtClipSuccess.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTxtClipSuccessDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mBtnSuccessok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.WRAP_CONTENT);
		mLinearClipSuucessfull.setLayoutParams(fp);
		
		mBtnSuccessok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			
		});
	
		
	}

	public void singleIssuePurchase() {
		// Logged-in users with a known local price go to payment as a single issue after the
		// purchase type is recorded; other users are sent to login.
		if (userDetails.getUserID() != null
				&& !userDetails.getUserID().equals("")
				&& !userDetails.getUserID().equals("0")) {
			if (localPrice != null && !localPrice.isEmpty()) {

				setSharedPreferenceString("MGReader_SI");

				paymentDialog(issue, localPrice.replace(",", ""), userDetails,"0","0","0","0", "", false);
			} else {
				updateToast(
						getResources().getString(R.string.login_to_read),
						mButtonsView);
			}
		} else {
			gotoLoginScreen();
		}
	}

	public void showSubscription() {
		// Loads the plans and builds display rows: Google's own price when the SKU is known, else
		// the USD price × rate rounded to cents (9.99 at rate 0.8 shows 7.99). Savings compare the
		// plan with buying each issue.
		new GetSubscriptionPriceTask(magazineId) {

			@Override
			public void onSubscriptionPriceSuccess(SubscriptionPriceNew subscriptionPriceNew) {

				if (subscriptionPriceNew != null && subscriptionPriceNew.getDefaultPrice().length > 0) {

					DefaultPrice[] defaultPriceArray = subscriptionPriceNew.getDefaultPrice();
					ArrayList<SubscriptionDetails> defaultPriceArrayList = new ArrayList<SubscriptionDetails>();

					boolean isFreeTrailAvailable = false;
					for (DefaultPrice defaultPrice : defaultPriceArray) {

						if ((defaultPrice.getSubscriptionIdentifier() != null)
								&& !defaultPrice.getSubscriptionIdentifier().isEmpty()) {

							SubscriptionDetails subscriptionDetails = new SubscriptionDetails();

							if (mHelper != null) {
								SkuDetails skuDetails = mHelper.getSKUDetails(defaultPrice.getSubscriptionIdentifier().trim());
								if (skuDetails != null) {
									String skuPrice = skuDetails.getPrice();
									subscriptionDetails.setDisplayPrice(skuPrice);

									float forexRate = Float.parseFloat(defaultPrice.getSubscriptionPrice())* Float.parseFloat(forexPriceDB);
									String roundedPrice = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

									subscriptionDetails.setActualPrice(roundedPrice);
									subscriptionDetails.setCurrencySymbol(currencySymbolDB);
									subscriptionDetails.setPaymentThroughGoogle(true);
								} else {

									float forexRate = Float.parseFloat(defaultPrice.getSubscriptionPrice())	* Float.parseFloat(forexPriceDB);
									String roundedPrice = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

									subscriptionDetails.setActualPrice(roundedPrice);
									subscriptionDetails.setCurrencySymbol(currencySymbolDB);
									subscriptionDetails.setDisplayPrice(currencySymbolDB+ " "+ roundedPrice);
									subscriptionDetails.setPaymentThroughGoogle(false);
								}
							} else {

								float forexRate = Float.parseFloat(defaultPrice.getSubscriptionPrice())* Float.parseFloat(forexPriceDB);
								String roundedPrice = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

								subscriptionDetails.setActualPrice(roundedPrice);
								subscriptionDetails.setCurrencySymbol(currencySymbolDB);
								subscriptionDetails.setDisplayPrice(currencySymbolDB+ " "+ roundedPrice);
								subscriptionDetails.setPaymentThroughGoogle(false);
							}

							// Server durations are replaced by localised labels, which later code
							// maps back to duration codes.
							if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("1 Year")) {
								defaultPrice.setSubscriptionDuration(getResources().getString(R.string.one_year));
							} else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("6 Months")) {
								defaultPrice.setSubscriptionDuration(getResources().getString(R.string.six_months));
							} else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("3 Months")) {
								defaultPrice.setSubscriptionDuration(getResources().getString(R.string.three_months));
							} else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("1 Month") ||
									defaultPrice.getSubscriptionDuration().equalsIgnoreCase("1 Months")) {
								defaultPrice.setSubscriptionDuration(getResources().getString(R.string.one_month));
							}

							if (localPrice != null && !localPrice.isEmpty()) {

								// Savings example: 12 issues at 4.99 come to 59 once truncated, a
								// 39.99 plan counts as 39, and (59 - 39) / 59.88 gives 33 percent.
								// The absolute difference is used whichever is larger.
								int noOfIssue = Integer.parseInt(defaultPrice.getNumberOfIssues().trim());
								float singleIssuePrice = Float.parseFloat(localPrice.split(" ")[1]);
								int subscriptionPrice = (int) Float.parseFloat(subscriptionDetails.getActualPrice().replaceAll(",", ""));

								int nonDiscountPrice = (int) (noOfIssue * singleIssuePrice);
								int percentage = 0;

								if (nonDiscountPrice > subscriptionPrice) {
									percentage = (int) (((nonDiscountPrice - subscriptionPrice) / (float) (noOfIssue * singleIssuePrice)) * 100);
								} else {
									percentage = (int) (((subscriptionPrice - nonDiscountPrice) / (float) (noOfIssue * singleIssuePrice)) * 100);
								}

								if (percentage > 0)
									subscriptionDetails.setSavePercentage(percentage + "");
								else
									subscriptionDetails.setSavePercentage("");

							} else {
								subscriptionDetails.setSavePercentage("");
							}

							subscriptionDetails.setDefaultPrice(defaultPrice);

							String freeTrial = defaultPrice.getFreeTrialDays();

							// plans with a free trial are listed first
							if (freeTrial != null && !freeTrial.isEmpty() && !freeTrial.equals("0")) {
								defaultPriceArrayList.add(0, subscriptionDetails);
								isFreeTrailAvailable = true;
							} else {
								defaultPriceArrayList.add(subscriptionDetails);
							}
						}
					}

					// Skip showing the prices once the activity is finishing.
					if (!MuPDFActivity.this.isFinishing()) {
						showSubscriptionPrice(isFreeTrailAvailable,	defaultPriceArrayList);
					}

				} else {
					Toast.makeText(MuPDFActivity.this, "Something went wrong",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onSubscriptionPriceFailure() {
				Toast.makeText(	MuPDFActivity.this,getResources().getString(R.string.please_check_your_internet),Toast.LENGTH_LONG).show();
			}
		};
	}


	private void showSubscriptionPrice(boolean isFreeTrailAvailable, ArrayList<SubscriptionDetails> defaultPriceArrayList) {

		// Phones get a full-screen dialog; tablets size it from the portrait dimensions, 70% × 50%
		// for screen type "3" and 80% × 70% otherwise.
		if (getResources().getString(R.string.screen_type).equals("1"))
			subscribeDialog=new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		else
			subscribeDialog=new Dialog(this);
		subscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		subscribeDialog.setContentView(R.layout.subscribe_dialog_layout);

		if (!getResources().getString(R.string.screen_type).equals("1")) {
			int witdth,height;
			LinearLayout parentLayout=(LinearLayout)subscribeDialog.findViewById(R.id.subscribe_layout_parent);

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			if(displaymetrics.heightPixels>displaymetrics.widthPixels){
				height=displaymetrics.heightPixels;
				witdth=displaymetrics.widthPixels;
			}else {
				height=displaymetrics.widthPixels;
				witdth=displaymetrics.heightPixels;
			}
			if (getResources().getString(R.string.screen_type).equals("3")) {
				witdth=(int)(witdth*.7);
				height=(int)(height*.5);
			}else {
				witdth=(int)(witdth*.8);
				height=(int)(height*.7);
			}

			FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(witdth, height);
			parentLayout.setLayoutParams(parentLayoutParams);
		}
		TextView subscribeMagName=(TextView)subscribeDialog.findViewById(R.id.subscribe_view_mag_name);
		LinearLayout closeButtonLayout=(LinearLayout)subscribeDialog.findViewById(R.id.subscribe_view_close);
		RecyclerView priceListView=(RecyclerView)subscribeDialog.findViewById(R.id.subscribe_price_list);

		subscribeMagName.setText(mData.get(0).getMag_Name());

		closeButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				subscribeDialog.dismiss();
			}
		});

		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		priceListView.setLayoutManager(linearLayoutManager);
		priceListView.addItemDecoration(new PriceListItemDecor(this,isFreeTrailAvailable,getResources().getString(R.string.screen_type)));

		priceListView.setAdapter(new PriceListAdapter(this,isFreeTrailAvailable,defaultPriceArrayList,this));

		subscribeDialog.show();

	}
	private void forexPrice() {
		// Flattens comma-separated resource arrays into lists and reads the country's rate. An
		// unsupported currency falls back to USD at rate 1; the symbol is taken at the currency
		// code's position, so the code and sign arrays must stay aligned.
		String[] identifierArray = getResources().getStringArray(R.array.identifier);
		String[] priceArray = getResources().getStringArray(R.array.price);
		String[] currCodeArray = getResources().getStringArray(R.array.currencycode);
		String[] currSignArray = getResources().getStringArray(R.array.currencysign);

		ArrayList<String> currCode = new ArrayList<>();
		ArrayList<String> currSign=new ArrayList<>();

		for (String x : identifierArray)
		{
			String[] spl = x.split(",");

			for(String results:spl)
			{
				identifierList.add(results);
			}
		}

		for (String x : priceArray)
		{
			String[] spl = x.split(",");

			for(String results:spl)
			{
				subPriceList.add(results);
			}
		}

		for (String x : currCodeArray)
		{
			String[] spl = x.split(",");

			for(String results:spl)
			{
				currCode.add(results);
			}
		}

		for (String x : currSignArray)
		{
			String[] spl = x.split(",");

			for(String results:spl)
			{
				currSign.add(results);
			}
		}
		arrDouble = new double[subPriceList.size()];
		for(int i = 0; i < subPriceList.size(); i++)
		{
			arrDouble[i] = Double.parseDouble(subPriceList.get(i));
		}
		Arrays.sort(arrDouble);

		ArrayList<Forex> forex= db.getForex(userDetails.getCountry_Code());
		if(forex==null || forex.size()==0){

			currencyCodesDB="USD";
			forexPriceDB="1";
			forexDcrDB="1";
		}
		else {
			try {
				if (forex.size()>0) {
					currencyCodesDB=forex.get(0).getCurrencyCode();
					forexPriceDB=forex.get(0).getRate();
					// VND uses a fixed dcr value in place of the stored one.
					if (currencyCodesDB.equalsIgnoreCase("VND")) {
						forexDcrDB="0.000044";
					}else {
						forexDcrDB=forex.get(0).getDcr();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				currencyCodesDB="USD";
				forexPriceDB="1";
				forexDcrDB="1";
			}
		}
		int appSubscripListPosition = currCode.indexOf(currencyCodesDB);

		if (appSubscripListPosition < 0) {
			currencyCodesDB="USD";
			forexPriceDB="1";
			forexDcrDB="1";
		}
		appSubscripListPosition = currCode.indexOf(currencyCodesDB);
		currencySymbolDB = currSign.get(appSubscripListPosition);
	}

	private void gotoPayment(String usdPrice, String subPrice, String subDuration, String subPriceRident, boolean isPaymentThroughGoogle) {
		// Google builds go straight to the payment dialog. Others pick the next SKU tier, record
		// the subscription details and the duration code ("6" one year, "5" six months, "4" three
		// months, "2" one month); prices under 99.99 only record the payment mode.
		if (FlurryKey.getStore().equals("Google")) {
			priceinUSD = usdPrice;
			paymentDialog(null, subPrice, userDetails, "1", subDuration, subPriceRident, "", usdPrice, isPaymentThroughGoogle);
		}
		else{
			priceinUSD = usdPrice;
			purchasePrice(usdPrice);
			SKU = "com.talvarex.evrorex." + skuPriceinUSD;
			mPriceinUSD = priceinUSD;
			mSubscriptionType = "1";
			EDITION_PRICE = subPrice;
			edition_name =magazineId;

			if (subDuration.equals(""+getResources().getString(R.string.one_year)))
				subscriprionDuration = "6";
			else if (subDuration.equals(""+getResources().getString(R.string.six_months)))
				subscriprionDuration = "5";
			else if (subDuration.equals(""+getResources().getString(R.string.three_months)))
				subscriprionDuration = "4";
			else if (subDuration.equals(""+getResources().getString(R.string.one_month)))
				subscriprionDuration = "2";
			mPriceUSD = skuPriceinUSD;

			if (Float.parseFloat(usdPrice) < 99.99){

				SharedPreferenceUtility.getInstance(this).putString("PAYMENT_MODE", "Amazon InApp");

			}else
				paymentDialog(null, subPrice, userDetails, "1", subDuration, subPriceRident, "","",isPaymentThroughGoogle);
		}

		if(dialogSub!=null){
			dialogSub.dismiss();
		}
	}


	private void purchasePrice(String usdPrice) {

		// Picks the first tier at or above the price: with tiers 0.99, 1.99 and 4.99, a price of
		// 2.5 gives "4.99"; with no such tier the previous value stays.
		for (int i = 0; i < arrDouble.length; i++) {
			if (arrDouble[i] >= Double.parseDouble(usdPrice)) {
				skuPriceinUSD = "" + arrDouble[i];
				break;
			}
		}

	}
	private void paymentDialog(Issues issue, String localPrice,UserDetails userDetails, String subscription, String subDuration, String subPriceRident, String tierPrice, String subUsdPrice,boolean isPaymentThroughGoogle){
		// Maps the duration label to its code ("0" for a single issue) and hands over to
		// checkOutBrainTreePayment; with an issue its stored price is used, otherwise the given
		// price.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int orientation = getResources().getConfiguration().orientation;

		String currencyCode = currencyCodesDB;

		if (subDuration.equals("0"))
			subscriprionDuration = "0";
		else if (subDuration.equals(""+getResources().getString(R.string.one_year)))
			subscriprionDuration = "6";
		else if (subDuration.equals(""+getResources().getString(R.string.six_months)))
			subscriprionDuration = "5";
		else if (subDuration.equals(""+getResources().getString(R.string.three_months)))
			subscriprionDuration = "4";
		else if (subDuration.equals(""+getResources().getString(R.string.one_month)))
			subscriprionDuration = "2";

		//-------Brain Tree----------------//
		// subscription purchases pass no issue, so fall back to the given price
		checkOutBrainTreePayment(subscription, issue, issue != null ? issue.getEditionPrice() : localPrice,subPriceRident,userDetails.getUserID(),userDetails.getUsrEmail(),"",subUsdPrice,isPaymentThroughGoogle);
	}

	private void checkOutBrainTreePayment(String subscription, Issues issue, String localPrice,String subPriceRident,String uid,String email, String identifier,String subUsdPrice,boolean isPaymentThroughGoogle) {

		// Handles single-issue payments (subscription "0"). With Google billing it launches the
		// purchase with the payload "<user>###<edition>" and retries once after flagEndAsync;
		// otherwise it opens the web payment screen for request 120 with the local price.
		if (subscription == "0") {
			subscriprionDuration = "0";
			ITEM_SKU = "";
			if (mHelper != null) {
				SharedPreferenceUtility.getInstance(this).putString("PAYMENT_MODE", "GoogleInapp");
				String usdPrice = issue.getEditionPrice();
				String editionPriceIdentifier;
				if(singleIssuePaymentThroughGoogle)
					editionPriceIdentifier=issue.getEditionPriceIdentifier();
				else
					editionPriceIdentifier = new GetIdentifier().getIdentifier(usdPrice, subPriceList, identifierList);
				String developerPayload = userDetails.getUserID()+"###"+issue.getEditionId();
				try {
					mHelper.launchPurchaseFlow(this, editionPriceIdentifier, 10001, "inapp",mPurchaseFinishedListener, developerPayload);

				} catch (Exception e) {
					e.printStackTrace();
					mHelper.flagEndAsync();
					try {
						mHelper.launchPurchaseFlow(this, editionPriceIdentifier, 10001, "inapp",mPurchaseFinishedListener, developerPayload);

					} catch (Exception e1) {
						updateToast(getResources().getString(R.string.plz_try_few_seconds),mButtonsView);
						mHelper.flagEndAsync();
						e1.printStackTrace();
					}
				}
			} else {
				SharedPreferenceUtility.getInstance(this).putString("PAYMENT_MODE", "Brain Tree");
				mSubscriptionType = subscription;
				EDITION_PRICE = issue.getEditionPrice();
				edition_name = issue.getEditionName();

				mPriceinUSD = localPrice;
				// Local price = USD price × rate rounded to cents, e.g. 4.99 at 0.8 gives 3.99.
				float rate=(Float.parseFloat(localPrice)*Float.parseFloat(forexPriceDB));
				String clientTokenS = String.valueOf(Math.round(rate * 100.0) / 100.0);
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("userId", userDetails.getUserID());
				intent.putExtra("magId",""+magazineId);
				intent.putExtra("issueId", ""+issue.getEditionId());
				intent.putExtra("subscDuration", "");
				intent.putExtra("editionPrice", "USD "+localPrice);
				intent.putExtra("subscription", "0");
				intent.putExtra("itemId", "1");
				intent.putExtra("isGarvalix", "1");
				intent.putExtra("priceIdentifier", "");
				intent.putExtra("countryCode", ""+userDetails.getCountry_Code());
				intent.putExtra("local_cur", ""+currencyCodesDB);
				intent.putExtra("local_price", ""+clientTokenS);
				this.startActivityForResult(intent, 120);
			}
		}
	}
	private void googleInApp()
	{
		// Sets up billing with the key from resources; the local price is computed once setup
		// ends, whether or not it succeeded.
		String base64EncodedPublicKey = getResources().getString(R.string.edit_text_name);
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				}

				calculateLocalPrice();
			}
		});




		// google in app billing
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase1) {

				// A failed purchase is logged as cancelled and any returned purchase consumed; a
				// completed single issue is kept in purchase, and a subscription purchase is
				// consumed.
				if (result.isFailure()) {
					flurryPurchaseCancelled(result.getMessage(),""); //cancelled
					if(purchase1!=null)
						mHelper.consumeAsync(purchase1, null);
				} else {
					if(subscriprionDuration.equals("0"))
					{
						purchase = purchase1;
					}
					else
					{
						mHelper.consumeAsync(purchase1, null);
					}
				}
			}
		};
	}
	private void AppFlyerPurchaseTrack(String mUsdPrice, String single_issue, String paymentMode)
	{
		// Reports a purchase to AppsFlyer with revenue in USD and the magazine as content.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_revenue", mUsdPrice);
		eventValue.put("af_content_type", single_issue);
		eventValue.put("af_payment_info_available",paymentMode);
		eventValue.put("af_content_id", magazineId);
		eventValue.put("af_description", magazineName);
		eventValue.put("af_currency", "USD");
		AppsFlyerLib.getInstance().trackEvent(this, "af_purchase", eventValue);
	}

	private void refreshPurchaseForReader(boolean hasToCheckPurchase) {

		// Returns result 160 with the issue id and whether purchases must be rechecked, then
		// finishes so the caller can reopen the reader.
		Intent refreshReader = new Intent();
		refreshReader.putExtra("issueId", issueId);
		refreshReader.putExtra("hasToCheckPurchase",hasToCheckPurchase);
		setResult(160,refreshReader);
		finish();
	}


	private void flurryPaymentLog(String purchaseType, String paymentData, String paymentMode) {
		// Opens and closes a Flurry session; no event is logged here.
		String FLURRY_API_KEY = FlurryKey.getFlurryKey();
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		FlurryAgent.onEndSession(this);
	}
	private void setSharedPreferenceString(String purchaseType) {
		// Remembers the purchase type so the later Flurry success and cancel events can name it.
		SharedPreferenceUtility.getInstance(this).putString("purchase_type", purchaseType);
	}
	private void flurryPurchaseStarted() {
		// Marks a payment as started so a later cancellation is logged only once.
		isFlurryPaymentStarted = true;
		String purchaseType = SharedPreferenceUtility.getInstance(this).getString("purchase_type", "");
		if(purchaseType!=null && !purchaseType.isEmpty()){
			try {
				String FLURRY_API_KEY = FlurryKey.getFlurryKey();
				FlurryAgent.onStartSession(this, FLURRY_API_KEY);
				FlurryAgent.onEndSession(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void flurryPurchaseSuccess(String paymentData) {
		// Logs a successful purchase with the remembered type and the payment data.
		String purchaseType = SharedPreferenceUtility.getInstance(this).getString("purchase_type", "");
		if(purchaseType!=null && !purchaseType.isEmpty()){
			try {
				String FLURRY_API_KEY = FlurryKey.getFlurryKey();
				FlurryAgent.onStartSession(this, FLURRY_API_KEY);
				new FlurryLogEvent(this).flurryPurchasingSuccessfull(purchaseType, paymentData);
				FlurryAgent.onEndSession(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void flurryPurchaseCancelled(String message, String paymentData) {
		// Runs once per started payment: the flag is cleared on the first cancellation.
		if(isFlurryPaymentStarted) {
			isFlurryPaymentStarted = false;
			SharedPreferenceUtility prefrence = SharedPreferenceUtility.getInstance(this);
			userDetails.getUserID();
			String purchaseType = prefrence.getString("purchase_type", "");
			if(purchaseType!=null && !purchaseType.isEmpty()){
				try {
					String FLURRY_API_KEY = FlurryKey.getFlurryKey();
					FlurryAgent.onStartSession(this, FLURRY_API_KEY);
					FlurryAgent.onEndSession(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void calculateLocalPrice(){

		// Price × rate rounded to cents, prefixed by the currency symbol: 4.99 at 0.8 becomes
		// "<symbol> 3.99". Free editions get an empty price.
		if (!issue.getEditionPrice().contains("FREE") && !issue.getEditionPrice().contains("Free") && !issue.getEditionPrice().contains("free")) {
			float tp=Float.parseFloat(forexPriceDB)*Float.parseFloat(issue.getEditionPrice());
			String clientTokenS= String.valueOf(Math.round(tp*100.0)/100.0);
			localPrice=currencySymbolDB + " " + clientTokenS;

		} else
			localPrice = "";
	}

	public String getLocalPrice(){
		return localPrice;
	}


	private void autoLogin(final String identifier, final String subDuration, final String usdPrice,final boolean isPaymentThroughGoogle){
		// Creates a guest account on the server so a Google subscription can be bought without
		// logging in. A usable id (not empty, "0", "-1", "-2" or "-3") is saved as a new user,
		// flagged so a cancelled purchase can undo it, and the price click is replayed.
		Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility.getInstance(this);
		String udid = androidID;
		String token = sharePref.getString(Constants.registrationId, "");
		String language = "en";
		String country_code = userDetails.getCountry_Code();
		String dev = "android";
		String app_version = "" + Utility.getAppVersion(this);
		String mid = magazineId;
		ApiServices ap = EvrorexService.getNormalServicess();
		Call<AutoLogin> autoLoginCall = ap.guestLogin(udid, token, language, country_code, dev, app_version, mid);
		autoLoginCall.enqueue(new retrofit2.Callback<AutoLogin>() {
			@Override
			public void onResponse(Call<AutoLogin> call, Response<AutoLogin> response) {
				String uid = Security.getD(response.body().getUserId(),"");
				String uuid = Security.getD(response.body().getUuid(),"");

				if (uid != null && !uid.isEmpty() && !uid.equals("0") && !uid.equals("-1") && !uid.equals("-2") && !uid.equals("-3")){
					sharePref.putString("uid", uid);
					sharePref.putString("uuid", uuid);
					sharePref.putString("email", "");
					sharePref.putString(Constants.isNewUser, "1");
					ContentValues initialValues = new ContentValues();
					initialValues.put("user_id", uid);
					initialValues.put("uuid", uuid);
					db.insert_UserDetails(initialValues);
					userDetails = db.getUserDetails();
					onPriceClick( identifier,  subDuration,  usdPrice, isPaymentThroughGoogle);
				}
				else{
					Toast.makeText(MuPDFActivity.this, "Oops something went wrong.", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<AutoLogin> call, Throwable t) {
				Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.please_check_your_internet),Toast.LENGTH_LONG).show();
			}
		});

	}

	private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void...params) {
			// Reloads the user's subscriptions from DynamoDB into the local DB with a refresh
			// time, then restarts the reader so access is recomputed.
			try {
				ArrayList<SubscribedMagazines> subscribedMagazinesList=mDynamoDb.getSubscribedMagazines(""+userDetails.getUuID(), "0");

				db.insert_Subscribed_Magazines(subscribedMagazinesList);

				ContentValues initialValues=new ContentValues();
				initialValues.put("sub_lst_ad_dt", ""+(System.currentTimeMillis()/1000));
				db.insert_UserDetails(initialValues);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Bitmap onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissUserProgress();
			refreshPurchaseForReader(true);
			return null;
		}

	}

	private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void...params) {
			// Reloads the user's purchases from DynamoDB into the local DB with a refresh time,
			// then restarts the reader so access is recomputed.
			try {
				ArrayList<PurchasedMagazine> purchasedMagazinesList=mDynamoDb.getPurchasedMagazines(""+userDetails.getUuID(), "0");
				
				db.insert_Purchase_Magazines(purchasedMagazinesList);

				ContentValues initialValues=new ContentValues();
				initialValues.put("pur_lst_ad_dt", ""+(System.currentTimeMillis()/1000));
				db.insert_UserDetails(initialValues);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Bitmap onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissUserProgress();
			refreshPurchaseForReader(true);
			return null;
		}
	}

	@Override
	public void onPriceClick(String identifier, String subDuration, String usdPrice, boolean isPaymentThroughGoogle) {
		// Maps the plan's duration label to its code ("0" when none matches). Google payments need
		// a logged-in user, otherwise a guest login comes first; other payments open the web
		// payment screen for logged-in users and login for the rest.
		subscribeDialog.dismiss();
		if(subDuration.equalsIgnoreCase(""+getResources().getString(R.string.one_year)))
			subscriprionDuration="6";
		else if(subDuration.equalsIgnoreCase(""+getResources().getString(R.string.six_months)))
			subscriprionDuration="5";
		else if(subDuration.equalsIgnoreCase(""+getResources().getString(R.string.three_months)))
			subscriprionDuration="4";
		else if(subDuration.equalsIgnoreCase(""+getResources().getString(R.string.one_month)))
			subscriprionDuration="2";
		else
			subscriprionDuration="0";
		if (isPaymentThroughGoogle && mHelper !=null) {
			if (userDetails.getUserID()!=null && !userDetails.getUserID().equals("") && !userDetails.getUserID().equals("0")) {
				ITEM_SKU = identifier;
				try {
					mHelper.launchPurchaseFlow(MuPDFActivity.this, identifier,
							10001, IabHelper.ITEM_TYPE_SUBS,
							mPurchaseFinishedListener, userDetails.getUserID());	
				} catch (Exception e) {
					e.printStackTrace();
					mHelper.flagEndAsync();
					try{
						mHelper.launchPurchaseFlow(MuPDFActivity.this, identifier,
								10001, IabHelper.ITEM_TYPE_SUBS,
								mPurchaseFinishedListener, userDetails.getUserID());
					}catch (Exception e1) {
						e1.printStackTrace();
						mHelper.flagEndAsync();
						Toast.makeText(MuPDFActivity.this,"Please try again after sometime", Toast.LENGTH_LONG).show();
					}

				}
			} else {
				autoLogin(identifier, subDuration, usdPrice, isPaymentThroughGoogle);
			}
		} else {
			if (userDetails.getUserID()!=null && !userDetails.getUserID().equals("") && !userDetails.getUserID().equals("0")) {
				mPriceinUSD = usdPrice;
				EDITION_PRICE = "USD "+usdPrice;
				edition_name = magazineId;
				// Local price = USD price × rate rounded to cents, shown on the payment screen
				// next to the USD price.
				float forexRate = Float.parseFloat(usdPrice)*Float.parseFloat(forexPriceDB);
				String localPrice = String.valueOf(((double)Math.round(forexRate*100.00))/100.00);
				Intent intent = new Intent(MuPDFActivity.this, WebViewActivity.class);
				intent.putExtra("userId", userDetails.getUserID());
				intent.putExtra("magId", ""+magazineId);
				intent.putExtra("issueId", "");
				intent.putExtra("subscDuration", ""+subscriprionDuration);
				intent.putExtra("editionPrice", EDITION_PRICE);
				intent.putExtra("subscription", "1");
				intent.putExtra("itemId", "1");
				intent.putExtra("isGarvalix", "1");
				intent.putExtra("priceIdentifier", "");
				intent.putExtra("countryCode", ""+userDetails.getCountry_Code());
				intent.putExtra("local_cur", ""+currencyCodesDB);
				intent.putExtra("local_price", localPrice);
				startActivityForResult(intent, 120);
			} else {
				gotoLoginScreen();
			}
		}
	}

	@Override
	public void onPurchaseResponseFromServer(boolean isSub, Flag flag) {
		// Flag "1" means the server accepted the purchase, so the matching list is reloaded;
		// anything else ends with a message.
		if (flag != null) {
			if (flag.getFlag().equals("1")) {
				if (isSub) {
					new GetSubscribedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					new GetPurchasedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
			} else {
				dismissUserProgress();
				Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
			}
		} else {
			dismissUserProgress();
			Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPurchaseFailed() {
		dismissUserProgress();
		Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
	}

	class ImageAdapter extends BaseAdapter{
		/** The parent context */
		private Context mContext;
		ViewHolder holder;
		public LayoutInflater mInflater;
		/**
		 * One thumbnail per pagesList entry; the gallery position is the entry index.
		 */
		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}	
		public int getCount() {
			return pagesList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView==null){
				try {
					holder=new ViewHolder();
					convertView=mInflater.inflate(R.layout.mupdfactivity_thumbnail, null);
					holder.layout_thumbnail_gallery=(LinearLayout)convertView.findViewById(R.id.layout_thumnail_gallery);
					holder.thumb_image=(ImageView)convertView.findViewById(R.id.thumb_image);
					holder.page_no=(TextView)convertView.findViewById(R.id.page_no1);
					holder.thumbImageFrame=(FrameLayout)convertView.findViewById(R.id.thumb_image_frame);
					holder.easyRead = (ImageView)convertView.findViewById(R.id.is_easy_read_available);

					// Thumbnail sizes: phones 85 × 120 dp inside a 100 × 155 dp cell, tablets 125
					// × 160 dp inside 140 × 195 dp.
					if (screenType.equals("1")) {
						holder.imageLayoutParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics()));
						holder.imageLayoutParams.topMargin = topMargin;
						holder.layoutParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155, getResources().getDisplayMetrics()));
					} else {
						holder.imageLayoutParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
						holder.imageLayoutParams.topMargin = topMargin;
						holder.layoutParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195, getResources().getDisplayMetrics()));
					}

					// Left to right, even device paths lean left and odd ones right, with no
					// padding on the touching side, so printed pages 2 and 3 sit against each
					// other; the first and last thumbnails are padded on every side. Right-to-left
					// issues mirror this. The placement is set only when a view is first created.
					if (!pagesList.get(position).getDevicePath().equals("")) {
						if (isRightLeft.equalsIgnoreCase("0")) {							
							if (Integer.parseInt(pagesList.get(position).getDevicePath())%2 == 0) {
								if (position == 0) {
									holder.thumb_image.setPadding(padding, padding, padding, padding);
								} else {
									holder.thumb_image.setPadding(0, padding, padding, padding);
								}

								holder.imageLayoutParams.gravity = Gravity.LEFT;
							} else {
								if (position == pagesList.size()-1) {
									holder.thumb_image.setPadding(padding, padding, padding, padding);
								} else {
									holder.thumb_image.setPadding(padding, padding, 0, padding);
								}
								holder.imageLayoutParams.gravity = Gravity.RIGHT;
							}
						} else {
							if (Integer.parseInt(pagesList.get(position).getDevicePath())%2 == 0) {	
								holder.imageLayoutParams.gravity = Gravity.RIGHT;
							} else {
								holder.imageLayoutParams.gravity = Gravity.LEFT;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					holder.layout_thumbnail_gallery.setLayoutParams(holder.layoutParams);
					holder.thumbImageFrame.setLayoutParams(holder.imageLayoutParams);
					if (!pagesList.get(position).getDevicePath().equals("")) {
						holder.thumb_image.setImageResource(R.drawable.pageplaceholder);
					}
					convertView.setTag(holder);
				}
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// The easy-read badge follows the entry's flag on every bind.
			if (pagesList.get(position).isEasyRead())
				holder.easyRead.setVisibility(View.VISIBLE);
			else
				holder.easyRead.setVisibility(View.GONE);

			try{
				holder.page_no.setText(pagesList.get(position).getTitle());
				if (pagesList.get(position).getDevicePath().equals("")) {
					if (pagesList.get(position).getThumbNailURL().equals("")) {
						imageLoader.displayImage(pagesList.get(position).getThumbNailURL(),holder.thumb_image, 1);
					} else {
						imageLoader.displayImage(pagesList.get(position).getThumbNailURL(),holder.thumb_image, 1);
					}
				} else {
					imageLoader.displayImage(pagesList.get(position).getThumbNailURL(), holder.thumb_image, 1);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	class ShareClipping extends AsyncTask<Void, Void, Uri> {

		@Override
		protected Uri doInBackground(Void... params) {
			{
				String path = EvrorexApp.ROOT_DIRECTORY+"/Evrorex/.TempClipping/";
				File f = new File(path);
				String imgName = ""+System.currentTimeMillis();

				if(!f.exists()){
					f.mkdirs();
				}
				File file = new File(path,imgName+".png");
				if (file.exists()) {
					file.delete();
				}

				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream);
				mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				try {
					bos.flush();
					bos.close();
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mEntireBm = null;
				return Uri.fromFile(file);
			}
		}

		@Override
		protected Bitmap onPostExecute(Uri inputUri) {
			super.onPostExecute(inputUri);

			String path = EvrorexApp.ROOT_DIRECTORY+"/Evrorex/.ClippingImages/";
			File f = new File(path);
			String imgName = (System.currentTimeMillis()/1000)+androidID.substring(0, 5);

			if(!f.exists()){
				f.mkdirs();
			}
			mClippingImagePath = new File(path,imgName+".jpg");
			
			Crop.of(inputUri, Uri.fromFile(mClippingImagePath)).withMaxSize(1500, 1500).start(MuPDFActivity.this);
			return null;
		}
	}

	class DownloadFileAsyncTask extends AsyncTask<String, Void, Void> {

		/**
		 * Progress dialog shown while a tap-target media file downloads.
		 */
		ProgressDialog mDialog;

		DownloadFileAsyncTask() {
			mDialog = new ProgressDialog(context);
		}

		String filePath;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.setMessage("Loading");
			mDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			// Downloads when the file is absent or empty, then plays it from the edition folder.
			filePath = path+"/"+params[1];
			if (!new File(filePath).exists()) {
				try {
					downloadFileFromUrl(params[0], params[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(new File(filePath).exists() && new File(filePath).length() == 0)
			{
				try{
					new File(filePath).delete();
					downloadFileFromUrl(params[0], params[1]);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected Bitmap onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Intent videointent = new Intent(MuPDFActivity.this,VideoPlayer.class);
			videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);	
			videointent.putExtra("path", filePath);
			videointent.putExtra("duration", 0);
			videointent.putExtra("source", 0);
			startActivity(videointent);
			return null;
		}
	}


	/**
	 * @ClassName: LoadPDFAsyncTask
	 * @Description: downloads advertisement html files in background
	 * 
	 */
	@SuppressLint("NewApi")
	public class LoadPDFAsyncTask extends AsyncTask<Void, String, Void> {
		/**
		 * Cleared to stop the page loop; downloadFile also stops writing when it turns false.
		 */
		boolean running = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the page label and shows the overall download percentage, starting at 0%.
			totalDownloadedPages = 0;
			mPageNumberView.setVisibility(View.GONE);
			mDownloadPercentageLayout.setVisibility(View.VISIBLE);
			downloadingPercentage = 0;
			mDownloadedPercentage.setText(downloadingPercentage+"%");
		}

        @Override
        protected Void doInBackground(Void... params) {


            // Walks pagesList in reading order (reversed for right-to-left). Each PDF entry is
            // downloaded as "<index>.pdf" from page number index + 1 if absent, then rendered to a
            // full image and a "_1" thumbnail if those are absent or empty. Zip ad entries are
            // fetched and unzipped unless an index.html exists at the top or one folder down.
            if (isRightLeft.equals("0")) {
                for (int i = 0; i < pagesList.size(); i++) {

                    if (running) {

                        //if this is a page and not an advertisement
                        if (!pagesList.get(i).getDevicePath().equals("")) {
                            File file = new File(path, pagesList.get(i).getDevicePath() + ".pdf");

                            if (!file.exists()) {

                                if (isPreview) {
                                    downloadFile(editionPdfURL + "/"
                                                    + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf",
                                            pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                } else {
                                    // The first page fetched for an issue never downloaded before
                                    // triggers the server check on the main thread.
                                    if (i == 0 && hasToCheckWithServer) {
                                        hasToCheckWithServer = false;
                                        publishProgress(new String[]{"-3"});
                                    }
                                    if (issei.equals("1"))
                                        downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                    else
                                        downloadFile(editionPdfURL + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                }
                            }
                            if (file.exists()) {

                                totalDownloadedPages++;

                                try {
                                    File f = new File(
                                            thumbPath + "/" + pagesList.get(i).getDevicePath());

                                    if (!f.exists() && !isCoreNull) {//if the image file is not present.

                                        // When thumbnails live elsewhere (SEI previews), an image
                                        // already in the page folder is moved over instead of
                                        // rendering again.
                                        if (!path.equalsIgnoreCase(thumbPath)) {//if both of the paths are not same
                                            if (new File(path + "/" + pagesList.get(i).getDevicePath()).exists())//then check if the image already exists in the normal path
                                            {
                                                copyFile(new File(path + "/" + pagesList.get(i).getDevicePath()), new File(thumbPath + "/" + pagesList.get(i).getDevicePath()));
                                            } else
                                                createImageFromPDF(Integer.parseInt(pagesList.get(i)
                                                        .getDevicePath()), i, false, -1);
                                        } else
                                            createImageFromPDF(Integer.parseInt(pagesList.get(i)
                                                    .getDevicePath()), i, false, -1);
                                    } else if (!isCoreNull) {
                                        if (f.length() == 0) {
                                            f.delete();
                                            createImageFromPDF(Integer.parseInt(pagesList
                                                    .get(i).getDevicePath()), i, false, -1);
                                        } else {
                                            // The page size and links are loaded into core for
                                            // pages whose images already exist.
                                            core.getPageSize(Integer.parseInt(pagesList.get(i)
                                                    .getDevicePath()), 0);
                                            core.getPageLinks(Integer.parseInt(pagesList
                                                    .get(i).getDevicePath()), 0);
                                            File f1 = new File(thumbPath + "/" + pagesList.get(i).getDevicePath() + "_1");

                                            if (!f1.exists() && !isCoreNull) {
                                                if (path.equalsIgnoreCase(thumbPath))
                                                    storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
                                                else {
                                                    if (new File(path + "/" + pagesList.get(i).getDevicePath() + "_1").exists())
                                                        copyFile(new File(path + "/" + pagesList.get(i).getDevicePath() + "_1"), new File(thumbPath + "/" + pagesList.get(i).getDevicePath() + "_1"));
                                                    else
                                                        storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            if (pagesList.get(i).getType().equals("zip")) {
                                // Campaign pages live in a shared ads folder per campaign, so one
                                // download serves every issue.
                                if (pagesList.get(i).isDirectDownload()) {

                                    boolean fileHasToDownload = true;
                                    File hFile = new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/ads/" + pagesList.get(i).getCampaignId() + "/" + pagesList.get(i).getTitle());


                                    if (hFile != null && hFile.exists() && hFile.isDirectory() && hFile.list() != null) {

                                        if (!new File(hFile + "/index.html").exists()) {
                                            for (int z = 0; z < hFile.list().length; z++) {
                                                if (new File(hFile + "/" + hFile.list()[z] + "/index.html").exists()) {
                                                    fileHasToDownload = false;
                                                    break;
                                                }
                                            }
                                        } else
                                            fileHasToDownload = false;
                                    }

                                    if (fileHasToDownload) {
                                        download_Evrorex_Ad(pagesList.get(i).getUrl(), pagesList.get(i).getTitle(), i, pagesList.get(i).getCampaignId());
                                    }
                                } else {
                                    boolean fileHasToDownload = true;
                                    // Issue ads live in the edition's ads folder, named by their
                                    // ad page number.
                                    File hFile = new File(path + "/ads/" + pagesList.get(i).getAdPageNo());

                                    if (hFile != null && hFile.exists() && hFile.isDirectory()) {

                                        if (!new File(hFile + "/index.html").exists()) {
                                            for (int z = 0; z < hFile.list().length; z++) {
                                                if (new File(hFile + "/" + hFile.list()[z] + "/index.html").exists()) {
                                                    fileHasToDownload = false;
                                                    break;
                                                }
                                            }
                                        } else
                                            fileHasToDownload = false;

                                        if (fileHasToDownload) {
                                            String HTML_download_url;
                                            if (issei.equalsIgnoreCase("1")) {
                                                HTML_download_url = editionPdfURL + "/" + seiFilePath + "/" + pagesList.get(i).getAdPageNo() + ".zip";
                                                download_HTML_File(HTML_download_url, i);
                                            } else {
                                                HTML_download_url = editionPdfURL + "/" + pagesList.get(i).getAdPageNo() + ".zip";
                                                download_HTML_File(HTML_download_url, i);
                                            }
                                        }
                                    } else {
                                        String HTML_download_url;
                                        if (issei.equalsIgnoreCase("1")) {
                                            HTML_download_url = editionPdfURL + "/" + seiFilePath + "/" + pagesList.get(i).getAdPageNo() + ".zip";
                                            download_HTML_File(HTML_download_url, i);
                                        } else {
                                            HTML_download_url = editionPdfURL + "/" + pagesList.get(i).getAdPageNo() + ".zip";
                                            download_HTML_File(HTML_download_url, i);
                                        }
                                    }
                                }
                            }

                        }

                    } else
                        break;
                }
            } else {

                for (int i = pagesList.size() - 1; i >= 0; i--) {

                    if (running) {

                        //if this is a page and not an advertisement.
                        if (!pagesList.get(i).getDevicePath().equals("")) {
                            File file = new File(path, pagesList.get(i).getDevicePath()
                                    + ".pdf");

                            if (!file.exists()) {

                                if (isPreview) {
                                    downloadFile(editionPdfURL + "/"
                                                    + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf",
                                            pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                } else {

                                    if (i == pagesList.size() - 1 && hasToCheckWithServer) {
                                        hasToCheckWithServer = false;
                                        publishProgress(new String[]{"-3"});
                                    }
                                    if (issei.equals("1"))
                                        downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                    else
                                        downloadFile(editionPdfURL + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                }
                            }

                            if (file.exists()) {

                                totalDownloadedPages++;

                                try {
                                    File f = new File(
                                            thumbPath + "/" + pagesList.get(i).getDevicePath());
                                    if (!f.exists() && !isCoreNull) {
                                        createImageFromPDF(Integer.parseInt(pagesList.get(i)
                                                .getDevicePath()), i, false, -1);
                                    } else if (!isCoreNull) {
                                        if (f.length() == 0) {
                                            f.delete();
                                            createImageFromPDF(Integer.parseInt(pagesList
                                                    .get(i).getDevicePath()), i, false, -1);
                                        } else {
                                            core.getPageSize(Integer.parseInt(pagesList.get(i)
                                                    .getDevicePath()), 0);
                                            core.getPageLinks(Integer.parseInt(pagesList
                                                    .get(i).getDevicePath()), 0);
                                            File f1 = new File(thumbPath + "/" + Integer.parseInt(pagesList.get(i).getDevicePath()) + "_1");

                                            if (!f1.exists() && !isCoreNull)
                                                storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    } else
                        break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Progress codes: four values (position, bytes so far, total bytes, dynamic flag)
            // update the page and overall progress; "-1,view,thumb" refreshes a rendered page and
            // its thumbnail; "-4,pos" reloads an ad page; "-3" runs the server check; "-5" reports
            // being offline.
            super.onProgressUpdate(values);

            if (values != null && values.length > 1) {
                if (dDownload != null && dDownload.running) {
                    setIndividualPageProgress(values[0], values[1], values[2]);
                } else {

                    setIndividualPageProgress(values[0], values[1], values[2]);

                    // Overall percentage = finished pages × (100 / page count) plus this page's
                    // share: with 20 pages, position 4 and 50000 of 100000 bytes, 20 + 2.5 gives
                    // 22. It only updates from the main download (flag "0") and never goes down.
                    currentProgressLength = Float.parseFloat(values[0]) * (100f / noOfPages);

                    float mPercentage = (float) Integer.parseInt(values[1]) / Integer.parseInt(values[2]);
                    float currentPercentage = mPercentage * (100f / noOfPages);

                    if ((int) (currentPercentage + currentProgressLength) > downloadingPercentage) {

                        if (values[values.length - 1].equalsIgnoreCase("0") ) {
                            downloadingPercentage = (int) (currentPercentage + currentProgressLength);
                            mDownloadedPercentage.setText(String.valueOf(downloadingPercentage) + " %");
                        }
                    }
                }
            }
            else if (values != null && values[0].startsWith("-1")) {
                int refreshViewNo = Integer.parseInt(values[0].split(",")[1]);
                int thumbViewPosition = Integer.parseInt(values[0].split(",")[2]);

                // Single pages refresh only within one view of the current index; spreads map the
                // last entry to the last spread and even entries to spread entry/2.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
                    if (refreshViewNo == mDocView.getDisplayedViewIndex() || refreshViewNo == mDocView.getDisplayedViewIndex() - 1 || refreshViewNo == mDocView.getDisplayedViewIndex() + 1)
                        mDocView.refreshView(pdfAdapter, refreshViewNo);
                } else {
                    if (refreshViewNo == (pagesList.size() - 1))
                        mDocView.refreshView(pdfAdapter, (pagesList.size() / 2) + 1);
                    else if (refreshViewNo % 2 == 0)
                        mDocView.refreshView(pdfAdapter, refreshViewNo / 2);
                }


                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
                    if (refreshViewNo == mDocView.getDisplayedViewIndex() && !(mDocView.getDisplayedView() instanceof WebPageView)) {
                        ((MuPDFPageView) mDocView.getDisplayedView()).update();
                    }
                } else {
                    if (refreshViewNo == (mDocView.getDisplayedViewIndex() * 2) && !(mDocView.getDisplayedView() instanceof WebPageView))
                        ((MuPDFPageView) mDocView.getDisplayedView()).update();
                    else if (refreshViewNo == (pagesList.size() - 1) && !(mDocView.getDisplayedView() instanceof WebPageView))
                        ((MuPDFPageView) mDocView.getDisplayedView()).update();
                }

                if (mButtonsVisible) {

                    try {
                        // Without a thumbnail position the view position picks the gallery child;
                        // the view's thumbnail URL is reloaded into it.
                        if (thumbViewPosition == -1) {
                            View v = mthumbnailGallery.getChildAt(refreshViewNo - mthumbnailGallery.getFirstVisiblePosition());

                            ImageView iv = (ImageView) v.findViewById(R.id.thumb_image);

                            iv.setImageURI(Uri.parse(pagesList.get(refreshViewNo).getThumbNailURL()));
                        } else {
                            View v = mthumbnailGallery.getChildAt(thumbViewPosition - mthumbnailGallery.getFirstVisiblePosition());

                            ImageView iv = (ImageView) v.findViewById(R.id.thumb_image);

                            iv.setImageURI(Uri.parse(pagesList.get(thumbViewPosition).getThumbNailURL()));
                        }


                        mthumbnailGallery.post(new Runnable() {
                            @Override
                            public void run() {
                                highLightGallery(adPageCount());
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (values != null && values[0].startsWith("-4")) {
                int refreshViewNo = Integer.parseInt(values[0].split(",")[1]);

                // An ad page finished unzipping while on screen in portrait is rebuilt so it shows
                // its content.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && refreshViewNo == mDocView.getDisplayedViewIndex() && (mDocView.getDisplayedView() instanceof WebPageView)) {
                    mDocView.refreshView(pdfAdapter, refreshViewNo);
                    pdfAdapter.notifyDataSetChanged();
                    mDocView.setDisplayedViewIndex(refreshViewNo);

                }
            } else if (values[0].equals("-3")) {
                soapParseDownloadStarted("1", uid, editionId, "0", androidID, "android", "android", readType, magazineId, "");
            } else if (values[0].equals("-5")) {
                if (!isToastDisplayed && !Utility.isOnline(myActivity)) {
                    isToastDisplayed = true;
                    updateToast(getResources()
                            .getString(R.string.please_check_your_internet), mButtonsView);
                    // keep the offline toast from being shown again for 20 seconds
                    new CountDownTimer(20000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            isToastDisplayed = false;

                        }
                    }.start();
                }
            }
        }

        @Override
        protected Bitmap onPostExecute(Void result) {
            super.onPostExecute(result);
            mDownloadPercentageLayout.setVisibility(View.GONE);
            mPageNumberView.setVisibility(View.VISIBLE);
            pdfAdapter.notifyDataSetChanged();
            return null;
        }
		
		private void copyFile(File src, File dst) {
			// Copies the file and then deletes the source, moving it.
			try {

				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst);

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				src.delete();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		
		private void setIndividualPageProgress(String i, String currentCompareLength, String totalLength){
				
			if(!(mDocView.getDisplayedView() instanceof WebPageView))
			{		
				if(mDocView.getDisplayedView() != null)
				{
					String pageIndex = MuPDFActivity.this.mDocView.getDisplayedViewIndex() + "";
					float singlePage_currentProgressLength = Float.parseFloat(i);
					float singlePage_currentPercentage = ((float) Integer.parseInt(currentCompareLength)/Integer.parseInt(totalLength))*100;
					int status = (int)(singlePage_currentProgressLength+singlePage_currentPercentage);
					status = status - 2;
					
						if(status<=0)
							status=0;
					
					
					if(screenOrientation == Configuration.ORIENTATION_PORTRAIT)
					{
						if(Integer.parseInt(pageIndex) == Integer.parseInt(i))
						{
							if(status<100){
								((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());
							}
						}
					}
					else
					{
						if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode){
							if(Integer.parseInt(pageIndex) == Integer.parseInt(i))
							{
								
								if(status<100){
									
									((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());
								}
							}	
						}else{
							// Two-page spread: the progress belongs to the left or the right page
							int mLeftView = mDocView.getDisplayedViewIndex()*2 - 1;
							int mRightView = mDocView.getDisplayedViewIndex()*2;
							
							if(mLeftView == Integer.parseInt(i)){
								
								if(status<100){
									((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());	
								}
							}else{
								if(mRightView == Integer.parseInt(i)){
									if(status<100)
										((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, false, mDocView.getDisplayedViewIndex());
								}
							}
						}
					}
				}
			}

		}
		
		private void createImageFromPDF(int page, int viewPosition, boolean isDynamicDownload, int thumbPosition ){
			
			AsyncTask<RenderImage, Void, Void> createImageFromPdf = new AsyncTask<RenderImage, Void, Void>() {

				@Override
				protected Void doInBackground(RenderImage... params) {
					
					if(mEntire!=null && !isCoreNull) synchronized (MuPDFActivity.this) {
						try {
							RenderImage curr = params[0];
							
							if (!(new File(path, curr.getPage()+"")).exists())
					        {
								mEntire.setBm(null);
								
								PointF mSize = core.getPageSize(curr.getPage(), 1);
						        // Fit scale for the portrait view: a 600 × 800 page on a 1080 ×
						        // 1920 view scales by min(1.8, 2.4) = 1.8 to 1080 × 1440. Phones,
						        // upscaled pages and a fixed set of magazine ids render at that
						        // size; tablets otherwise keep the page's own size.
						        sourceScale = Math.min((float)screenWidthForView / mSize.x, (float)screenHeightForView / mSize.y);
								viewSize = new PointF((int)(mSize.x * sourceScale), (int)(mSize.y * sourceScale));
								
								if(screenType.equals("1") || viewSize.x > mSize.x || viewSize.y > mSize.y || magazineId.equalsIgnoreCase("1318") || magazineId.equalsIgnoreCase("7244") || magazineId.equalsIgnoreCase("7395") || magazineId.equalsIgnoreCase("4801") || magazineId.equalsIgnoreCase("13027")){
									mSize = viewSize;
								}
						        
						        
						        core.drawPage(mEntire, (int)(mSize.x), (int)(mSize.y), 0, 0, (int)(mSize.x), (int)(mSize.y), curr.getPage());
						        core.getPageLinks(curr.getPage(), 1);
						        
						        storeImage(mEntire.getBm(), curr.getPage(), curr.getViewPosition(), curr.getThumbPosition());
						        
						        mEntire.setBm(null);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
					return null;
				}
				
			};
			
			RenderImage curr = new RenderImage();
			curr.setPage(page);
			curr.setViewPosition(viewPosition);
			curr.setIsDynamicDownload(isDynamicDownload);
			curr.setThumbPosition(thumbPosition);
			
			
			if(isDynamicDownload){
				createImageFromPdf.executeOnExecutor(new ThreadPerTaskExecutor(), curr);
			}else{
				createImageFromPdf.execute(curr);
			}
			
		}
		public String downloadFile(String mURL, String fileName, int position, int dynamicDownload) {

			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection conexion;
			long lenghtOfFile = 0;
			String imageFilePath = "";
			File f;
			try {

				if(issthree.equals("1"))//For S3 images
				{
					try{
						
						input = s3.getDataForObject(bucketname, mURL);
						lenghtOfFile = s3.getContentLength();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					URL url = new URL(mURL);

					URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
					url = uri.toURL();

					conexion = (HttpURLConnection) url.openConnection();
					conexion.setInstanceFollowRedirects(false);

					conexion.connect();

					if (conexion.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) { // Check for Response code 301

						String tempUrl = conexion.getHeaderField("Location"); // get REDIRECT URL
						conexion.disconnect();

						url = new URL(tempUrl);
						conexion = (HttpURLConnection) url.openConnection();
						conexion.setInstanceFollowRedirects(false);
						conexion.connect(); //SECOND REQUEST
					}

					input = new BufferedInputStream(url.openStream());
					lenghtOfFile = conexion.getContentLength(); // FINAL URL image file size
					conexion.disconnect();
				}
				
				f = new File(path + "/temp"+fileName);
				f.createNewFile();

				output = new FileOutputStream(path + "/temp"+fileName);
				byte data[] = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
					
					if(!running)
					{
						break;
					}			
				
					output.write(data, 0, count);
					if(isRightLeft.equals("0"))
					{
						publishProgress("" + position, "" + f.length(), ""+lenghtOfFile, ""+dynamicDownload);
					}
					else
					{
						publishProgress("" + totalDownloadedPages, "" + f.length(),""+lenghtOfFile, ""+dynamicDownload);
					}
				}
				
				
				if(f.length()!= lenghtOfFile)
				{
					f.delete();
				}
				else
				{
					f.renameTo(new File(path+"/"+fileName));
					// For the main download, the finished file's index becomes the downloaded-page
					// count: "7.pdf" sets it to 7.
					if(!isPreview && dynamicDownload == 0)
					{
						totalDownloadedPages = Integer.parseInt(fileName.split("\\.")[0]);
					}
				}
				
			} catch (Exception e) {

				e.printStackTrace();
				publishProgress("-5");
			}
			finally
			{
				try {
					
						if (output != null) {
							output.flush();
							output.close();
						}
						if(input!=null){
							input.close();
						}
						
						// The S3 connection is closed only after main-loop downloads, not
						// on-demand ones.
						if(issthree.equals("1") && dynamicDownload == 0)
						{
							s3.close();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			return imageFilePath;
		}
		
		private void download_Evrorex_Ad(String url, String fileName, int position, String campaignId){
			// Downloads a campaign zip into the shared ads folder for its campaign, unzips it and
			// reports "-4,position"; the zip is deleted afterwards in every case.
			File filename;
			String HTML_Path = EvrorexApp.ROOT_DIRECTORY+"/Evrorex/ads/"+campaignId;
			File mainFolder = new File(HTML_Path);
			if(!mainFolder.exists()){
				mainFolder.mkdirs();
			}
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection conexion;
			long lenghtOfFile = 0;
			filename = new File(mainFolder.getPath()+"/"+fileName+".zip");
			try {
				URL murl = new URL(url);
				
				URI uri = new URI(murl.getProtocol(), murl.getUserInfo(), murl.getHost(), murl.getPort(), murl.getPath(), murl.getQuery(), murl.getRef());
				murl = uri.toURL();
				
				conexion = (HttpURLConnection) murl.openConnection();
				conexion.setInstanceFollowRedirects(false);
				conexion.connect();

				if(conexion.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM){ // Check for Response code 301

					String tempUrl  = conexion.getHeaderField("Location"); // get REDIRECT URL
					conexion.disconnect();
					murl = new URL(tempUrl);
					conexion = (HttpURLConnection) murl.openConnection();
					conexion.setInstanceFollowRedirects(false);
					conexion.connect(); //SECOND REQUEST
				}
				
				input = new BufferedInputStream(murl.openStream());
				lenghtOfFile = conexion.getContentLength(); // FINAL URL image file size
				filename.createNewFile();
				
				output = new FileOutputStream(filename);
				byte data[] = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
								
					output.write(data, 0, count);
				}
				
				if(filename.length() != lenghtOfFile){
					filename.delete();
				}
				
				unzipFile(filename);
				publishProgress("-4,"+position);
				
				
			} catch (Exception e) {

				e.printStackTrace();
				
			}
			finally
			{
				// The zip is removed once it has been extracted or the download failed
				filename.delete();
				try {
					
						if (output != null) {
							output.flush();
							output.close();
							input.close();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			
		
		}

		private void storeImage(Bitmap mEntireBm, int thumbnailName, int viewPosition, int thumbPosiion ) {
			// Writes the rendered page as a quality-100 JPEG named by the page index in thumbPath,
			// deleting it if empty, creates the thumbnail when absent or empty, then recycles the
			// bitmap.
			if (mEntireBm != null) {

				FileOutputStream fileOutputStream = null;
				File file = new File(thumbPath, thumbnailName + "");

				try {
					fileOutputStream = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(file.length() == 0){
					file.delete();
				}

				
				File thumbImage = new File(thumbPath+"/"+thumbnailName+"_1");
				if (!thumbImage.exists()) {
					storeThumbImage(mEntireBm, thumbnailName, viewPosition, thumbPosiion);
				}
				else{
					if(thumbImage.length() == 0){
						thumbImage.delete();
						storeThumbImage(mEntireBm, thumbnailName, viewPosition, thumbPosiion);
					}
				}
				mEntireBm.recycle();
			}
		}

		private void storeThumbImage(Bitmap mBitmap, int pageNo, int viewPosition, int thumbPosition) {

			FileOutputStream fileOutputStream = null;

			boolean hastoRecycle = false;
			Bitmap mTempBitmap; 
			if(mBitmap == null){
				mTempBitmap = BitmapFactory.decodeFile(thumbPath+"/"+pageNo);
				hastoRecycle = true;
			}else{
				mTempBitmap = mBitmap;
			}
			
			File thumbimage = new File(thumbPath, pageNo + "_1");

			try {
				fileOutputStream = new FileOutputStream(thumbimage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			Bitmap mThumb;
			
			try{
				
				int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics());
				int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
				
				if(screenType.equalsIgnoreCase("1")){
					imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics());
					imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
				}
				
				mThumb = Bitmap.createScaledBitmap(mTempBitmap, imageWidth, imageHeight, true);
				
			}
			catch(OutOfMemoryError emem){
				System.gc();
				return;
			}

			mThumb.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			

			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(thumbimage.length() == 0){
				thumbimage.delete();
			}

			mThumb.recycle();
			
			if(hastoRecycle){
				mTempBitmap.recycle();
			}
			
			
			publishProgress("-1," + viewPosition + "," + thumbPosition);
			
		}		

		/**
		 * @Description: download advertisements html files
		 * 
		 */
		private void download_HTML_File(String url, int position) {
			// Downloads an issue ad zip into the edition's ads folder, from S3 or over HTTP with
			// one 301 follow, unzips it, reports "-4,position" and deletes the zip.
			String HTML_Path = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/" + magazineId + "/" + magazineId + "/" + editionId + "/ads";
			File mainFolder = new File(HTML_Path);
			if (!mainFolder.exists())
				mainFolder.mkdirs();
			String name = getFileNameFromUrl(url);
			final File filename = new File(mainFolder.getPath() + "/" + name);
			InputStream input = null;
			OutputStream output = null;
			long lenghtOfFile = 0;
			try {

				if (issthree.equals("1")) {
					// Amazon s3 layer implementation
					try {
						input = s3.getDataForObject(bucketname, url);
						lenghtOfFile = s3.getContentLength();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// normal implementation
					URL murl = new URL(url);
					murl = new URI(murl.getProtocol(), murl.getUserInfo(), murl.getHost(), murl.getPort(), murl.getPath(), murl.getQuery(), murl.getRef()).toURL();
					HttpURLConnection conexion = (HttpURLConnection) murl.openConnection();
					conexion.setInstanceFollowRedirects(false);
					conexion.connect();
					if (conexion.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
						String tempUrl = conexion.getHeaderField("Location");
						conexion.disconnect();
						murl = new URL(tempUrl);
						conexion = (HttpURLConnection) murl.openConnection();
						conexion.setInstanceFollowRedirects(false);
						conexion.connect();
					}
					input = new BufferedInputStream(murl.openStream());
					lenghtOfFile = conexion.getContentLength();
				}
				filename.createNewFile();
				output = new FileOutputStream(filename);
				byte data[] = new byte[8192];

				int count;

				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				if (filename.length() != lenghtOfFile) {
					filename.delete();
				}
				unzipFile(filename);
				publishProgress(-4 + "," + position);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				filename.delete();
				try {
					output.flush();
					output.close();
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * @Description: extracts file name from a url
		 * 
		 */
		private String getFileNameFromUrl(String url) {
			String filename;
			int index = url.lastIndexOf('?');
			if (index > 1) {
				filename = url.substring(url.lastIndexOf('/') + 1, index);
			} else {
				filename = url.substring(url.lastIndexOf('/') + 1);
			}
			return filename;

		}

		/**
		 * @Description: unzip the advertisement zip file
		 * 
		 */
		public void unzipFile(File path) {
			String zipname = path.getPath();

			DecompressZip decomp = new DecompressZip(zipname);
			decomp.unzip();

		}
	}



	private class ShareAsyncTack extends AsyncTask<String, Void, String> {
		/**
		 * Shares the shown page as an image with a link to it. The starting value is replaced by
		 * the current time in milliseconds before the file is written.
		 */
		private long imgName = 1234567890;

		@Override
		protected void onPreExecute() {
			if (mProgress != null && !mProgress.isShowing())
				mProgress.show();
		}

		@Override
		protected Bitmap onPostExecute(String result) {

			int tempPageNo;
			String pageNo;
			// Printed page for the link: single pages use view index + 1 minus ads, spreads use
			// 2s-1 minus ads.
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
				if (addPagesCount != 0) {
					tempPageNo = mDocView.getDisplayedViewIndex() + 1;
					pageNo = "" + (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo));
				} else
					pageNo = mDocView.getDisplayedViewIndex() + 1 + "";

			} else {
				if (addPagesCount != 0) {
					tempPageNo = (2 * mDocView.getDisplayedViewIndex()) - 1;
					pageNo = "" + (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo));
				} else
					pageNo = ((2 * mDocView.getDisplayedViewIndex()) - 1) + "";

			}

			String shareURL = "http://www.reader-share.example/share/mag/" + magazineId + "/" + editionId + "/" + pageNo + "?mg_pf=android_reader";

			// Logged-in users add their id to the shared link.
			if (userDetails != null)
				if (userDetails.getUserID() != null && !userDetails.getUserID().isEmpty() && !userDetails.getUserID().equalsIgnoreCase("0"))
					shareURL += "&utm_ID=" + userDetails.getUserID();

			if (mProgress != null && mProgress.isShowing())
				mProgress.dismiss();
			String link = "Read " + magazineName + " on " + "Newsreader" + " " + shareURL;

			// The result is the share code passed in, so the same task serves every target.
			if (result.equals("0")) {
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/*");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, magazineName + " - " + pdfTitle);
					sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/" + imgName + ".png"));
					startActivity(Intent.createChooser(sharingIntent, "Share image"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result.equals("1")) {

				// Facebook Sharing
				if (isPackageExisted("com.facebook.katana")) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					shareIntent.putExtra(Intent.EXTRA_TEXT, link);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/" + imgName + ".png"));
					PackageManager pm = getApplicationContext().getPackageManager();

					List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
					for (final ResolveInfo app : activityList) {
						if ((app.activityInfo.packageName).contains("com.facebook.katana")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							shareIntent.setComponent(name);
							getApplicationContext().startActivity(Intent.createChooser(shareIntent, "Share with").setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_NEW_TASK));
							break;
						}
					}
				} else {
					// update the toast
					updateToast(getResources().getString(R.string.fb_not_found), mButtonsView);
				}
			} else if (result.equals("2")) {

				// Twitter Sharing
				if (isPackageExisted("com.twitter.android")) {
					Intent shareIntentTwitter = new Intent(Intent.ACTION_SEND);
					shareIntentTwitter.setType("image/*");
					shareIntentTwitter.putExtra(Intent.EXTRA_TEXT, link);
					shareIntentTwitter.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/" + imgName + ".png"));
					PackageManager pmTwitter = getApplicationContext().getPackageManager();
					List<ResolveInfo> activityListTwitter = pmTwitter.queryIntentActivities(shareIntentTwitter, 0);
					for (final ResolveInfo app : activityListTwitter) {
						if ((app.activityInfo.name).contains("twitter")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							shareIntentTwitter.addCategory(Intent.CATEGORY_LAUNCHER);
							shareIntentTwitter.setComponent(name);
							getApplicationContext().startActivity(Intent.createChooser(shareIntentTwitter, "Share with").setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_NEW_TASK));
							break;
						}
					}
				} else {
					// update the toast
					updateToast(getResources().getString(R.string.twiiter_not_found), mButtonsView);
				}
			} else if (result.equals("3")) {

				// email Sharing
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, magazineName + " - " + pdfTitle);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/" + imgName + ".png"));
				startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
			}
			return null;
		}

		@Override
		protected String doInBackground(String... params) {
			FileOutputStream fileOutputStream = null;
			String path = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/";
			File f = new File(path);
			imgName = System.currentTimeMillis();
			if (!f.exists())
				f.mkdirs();
			File file = new File(path, imgName + ".png");
			if (file.exists())
				file.delete();
			try {
				fileOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			try {
				bos.flush();
				bos.close();
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			mEntireBm = null;

			return params[0];
		}
	}


    private class BookmarkAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * Lists this edition's bookmarks in the bookmark dialog; each row shows the spread around
         * the bookmarked page with delete and jump actions.
         */
        private BookmarkAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
             {
                return getBookmarksList.size();
            }
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

                ViewHolder bHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.mupdfactivity_bookmark, null);
                    bHolder = new ViewHolder();
                    bHolder.bMagazineName = (TextView) convertView
                            .findViewById(R.id.bookmark_magazinename);
                    bHolder.bMagazineImage = (ImageView) convertView
                            .findViewById(R.id.bookmark_image);
                    bHolder.bMagazineImage1 = (ImageView) convertView.findViewById(R.id.bookmark_image1);
                    bHolder.bPageNo = (TextView) convertView
                            .findViewById(R.id.bookmark_page);
                    bHolder.bBookmarkedDate = (TextView) convertView
                            .findViewById(R.id.bookmark_date);
                    bHolder.bdelete = (TextView) convertView
                            .findViewById(R.id.bookmark_delete);
                    convertView.setTag(bHolder);

                } else {
                    bHolder = ((ViewHolder) convertView.getTag());
                }

                // Page fields may hold "n-m"; only the first number is used.
                String[] pg=getBookmarksList.get(position).getPi().split("-");
                pg[0]=pg[0].trim();
            	bookmark_pageno=Integer.parseInt(pg[0]);
            	if (screenType.equals("1")) {
            		 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)Utility.convertDpToPixel(80.0F, mContext), (int)Utility.convertDpToPixel(120.0F, mContext));
    				 bHolder.bMagazineImage.setLayoutParams(layoutParams);
    				 bHolder.bMagazineImage1.setLayoutParams(layoutParams);
    			 }

                // pick the two pages of the spread that holds the bookmarked page
                if(bookmark_pageno % 2 ==0)
              	{
                	bookmark_pageno=Integer.parseInt(pg[0])-1;
                	bookmark_pageno1=Integer.parseInt(pg[0]);
              	}
                else
                {
                	bookmark_pageno=Integer.parseInt(pg[0])-2;
                	bookmark_pageno1=Integer.parseInt(pg[0])-1;
                }
                String imagepath = "file://"+EvrorexApp.ROOT_DIRECTORY+"/Evrorex/"+getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getIss_id()+"/"+ Integer.toString(bookmark_pageno)+"_1";
                String imagepath1 = "file://"+EvrorexApp.ROOT_DIRECTORY+"/Evrorex/"+getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getIss_id()+"/"+ Integer.toString(bookmark_pageno1)+"_1";

                imageLoader.displayImageFile(imagepath, bHolder.bMagazineImage);
                imageLoader.displayImageFile(imagepath1, bHolder.bMagazineImage1);
                bHolder.bdelete.setTag(position);
                bHolder.bMagazineName.setText(getBookmarksList.get(position)
                        .getTit());
                bHolder.bPageNo.setText("Page:" + (bookmark_pageno+1) +"-"+ (bookmark_pageno1+1));

				String[] getdate = null;
				try {
					if (getBookmarksList.get(position).getBd() != null) {
						getdate = getBookmarksList.get(position).getBd().split("\\.");
					}
					if (getdate != null) {
					SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");

						// values longer than ten digits are milliseconds, shorter ones seconds
						String dateString;
						// Stored dates are seconds, or milliseconds when longer than ten digits;
						// an unreadable date is shown as stored.
						if (getdate[0].length() > 10)
							dateString = formatter.format(Long.valueOf(getdate[0]));
						else
							dateString = formatter.format(Long.valueOf(Long.valueOf(getdate[0]) * 1000));

						bHolder.bBookmarkedDate.setText(dateString);
					}
				} catch(NumberFormatException e) {
					e.printStackTrace();
					bHolder.bBookmarkedDate.setText(getBookmarksList.get(position).getBd());
				}


                bHolder.bdelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Deletes the bookmark rows, records the deletion with status "2" in the
                        // sub-table and updates the in-memory lists and the icon.
                        String delete_bookmarkid = getBookmarksList.get(position).getId();
                        bookmarksList.clear();
                        Bookmarks bookmark = new Bookmarks();
                        bookmark = getBookmarksList.get(position);
                        bookmarksList.add(bookmark);
                        db.deleterow_BookmarkSubTable(delete_bookmarkid);
                        db.insert_BookmarkSub(bookmarksList, "2");
                        db.deleterow_BookmarkTable(delete_bookmarkid);

                        getBookmarksList.remove(position);
                        bookmarkPgnoArray.remove(bookmarkPgnoArray.indexOf(bookmarksList.get(0).getPi()));
                        bookmarkAdapter.notifyDataSetChanged();
                        checkbookmark();
                    }

                });
                bHolder.bMagazineImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
	           			 // Jumps to the bookmarked page the same way a bookmark launch does,
	           			 // mapping preview pages to their position.
	           			 bookmark_dialog.dismiss();

                          String[] pg1=getBookmarksList.get(position).getPi().split("-");
                        pg1[0]=pg1[0].trim();
                          lastDisplayedPage = Integer.parseInt(pg1[0]) - 1;
                          if (isPreview) {
                              for (int i = 0; i < previewPageNumbers.length; i++) {
                                  if (lastDisplayedPage == (Integer.parseInt(previewPageNumbers[i]) - 1)) {
                                      lastDisplayedPage = i;
                                      break;
                                  }
                              }
                          }
                      if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
                          mDocView
                                  .setDisplayedViewIndex(lastDisplayedPage+currentInteractivePageCount);
                      } else {
                          if (lastDisplayedPage % 2 == 0) {
                              mDocView
                                      .setDisplayedViewIndex((lastDisplayedPage) / 2
                                              + currentInteractivePageCount);
                          } else {
                              mDocView
                                      .setDisplayedViewIndex((lastDisplayedPage) / 2
                                              + 1
                                              + currentInteractivePageCount);
                          }
                      }
                          checkbookmark();
	                    }

	                });
                bHolder.bMagazineImage1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
	           			 bookmark_dialog.dismiss();

                          String[] pg1=getBookmarksList.get(position).getPi().split("-");
                        pg1[0]=pg1[0].trim();
                          lastDisplayedPage = Integer.parseInt(pg1[0]) - 1;
                          if (isPreview) {
                              for (int i = 0; i < previewPageNumbers.length; i++) {
                                  if (lastDisplayedPage == (Integer.parseInt(previewPageNumbers[i]) - 1)) {
                                      lastDisplayedPage = i;
                                      break;
                                  }
                              }
                          }
                          if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
                                  || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
                              mDocView
                                      .setDisplayedViewIndex(lastDisplayedPage+currentInteractivePageCount);
                          } else {
                              if (lastDisplayedPage % 2 == 0) {
                                  mDocView
                                          .setDisplayedViewIndex((lastDisplayedPage) / 2
                                                  + currentInteractivePageCount);
                              } else {
                                  mDocView
                                          .setDisplayedViewIndex((lastDisplayedPage) / 2
                                                  + 1
                                                  + currentInteractivePageCount);
                              }
                          }
                      checkbookmark();
	                    }

	                });
            return convertView;
        }

        private class ViewHolder {
            // article bookmark holder
            private TextView bMagazineName;
            private ImageView bMagazineImage;
            private ImageView bMagazineImage1;
            private TextView bPageNo;
            private TextView bBookmarkedDate;
            private TextView bdelete;

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }





    private class dynamicDownload extends AsyncTask<String, Void, Void> {
        public boolean running;

        @Override
        protected Void doInBackground(String... params) {

        	try{
            if(screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
            {
                if (running)
                {
                	if(!new File(path+"/"+params[0]+".pdf").exists())
                	{
                        if(issei.equals("1")) {
                            mPDFTask.downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(params[0]) + 1)
                                    + ".pdf", params[0] + ".pdf", Integer.parseInt(params[0]),0);
                        }else {
                            mPDFTask.downloadFile(editionPdfURL + "/" + (Integer.parseInt(params[0]) + 1)
                                    + ".pdf", params[0] + ".pdf", Integer.parseInt(params[0]),1);
                        }

                    }
				}
                if (running) {
                    if(!new File(path+"/"+params[0]).exists())
                    {
                        if (new File(path + "/"+params[0]+".pdf").exists()) {

                            mPDFTask.createImageFromPDF(
                                    Integer.parseInt(params[0]), Integer.parseInt(params[1]),true,-1);
                        }
                    }
				}
            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if(!params[0].equalsIgnoreCase("-1")) {
                        if (running) {
                            if(!new File(path+"/"+params[0]+".pdf").exists()) {
                                if (issei.equals("1")) {
                                    mPDFTask.downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(params[0]) + 1)
                                            + ".pdf", params[0] + ".pdf", Integer.parseInt(params[0]), 0);
                                }else {
                                    mPDFTask.downloadFile(editionPdfURL + "/" + (Integer.parseInt(params[0]) + 1)
                                            + ".pdf", params[0] + ".pdf", Integer.parseInt(params[0]), 1);
                                }
                            }
                            if(running && !new File(path+"/"+Integer.parseInt(params[0])).exists()) {
                                if (new File(path + "/" + params[0] + ".pdf").exists()) {
                                    mPDFTask.createImageFromPDF(
                                            Integer.parseInt(params[0]), Integer.parseInt(params[1])*2-1,true,Integer.parseInt(params[1])*2-1-getHtmlCountBetweenPageNo(Integer.parseInt(params[1])*2-1));
                                }
                            }
                        }
                    }
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE
                            && Integer.parseInt(params[1])*2 != noOfPages+addPagesCount) {
                        if (running) {
                            if(!new File(path+"/"+(Integer.parseInt(params[0])+1)+".pdf").exists()) {
                                if (issei.equals("1")) {
                                    mPDFTask.downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(params[0]) + 2)
                                            + ".pdf", Integer.parseInt(params[0]) + 1 + ".pdf", Integer.parseInt(params[0]) + 1, 1);
                                }else {
                                    mPDFTask.downloadFile(editionPdfURL + "/" + (Integer.parseInt(params[0]) + 2)
                                            + ".pdf", Integer.parseInt(params[0]) + 1 + ".pdf", Integer.parseInt(params[0]) + 1, 1);
                                }
                            }
                            if(running && !new File(path+"/"+(Integer.parseInt(params[0])+1)).exists()) {
                                if (new File(path+"/"+(Integer.parseInt(params[0])+1)+".pdf").exists()) {
                                    mPDFTask.createImageFromPDF(
                                            Integer.parseInt(params[0])+1, Integer.parseInt(params[1])*2,true,Integer.parseInt(params[1])*2-getHtmlCountBetweenPageNo(Integer.parseInt(params[1])*2));
                                }
                            }
                        }
                    }

            }
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}

		return null;

        }

        @SuppressWarnings("deprecation")
        @Override
        protected Bitmap onPostExecute(Void result) {
            super.onPostExecute(result);

            // Clears itself; after a bookmark launch the full page download starts now that the
            // bookmarked page is ready.
            running = false;
            dDownload = null;
            if (user.equalsIgnoreCase("bookmark")
                    && bookmarkDynamicDownload == true) {
                bookmarkDynamicDownload = false;

                if (mPDFTask == null) {
                    mPDFTask = new LoadPDFAsyncTask();
                }
                mPDFTask.executeOnExecutor(new ThreadPerTaskExecutor());
            }
            return null;

        }
    }



    private class EasyReader extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			Call<GetDetailedArticles> call;
            GetDetailedArticles respo;
            ApiServices ap =  EvrorexService.getCloudFrontServices();
            respo = new GetDetailedArticles();

					try {
						 call = ap.getEasyRead(params[0]);
						 ArrayList<GetDetailedArticles.Articles> tempArticleList = new ArrayList<>();

                        respo = call.execute().body();
						  tempArticleList.addAll(respo.getmArticlesList());
                        db.insertEasyReadDetails(params[1],params[0],tempArticleList);

						 if(mDetaileArticleListNew.size() > 0)
						 {
							 mDetaileArticleListNew.clear();
						 }

                        if(mDetaileArticleList.size() > 0)
                        {
                            mDetaileArticleList.clear();
                        }
						 mDetaileArticleListNew.addAll(tempArticleList);

                        insertEasyReadArticles(tempArticleList);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

			return null;
		}

	}

// View holder for gallery thumbnails, created once per cell and reused.
public static class ViewHolder {

		// thumbnail holder

		private LinearLayout layout_thumbnail_gallery;

		private ImageView thumb_image;
		private TextView page_no;
		private FrameLayout thumbImageFrame;

		private LinearLayout.LayoutParams layoutParams;
		private LinearLayout.LayoutParams imageLayoutParams;
    private ImageView easyRead;

}
}
