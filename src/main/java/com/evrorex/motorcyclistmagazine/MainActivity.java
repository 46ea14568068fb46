/*
 * Runs the magazine's home screen. It loads the local user and price tables, refreshes the
 * magazine record, metadata, banners, regular issues and special issues from remote services into
 * the local database, and then builds a tabbed pager of fragments. Startup is a chain of
 * background tasks in which each step's completion starts the next, ending in setViewPager, which
 * also dismisses the wait dialog and wires the click handlers. Purchases go through Google Play
 * billing when the billing helper exists and otherwise through a web payment screen; results
 * return through onActivityResult or the purchase-inserted callbacks, which then rebuild the
 * entitlement lists. Downloads are handed to a download service, whose broadcasts update the
 * cached fragments and the shared downloading lists.
 */
package com.evrorex.motorcyclistmagazine;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.crashlytics.android.Crashlytics;
import com.talvarex.evrorex.amazon.DynamoDB;
import com.talvarex.evrorex.amazon.Kinesis;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;
import com.example.fragment.ArticleListFragment;
import com.example.fragment.ClippingFragment;
import com.example.fragment.LiveFragment;
import com.flurry.android.FlurryAgent;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.IabResult;
import com.googleinappbilling.util.Purchase;
import com.garvalix.db.DbHelper;
import com.garvalix.model.AutoLogin;
import com.garvalix.model.Banners;
import com.garvalix.model.DownloadingList;
import com.garvalix.model.Flag;
import com.garvalix.model.Forex;
import com.garvalix.model.GetMagazineSeiSample;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.IsIssuePurchased;
import com.garvalix.model.IssueVersion;
import com.garvalix.model.Issues;
import com.garvalix.model.MagazineMetaData;
import com.garvalix.model.Magazines;
import com.garvalix.model.PurchaseData;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.SubscribedMagazines;
import com.garvalix.model.UserDetails;
import com.garvalix.model.getMagazineData;
import com.garvalix.tasks.ClaimFreeTrial;
import com.garvalix.tasks.GetAdCampaign;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.tasks.InsertSingleIssue;
import com.garvalix.tasks.InsertSubscription;
import com.garvalix.utils.Constants;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.MLog;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.SystemBarTintManager;
import com.garvalix.utils.Utility;
import com.garvalix.utils.Utility.SharedPreferenceUtility;
import com.garvalix.utils.Values;
import com.garvalix.view.AdjustSizeScroll;
import com.garvalix.view.BannerViewNew;
import com.garvalix.view.CustomFillToast;
import com.garvalix.view.EvrorexTextViewFlamaSemicondensedBasic;
import com.garvalix.view.EvrorexTextViewFlamaSemicondensedLight;
import com.garvalix.view.SingleLayeredIssueTabView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener, ISubscribePriceClick,
		IssueDetails.IShowSubscribePopUp,IPurchaseInserted {

	/**
	 * Fixed magazine identifier sent with every remote call, database query and download path;
	 * writeKinesis only reports the launch if this value parses as an integer.
	 */
	public static final String magazine_id = "15537";
	public static final String PAYMENT_MODE = "PAYMENT_MODE";
	/**
	 * Static, so the SKU of the last launched Play purchase outlives this instance; it is set just
	 * before each purchase flow starts.
	 */
	public static String ITEM_SKU = "";
	/**
	 * Request and result codes pair each started activity with its branch in onActivityResult; the
	 * reader can come back with READER_RESULT_CODE (a progress report) or READER_RESTART_CODE (a
	 * request to reopen).
	 */
	private final int BRAINTREE_RESULT_CODE = 101;
	private final int BRAINTREE_REQUEST_CODE = 120;
	private final int READER_RESTART_CODE = 160;
	private final int READER_REQUEST_CODE = 250;
	private final int READER_RESULT_CODE = 150;
	private final int GOOGLE_REQUEST_CODE = 10001;
	/**
	 * A Play purchase is treated as complete only when the billing activity returns RESULT_OK.
	 */
	private final int GOOGLE_RESULT_CODE = RESULT_OK;

	private DbHelper db;
	private UserDetails userDetails;
	private String uid, androidID = "", country;
	private String screenType, os, device, dateTime;
	private String age, gender;
	private SimpleDateFormat readSDF;
	private String readDateTime = "";
	private ProgressDialog mDialog;
	private ProgressDialog mProgressDialog;
	/**
	 * Metadata rows; every UI step reads element 0, so the pager is only built once at least one
	 * row exists.
	 */
	private ArrayList<getMagazineData> magMetaData = null;
	/**
	 * Regular issues, kept sorted; element 0 is treated as the newest edition and the last element
	 * is the anchor date for loading more.
	 */
	private ArrayList<Issues> issues = new ArrayList<Issues>();
	private ArrayList<Issues> specialIssue = new ArrayList<Issues>();
	private ArrayList<Magazines> dynamoDbData = null;
	/**
	 * downloadingArrayList and downloadingEditionId are kept in the same order, so an index found
	 * in the id list selects the matching entry, with its URL, in deleteDownload.
	 */
	private ArrayList<DownloadingList> downloadingArrayList = new ArrayList<DownloadingList>();
	private ArrayList<String> downloadingEditionId = new ArrayList<String>();

	/**
	 * The pager adapter creates these fragments lazily and keeps them here so broadcasts,
	 * configuration changes and purchase refreshes can reach them; each stays null until its tab
	 * is first built.
	 */
	private IssueDetails issueDetails = null;
	private SpecialIssueView specialIssueView = null;
	private OtherMagazines otherMagazines = null;
	private BookmarksFragment bookmarksFragment = null;
	private OnMyDeviceFragment onMyDeviceFragment = null;
	private ClippingFragment clippingFragment = null;
	private LiveFragment LiveFragment = null;

	private Values valuesObj;
	private SharedPreferenceUtility sharePref;
	private DynamoDB ddb = null;
	private Dialog mIssueDescriptionDialog = null;
	private EvrorexTextViewFlamaSemicondensedLight mMag = null;
	private AdjustSizeScroll mMagDescriptionScrollView = null;
	private LinearLayout mDummyBtnLayout = null;
	private Kinesis kinesis;
	private IntentFilter filter = null;
	private MyReceiver mReceiver = null;
	private ArrayList<Forex> forex = new ArrayList<Forex>();
	/**
	 * Local currency code, exchange rate and DCR value chosen in createDB; each falls back to USD,
	 * "1" and "1".
	 */
	private String currencyCodes, forexPrice, forexDcr;
	private String currencySymbol;
	/**
	 * Purchase kind code written by onPriceClick and inappSingleIssue: "0" means a single issue
	 * and any other value is a subscription length. checkGoogleInAppPurchase branches on it.
	 */
	private String subscriprionDuration = "0";
	/**
	 * Edition of the pending single-issue Play purchase, read back when that purchase is reported
	 * to the server.
	 */
	private String singleIssuePurcahseEditionId = "0";
	private String EDITION_PRICE = "", edition_name = "";
	private String mPriceinUSD;
	/**
	 * Raw resource arrays whose entries are comma-separated lists, flattened by createDB into the
	 * lists below.
	 */
	private String[] identifierArray;
	private String[] priceArray;
	private String[] currCodeArray;
	private String[] currSignArray;
	/**
	 * identifier and subPriceList are parallel: the SKU at index i sells the tier price at index
	 * i. currCode and currSign are parallel in the same way.
	 */
	private ArrayList<String> identifier = new ArrayList<String>();
	private ArrayList<String> subPriceList = new ArrayList<String>();
	private ArrayList<String> currCode = new ArrayList<String>();
	private ArrayList<String> currSign = new ArrayList<String>();
	/**
	 * Numeric copy of the tier prices, sorted ascending.
	 */
	private double[] arrDouble;
	/**
	 * Set when the remote issue version is newer; the next getMagIssue call clears the issue table
	 * once before inserting and resets the flag.
	 */
	private boolean hasToDeleteIssueTable = false;
	private boolean isLollipop = false;
	/**
	 * Set when the user deletes an issue that is still downloading, so the file removal waits for
	 * the service's cancel broadcast (type 4).
	 */
	private boolean hasToExecuteDeleteTask = false;
	private boolean hasToDeleteIssueTableForPublisher = false;
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	/**
	 * True from the start of a purchase until its success or cancel, so a cancel is logged at most
	 * once per started purchase.
	 */
	private boolean isTransactionFinished;
	/**
	 * Lets onResume skip its login comparison on the first resume after onCreate, which has just
	 * loaded the user.
	 */
	private boolean isFirstTime = true;

	private ViewPager mPager;
	private SingleLayeredIssueTabView issueTabView;
	private ViewPagerAdapter pagerAdapter;
	private HorizontalScrollView mHorizontalSingleLayerScrollView;
	private LinearLayout mImg_Settings;
	private LinearLayout failureLayout;

	private IabHelper mHelper;

	/**
	 * Edition ids the user bought, is subscribed to, or that are free. Together they decide
	 * entitlement in startDownload and the download type sent to the server.
	 */
	private ArrayList<String> purchasedIssue = new ArrayList<String>();
	private ArrayList<String> subscribedArrayList = new ArrayList<String>();
	private ArrayList<String> freeIssueList = new ArrayList<String>();
	/**
	 * Edition ids in the same order as issues and specialIssue, so indexOf here gives the position
	 * in those lists.
	 */
	private ArrayList<String> mIssueList = new ArrayList<String>();
	private ArrayList<String> mSpecialIssueList = new ArrayList<String>();
	private ArrayList<GetSubscriptionDates> subscriptionDates = new ArrayList<GetSubscriptionDates>();
	private CustomFillToast internetToast;

	private EvrorexTextViewFlamaSemicondensedBasic mPowerByTextView,mEvrorexTextView;

	/**
	 * Opens the package named in the code with FLAG_ACTIVITY_CLEAR_TOP and returns true. If the
	 * package manager reports the package missing, it opens the store listing through ACTION_VIEW
	 * and returns false.
	 */
	public static boolean isPackageInstalled(Context context) {
		PackageManager packageManager = context.getPackageManager();
		boolean flag;
		String packageName = "com.talvarex.evrorex";
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is
			// what selects the store branch.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			packageManager.getLaunchIntentForPackage(packageName);
			context.startActivity(packageManager
					.getLaunchIntentForPackage(packageName)
					.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP));
			flag = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			flag = false;
			String url = "https://play.google.com/store/apps/details?id=com.talvarex.evrorex&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5kY2kubWFnenRlciJd";
			Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			context.startActivity(i);
		}

		return flag;
	}

	/**
	 * Builds the layout, dialogs and helpers, then starts the startup chain. createDB must run
	 * before checkMag, writeKinesis and the Crashlytics user id, because all of them read db or
	 * userDetails.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryLogEvent log = new FlurryLogEvent(this);
		log.flurryMain(getResources().getString(R.string.app_name));
		FlurryAgent.onEndSession(this);
		screenType = getString(R.string.screen_type);
		// Screen type "1" uses the phone layout locked to portrait; any other value uses the
		// tablet layout and keeps free rotation.
		if (screenType.equals("1")) {
			setContentView(R.layout.activity_main_mobile);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setContentView(R.layout.activity_main);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			isLollipop = true;
		}
		readSDF = new SimpleDateFormat("dd-MMM-yyyy");
		// The receiver and its filter are registered only in onResume and unregistered in onPause.
		mReceiver = new MyReceiver();
		filter = new IntentFilter();
		filter.addAction("com.talvarex.evrorex");
		mPager = (ViewPager) findViewById(R.id.viewPager);
		issueTabView = (SingleLayeredIssueTabView) findViewById(R.id.issue_tab_view);
		mHorizontalSingleLayerScrollView = (HorizontalScrollView) findViewById(R.id.hsv);
		mHorizontalSingleLayerScrollView
				.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		mHorizontalSingleLayerScrollView
				.setFadingEdgeLength(0);
		mImg_Settings = (LinearLayout) findViewById(R.id.img_Settings);
		failureLayout = (LinearLayout) findViewById(R.id.main_failure_layout);
		mPowerByTextView = (EvrorexTextViewFlamaSemicondensedBasic) findViewById(R.id.powered_by);
		mEvrorexTextView = (EvrorexTextViewFlamaSemicondensedBasic) findViewById(R.id.evrorex_inc);
		// mDialog is the general wait dialog used by showDialog and dismissDialog; mProgressDialog
		// is used only while a purchase is being verified.
		mDialog = new ProgressDialog(this);
		mDialog.setIndeterminate(true);
		mDialog.setCanceledOnTouchOutside(false);
		mProgressDialog = new ProgressDialog(this);

		androidID = Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		mIssueDescriptionDialog = new Dialog(this);
		mIssueDescriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mIssueDescriptionDialog.setCanceledOnTouchOutside(true);
		mIssueDescriptionDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		mIssueDescriptionDialog.setContentView(R.layout.issue_description);
		internetToast = new CustomFillToast(this, getResources().getColor(R.color.toast_internet), R.drawable.caution, 4000);
		valuesObj = Values.getInstance();
		sharePref = SharedPreferenceUtility.getInstance(this);
		kinesis = new Kinesis(this);
		// The wait dialog stays up through the startup chain until setViewPager or a failure path
		// dismisses it.
		showDialog();
		// The billing helper exists only for the Google store build on a device with Play
		// services. Elsewhere mHelper stays null, and onPriceClick falls back to the web payment
		// screen.
		if (FlurryKey.getStore().equals("Google")) {
			if (Utility.checkPlayServices(this)) {
				googleInApp();
			}
		}
		createDB();
		checkMag();
		writeKinesis();
		// Receiver for refreshed issue lists; like mReceiver, it is registered in onResume.
		onIssuesFetched = new OnIssuesFetched();
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.evrorex.issues.fetched");

		Crashlytics.setString("MagazineId", magazine_id);
		if (userDetails != null && userDetails.getUserID()!=null)
			Crashlytics.setUserIdentifier(userDetails.getUserID());

        setStatusBarColor();
	}

    /**
     * Lollipop and later colour the status bar directly, KitKat uses a tint view, and older
     * versions keep the default bar.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.BG_COLOR));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.BG_COLOR));
        }
    }

    /**
     * Attaches the settings, credit-link and tab-strip handlers. It is called from setViewPager,
     * so none of these views respond before the pager exists.
     */
    @SuppressLint("NewApi")
	private void onClick() {

		mImg_Settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jelly Bean and later open settings with a scale-up animation from the tapped
				// view and request code 111; older versions start it without a result.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle scaleBundle = ActivityOptions.makeScaleUpAnimation(v,
							0, 0, v.getWidth(), v.getHeight()).toBundle();
					Intent settingsIntent = new Intent(MainActivity.this,
                            SettingsScreenNew.class);
					startActivityForResult(settingsIntent, 111, scaleBundle);
				} else {
					Intent i = new Intent(MainActivity.this,
                            SettingsScreenNew.class);
					startActivity(i);
				}
			}
		});

        //to launch Evrorex app or to redirect on play store
        mPowerByTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isPackageInstalled(MainActivity.this);
			}
		});

        //to launch Evrorex app or to redirect on play store
        mEvrorexTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isPackageInstalled(MainActivity.this);
            }
        });


		// Keeps the tapped tab visible in the horizontal strip after switching pages.
		issueTabView
				.setOnTabClickListener(new SingleLayeredIssueTabView.OnTabClickListener() {
					@Override
					public void onTabClicked(int mainTab) {
						mPager.setCurrentItem(mainTab);
						if (mainTab > 0) {
							// Tabs 4, 5 and 6 scroll by the strip's own width, which moves it
							// toward its right end; tab 1 and tab 0 return it to the start.
							if (mainTab == 4 || mainTab == 5 || mainTab == 6) {
								mHorizontalSingleLayerScrollView
										.smoothScrollTo(
                                                mHorizontalSingleLayerScrollView
														.getWidth(), 0);
							}else if(mainTab == 1)
							{mHorizontalSingleLayerScrollView.smoothScrollTo(0, 0);}
							else {
								LinearLayout firstparent;
								View childLayout;
								HorizontalScrollView secondUnknownView;
								SingleLayeredIssueTabView secondparent;
									// Walks the nested views to the tab row: the scroll view's
									// child is the tab view, whose first child is an inner scroll
									// view holding the row of tabs. The strip then scrolls by the
									// chosen tab's width, so a 180-pixel tab 3 scrolls to x = 180.
									secondparent=(SingleLayeredIssueTabView) mHorizontalSingleLayerScrollView.getChildAt(0);
									secondUnknownView = (HorizontalScrollView)secondparent.getChildAt(0);
									firstparent=(LinearLayout) secondUnknownView.getChildAt(0);
									childLayout=firstparent.getChildAt(mainTab);
								int childScrollPos = childLayout.getWidth();
								mHorizontalSingleLayerScrollView
										.smoothScrollTo(childScrollPos, 0);
							}
						} else {
							mHorizontalSingleLayerScrollView.smoothScrollTo(0, 0);
						}
					}
				});
	}

	/**
	 * Starts the push token registration service only when Play services are available.
	 */
	private void getGcmToken() {
		if (Utility.checkPlayServices(MainActivity.this)) {
			// Start IntentService to register this application with GCM.
			Intent intent = new Intent(MainActivity.this, GcmTokenRegistrationService.class);
			startService(intent);
		}
	}

	/**
	 * Opens the database, loads the user (a missing id becomes "0", the guest value checked
	 * elsewhere), flattens the price and currency resources, and picks the local currency.
	 */
	private void createDB() {
		db = new DbHelper(this);
		db.open();
		userDetails = db.getUserDetails();
		if (userDetails.getUserID() == null) {
			userDetails.setUserID("0");
		}
		identifierArray = getResources().getStringArray(R.array.identifier);
		priceArray = getResources().getStringArray(R.array.price);
		currCodeArray = getResources().getStringArray(R.array.currencycode);
		currSignArray = getResources().getStringArray(R.array.currencysign);

		// Each array entry may hold several comma-separated values. For example, entries "a,b" and
		// "c" give the list a, b, c, so positions line up across the four flattened lists only if
		// the resources list their items in matching order.
		for (String identifierArray : identifierArray) {
			String[] identifierArraySplit = identifierArray.split(",");
			for (String identifierArrayResult : identifierArraySplit) {
				identifier.add(identifierArrayResult);
			}
		}

		for (String priceArray : priceArray) {
			String[] priceArraySplit = priceArray.split(",");
			for (String priceArrayResult : priceArraySplit) {
				subPriceList.add(priceArrayResult);
			}
		}

		for (String currCodeArray : currCodeArray) {
			String[] currCodeArraySplit = currCodeArray.split(",");
			for (String currCodeArrayResult : currCodeArraySplit) {
				currCode.add(currCodeArrayResult);
			}
		}

		for (String currSignArray : currSignArray) {
			String[] currSignArraySplit = currSignArray.split(",");
			for (String currSignArrayResult : currSignArraySplit) {
				currSign.add(currSignArrayResult);
			}
		}

		// parseDouble throws on any tier price that is not numeric, which would stop onCreate.
		arrDouble = new double[subPriceList.size()];

		for (int i = 0; i < subPriceList.size(); i++) {
			arrDouble[i] = Double.parseDouble(subPriceList.get(i));
		}
		Arrays.sort(arrDouble);

		// Forex rows for the user's country. The first row supplies the code, rate and DCR value;
		// an empty result or a failure falls back to USD at rate 1.
		forex = db.getForex(userDetails.getCountry_Code());
		if (forex.size() == 0) {
			currencyCodes = "USD";
			forexPrice = "1";
			forexDcr = "1";
			MLog.v("Evrorex", "ForexDCR" + forexDcr);
		} else {
			try {
				if (forex.size() > 0) {
					currencyCodes = forex.get(0).getCurrencyCode();
					forexPrice = forex.get(0).getRate();
					forexDcr = forex.get(0).getDcr();
					MLog.v("Evrorex", "ForexDCR" + forexDcr);
				}
			} catch (Exception e) {
				currencyCodes = "USD";
				forexPrice = "1";
				forexDcr = "1";
				MLog.v("Evrorex", "ForexDCR" + forexDcr);
			}
		}
		// A currency code missing from the resource list also falls back to USD, so the symbol
		// lookup uses an index from that same list.
		int index = currCode.indexOf(currencyCodes);
		if (index < 0) {
			currencyCodes = "USD";
			forexPrice = "1";
			forexDcr = "1";
			index = currCode.indexOf(currencyCodes);
		}
		currencySymbol = currSign.get(index);
	}

	/**
	 * Publishers skip the local issue cache; their issues come from getPublisherIssues instead.
	 */
	private void fetchDB() {
		magMetaData = db.getMagMeta(magazine_id);
		if (!userDetails.getIsPublisher().equals("1")) {
			issues = db.getMagazineIssue(magazine_id, "1", "0", "");
			specialIssue = db.getMagazineIssue(magazine_id, "1", "1", "");
			downloadingArrayList = db.getDownloadingList();

			if (issues != null && issues.size() > 0) {
				// Sorted in the natural order of Issues, which the rest of the class treats as
				// newest first.
				Collections.sort(issues);
			}

			if (specialIssue != null && specialIssue.size() > 0) {
				Collections.sort(specialIssue);
			}
			// Rebuilds the downloading id list in the same order as the downloading rows.
			for (int i = 0; i < downloadingArrayList.size(); i++) {
				downloadingEditionId.add(downloadingArrayList.get(i).getEditionId());
			}
		}
	}

	private void checkMag() {
		// On a worker thread, refreshes the magazine record from DynamoDB when online and then
		// reads it back from the local database, so an offline start still works from the cached
		// row.
		new AsyncTask<Void, Void, ArrayList<Magazines>>() {
			@Override
			protected ArrayList<Magazines> doInBackground(Void... params) {
				if (ddb == null) {
					ddb = new DynamoDB(MainActivity.this);
				}
				if(Utility.isOnline(MainActivity.this)) {
					ArrayList<Magazines> mList = ddb.getMagazines(magazine_id);
					db.insertMagazineData(magazine_id, mList);
				}
				dynamoDbData = db.getDynamoDbData(magazine_id);
				return dynamoDbData;
			}

			@Override
			protected void onPostExecute(ArrayList<Magazines> result) {
				// A magazine row, either fresh or cached, is required to continue; with none, the
				// failure layout replaces the pager.
				if (result != null && result.size() > 0) {
					// Order matters: fetchDB loads the cached data, then getBanners fetches
					// banners and continues to checkForUpdateAndSetUi.
					fetchDB();
					getBanners();
					getGcmToken();

				} else {
					displayFailureMessage();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Decides whether metadata must be fetched before issues, or sends publishers to their own
	 * issue list.
	 */
	private void checkForUpdateAndSetUi() {
		if (magMetaData != null && magMetaData.size() > 0) {
			if (userDetails.getIsPublisher().equals("1")) {
				getPublisherIssues(userDetails.getUserID());
			} else {
				// Metadata versions are compared as floats, so a remote "2.1" against a local
				// "2.0" forces a refetch.
				float dynamoDbMetaVersion = Float.parseFloat(dynamoDbData.get(0)
						.getMmv().trim());
				float localDbMetaVersion = Float.parseFloat(magMetaData.get(0)
						.getMag_Meta_Version_No_LDB());
                boolean hasToLoadMeta = false;
				// installedVersion stays "0" until the first metadata fetch after install records
				// the app's version code, so a fresh install always refetches metadata.
				String installedVersion = sharePref.getString("installedVersion", "0");
				if(installedVersion.equals("0")){
                    hasToLoadMeta = true;
				}
				if (dynamoDbMetaVersion > localDbMetaVersion || hasToLoadMeta) {
					getMagazineMetaData();
				} else {
					checkIssueVersion();
				}
			}
		} else {
			// With no cached metadata, it must be fetched. dynamoDbData is available here because
			// checkMag only continues with a row.
			getMagazineMetaData();
		}
	}

	/**
	 * Refetches the first page of issues when the remote latest-issue date is newer than the
	 * newest cached edition, or when the remote issue version is higher. Otherwise it builds the
	 * pager, fetching special issues first if they are offered but not cached.
	 */
	private void checkIssueVersion() {
		if (issues != null && issues.size() > 0) {
			float dynamoDbIssueVersion = Float.parseFloat(dynamoDbData.get(0).getMiv());
			float localDbIssueVersion = Float.parseFloat(db.getIssueVersion(magazine_id));

			// Dates are compared as longs parsed from strings; a remote 1700000000 against a
			// cached 1690000000 gives compareTo > 0 and a refetch.
			Long metaLatestDate = Long.parseLong(dynamoDbData.get(0).getAn_lid());
			Long latestDateDb = Long.parseLong(issues.get(0).getEditionPublished());
			if (metaLatestDate.compareTo(latestDateDb) > 0) {
				issues.clear();
				// A newer date alone only adds new issues to the table; a higher issue version
				// also clears the stored table before inserting.
				if (dynamoDbIssueVersion > localDbIssueVersion) {
					hasToDeleteIssueTable = true;
				}
				getMagIssue("");
			} else {
				if (dynamoDbIssueVersion > localDbIssueVersion) {
					issues.clear();

					hasToDeleteIssueTable = true;
					getMagIssue("");
				} else {
					if (magMetaData.get(0).getIsSpecialIssueAvailable().equals("1")) {
						if (specialIssue != null && specialIssue.size() > 0) {
							setViewPager();
						} else {
							getMagSpecialIssue();
						}
					} else {
						setViewPager();
					}
				}
			}
		} else {
			getMagIssue("");
		}
	}

	/**
	 * Tab order is Issues, optional Special issues, optional Articles, On my device, Clips,
	 * Bookmarks, optional Other magazines and optional Live. The optional tabs depend on "1" flags
	 * or a non-empty feed id in the first metadata row; with only the special-issue flag set, the
	 * list has five tabs.
	 */
	private ArrayList<String> getTabs(ArrayList<getMagazineData> magMetaData) {
		ArrayList<String> tabs = new ArrayList<String>();
		tabs.add(getResources().getString(R.string.issues));
		if (magMetaData.get(0).getIsSpecialIssueAvailable().equalsIgnoreCase("1"))
			tabs.add(getResources().getString(R.string.special_issues));
		if (magMetaData.get(0).getIsArticleAvailable().equalsIgnoreCase("1"))
			tabs.add(getResources().getString(R.string.article_fragment));
		tabs.add(getResources().getString(R.string.on_my_device));
		tabs.add(getResources().getString(R.string.CLIPS));
		tabs.add(getResources().getString(R.string.tab_bookmarks));
		if (magMetaData.get(0).getIsOtherMag().equalsIgnoreCase("1"))
			tabs.add(getResources().getString(R.string.other_magazines));
		if (magMetaData.get(0).getNewsFeedId() != null && !magMetaData.get(0).getNewsFeedId().isEmpty()) {
			tabs.add(getResources().getString(R.string.live));
		}

		return tabs;
	}

	/**
	 * Must run on the UI thread after issues and metadata are set, because it builds the edition
	 * and entitlement lists from them.
	 */
	private void setViewPager() {
		getEditionIds();
		// getPurchaseList and prepareFreeIssueList run on worker threads and fill their lists
		// after this method returns.
		getPurchaseList();
		prepareFreeIssueList();
		ArrayList<String> tabs = getTabs(magMetaData);
		issueTabView.setTabs(
				tabs,
				false,
				Typeface.createFromAsset(getApplicationContext().getAssets(), "Hind-Semibold.ttf"),
				Typeface.createFromAsset(getApplicationContext().getAssets(), "Hind-Regular.ttf"));
		// The adapter keeps its own copy of the labels and picks each fragment by label, not by
		// position.
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tabs);
		mPager.setAdapter(pagerAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same scrolling rules as the tab click handler, so swiping also keeps the
                // selected tab visible.
                issueTabView.highlightTab(position);
                if (position > 0) {
                    if (position == 4 || position == 5 || position == 6) {
                        mHorizontalSingleLayerScrollView.smoothScrollTo(mHorizontalSingleLayerScrollView.getWidth(), 0);
                    }else if(position == 1){
                        mHorizontalSingleLayerScrollView.smoothScrollTo(0,0);
                    }
                    else {
                        LinearLayout firstparent;
                        View childLayout;
                        HorizontalScrollView secondUnknownView;
                        SingleLayeredIssueTabView secondparent;
                        secondparent = (SingleLayeredIssueTabView) mHorizontalSingleLayerScrollView.getChildAt(0);
                        secondUnknownView = (HorizontalScrollView) secondparent.getChildAt(0);
                        firstparent = (LinearLayout) secondUnknownView.getChildAt(0);
                        childLayout = firstparent.getChildAt(position);
                        int childScrollPos = childLayout.getWidth();
                        mHorizontalSingleLayerScrollView.smoothScrollTo(childScrollPos, 0);
                    }
                } else {
                    mHorizontalSingleLayerScrollView.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the ad campaign lookup, then drops the startup dialog and enables the click
        // handlers.
        new GetAdCampaign(this, magazine_id, "");
        dismissDialog();
        onClick();
	}

	/**
	 * Appends the ids of regular and special issues in list order, so positions match those lists
	 * for the reader's progress handling.
	 */
	private void getEditionIds() {
		for (int i = 0; i < issues.size(); i++) {
			mIssueList.add(issues.get(i).getEditionId());
		}
		if (specialIssue != null && specialIssue.size() > 0) {
			for (int i = 0; i < specialIssue.size(); i++) {
				mSpecialIssueList.add(specialIssue.get(i).getEditionId());
			}
		}
	}

	/**
	 * Forwards the new configuration to each fragment that has already been built.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (specialIssueView != null) {
			specialIssueView.configChange(newConfig);
		}
		if (onMyDeviceFragment != null) {
			onMyDeviceFragment.configChange(newConfig);
		}
		if (bookmarksFragment != null) {
			bookmarksFragment.configChange(newConfig);
		}
		if (issueDetails != null) {
			issueDetails.configChange(newConfig);
		}
	}

	/**
	 * Back from any other tab returns to the first tab; only on the first tab does it finish the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (mPager.getCurrentItem() == 0) {
			finish();
		} else {
			mPager.setCurrentItem(0);
		}
	}

	/**
	 * Asks the issues fragment whether more are needed and, if so, requests the page after the
	 * publication date of the last cached edition.
	 */
	public void checkForLoadMore() {
		boolean hasToCheckWithServer = issueDetails.checkForLoadMore();
		if (hasToCheckWithServer) {
			getMagIssue(issues.get(issues.size() - 1).getEditionPublished());
		}
	}

	/**
	 * On a worker thread, collects the ids whose price text contains "free" or "Free", skipping
	 * duplicates. For example, prices "Free" and "4.99" add only the first edition.
	 */
	private void prepareFreeIssueList() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				for (int i = 0; i < issues.size(); i++) {
					if (issues.get(i).getEditionPrice().contains("free") || issues.get(i).getEditionPrice().contains("Free")) {
						if (!freeIssueList.contains(issues.get(i).getEditionId())) {
							freeIssueList.add(issues.get(i).getEditionId());
						}
					}
				}
				if (specialIssue.size() > 0) {
					for (int j = 0; j < specialIssue.size(); j++) {
						if (specialIssue.get(j).getEditionPrice().contains("free") || specialIssue.get(j).getEditionPrice().contains("Free")) {
							if (!freeIssueList.contains(specialIssue.get(j).getEditionId())) {
								freeIssueList.add(specialIssue.get(j).getEditionId());
							}
						}
					}
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Fetches metadata for the cached metadata version ("1.0" when missing), stores it, and
	 * continues to the issue check.
	 */
	private void getMagazineMetaData() {
		String mmv = dynamoDbData.get(0).getMmv();
		if (mmv == null || mmv.isEmpty()) {
			mmv = "1.0";
		}
		new AsyncTask<String, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				ApiServices ap = EvrorexService.getCloudFrontServices();
				Call<MagazineMetaData> metaCall = ap.getMagazineMetaData(params[0], params[1], params[2]);
				try {
					MagazineMetaData magazineMetaDataList = metaCall.execute().body();
					// Runs on the worker thread; the cached rows are replaced by those read back
					// after insertion.
					magMetaData.clear();
					db.insertMagazineMetaData(params[0], magazineMetaDataList);
					magMetaData = db.getMagMeta(magazine_id);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;

			}

			@Override
			protected void onPostExecute(Boolean aBoolean) {
				super.onPostExecute(aBoolean);
                try {
                    // The version code is recorded whether or not the fetch succeeded, so
                    // installedVersion stops being "0" after the first attempt.
                    String currentVersion = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                    sharePref.putString("installedVersion",currentVersion);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				// On success, cached issues go through the version check and an empty cache
				// fetches the first page. On failure, cached metadata and issues still build the
				// pager, and only missing metadata shows the failure layout.
				if (aBoolean) {
					if (issues != null && issues.size() > 0) {
						checkIssueVersion();
					} else {
						getMagIssue("");
					}
				} else {
					dismissDialog();
					if (magMetaData != null && magMetaData.size() > 0) {
						if (issues != null && issues.size() > 0) {
							setViewPager();
						}
					} else {
						displayFailureMessage();
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, magazine_id,
				"android", mmv);
	}

	private void displayFailureMessage() {
		mHorizontalSingleLayerScrollView.setVisibility(View.GONE);
		mPager.setVisibility(View.GONE);
		failureLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads a page of regular issues. An empty date fetches the first page and also records the
	 * issue version; a date fetches the page after that edition, for load-more.
	 */
	private void getMagIssue(String firstIssueDate) {
		new AsyncTask<String, Void, ArrayList<Issues>>() {
			private ArrayList<Issues> fetched; // the stored issues, handed to the shared list on the UI thread

			@Override
			protected ArrayList<Issues> doInBackground(String... params) {
				ApiServices ap = EvrorexService.getCloudFrontServices();
				Call<IssueVersion> issueVersionCall;
				// params are magazine id, start date, content version and platform; the
				// three-argument call leaves out the date.
				if (params[1].isEmpty()) {
					issueVersionCall = ap.getIssues(params[0], params[2], params[3]);
				} else {
					issueVersionCall = ap.getIssues(params[0], params[1], params[2], params[3]);
				}
				try {
					IssueVersion issueVersion = issueVersionCall.execute().body();
					// The flag is cleared before inserting, so the table is emptied at most once
					// per version change.
					if (hasToDeleteIssueTable) {
						hasToDeleteIssueTable = false;
						db.delete_IssueTable_Updation();
					}
					if (params[1].isEmpty()) {
						db.insertissueVersion(magazine_id, issueVersion.getMag_iss_ver());
					}
					db.insertIssueDetails(magazine_id, "0", issueVersion.getEdt_details());
					// Reads back the whole stored list, not just the returned page, so the shared
					// list holds every cached issue in sorted order.
					fetched = db.getMagazineIssue(magazine_id, "1", "0", "");
					Collections.sort(fetched);
					return issueVersion.getEdt_details();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<Issues> issues) {
				super.onPostExecute(issues);
				if (fetched != null) {
					MainActivity.this.issues.clear();
					MainActivity.this.issues = fetched;
				}
				if (issues != null && issues.size() > 0) {
					// No adapter yet means this is the first load. It starts the single-issue
					// purchase sync service and then either fetches missing special issues or
					// builds the pager.
					if (mPager.getAdapter() == null) {
						startService(new Intent(MainActivity.this, com.garvalix.tasks.GetSingleIssuePurchase.class).putExtra("magazineId", magazine_id));
						if (magMetaData.get(0).getIsSpecialIssueAvailable().equalsIgnoreCase("1") && (specialIssue == null || specialIssue.size() == 0)) {
							getMagSpecialIssue();
						} else {
							setViewPager();
						}
					} else {
						// Load-more: finds the first returned edition in the merged list and
						// passes everything from there onward. With 20 cached issues and a page
						// that lands at position 20, the tail holds just the new ones; if the
						// edition is not found, i equals the size and the tail is empty.
						ArrayList<Issues> loadMoreList = new ArrayList<Issues>();
						int i;
						for (i = 0; i < MainActivity.this.issues.size(); i++) {
							if (MainActivity.this.issues.get(i).getEditionId().equals(issues.get(0).getEditionId())) {
								break;
							}
						}
						loadMoreList.addAll(MainActivity.this.issues.subList(i, MainActivity.this.issues.size()));
						issueDetails.loadMoreIssues(MainActivity.this.issues, loadMoreList);
						prepareFreeIssueList();
					}
				} else {
					if (mPager.getAdapter() == null && magMetaData != null && magMetaData.size() > 0 && issues != null && issues.size() > 0) {
						setViewPager();
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, magazine_id, firstIssueDate, dynamoDbData.get(0).getMcv(), "android");
	}

	/**
	 * Fetches special issues into the table under flag "1" and builds the pager. A failed fetch
	 * still builds it when metadata and regular issues exist.
	 */
	private void getMagSpecialIssue() {
		new AsyncTask<String, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				ApiServices ap = EvrorexService.getCloudFrontServices();
				Call<IssueVersion> issueVersionCall = ap.getSpecialIssues(params[0], params[1], params[2]);
				try {
					IssueVersion issueVersion = issueVersionCall.execute().body();
					db.insertIssueDetails(magazine_id, "1", issueVersion.getEdt_details());
					specialIssue = db.getMagazineIssue(magazine_id, "1", "1", "");
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean aBoolean) {
				super.onPostExecute(aBoolean);
				if (aBoolean) {
					setViewPager();
				} else {
					if (magMetaData != null && magMetaData.size() > 0 && issues != null && issues.size() > 0) {
						setViewPager();
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, magazine_id, dynamoDbData.get(0).getMcv(), "android");
	}

	/**
	 * Publishers request banners with flag "1" and readers with "0". The result is only stored,
	 * and checkForUpdateAndSetUi runs afterward even if the fetch failed.
	 */
	private void getBanners() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
                ApiServices ap = EvrorexService.getCloudFrontServices();
				Call<List<Banners>> baListCall;
				if (!userDetails.getIsPublisher().equals("1")) {
					baListCall = ap.getBanners(magazine_id, "0", "android");
				} else {
					baListCall = ap.getBanners(magazine_id, "1", "android");
				}
				try {
					List<Banners> bannersList = baListCall.execute().body();
					db.insert_Banners(bannersList, magazine_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				checkForUpdateAndSetUi();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Registers a guest account using the device id, push token and app details, then retries the
	 * purchase that needed a logged-in user.
	 */
	private void autoLogin(final String identifier, final String subDuration, final String usdPrice, final boolean isPaymentThroughGoogle) {

		String udid = androidID;
		String token = sharePref.getString(Constants.registrationId,
				"");
		String language = "en";
		String country_code = userDetails.getCountry_Code();
		String dev = "android";
		String app_version = "" + Utility.getAppVersion(this);
		String mid = magazine_id;
		ApiServices ap = EvrorexService.getNormalServicess();
		Call<AutoLogin> autoLoginCall = ap.guestLogin(udid, token, language, country_code, dev, app_version, mid);
		autoLoginCall.enqueue(new Callback<AutoLogin>() {
			@Override
			public void onResponse(Call<AutoLogin> call, Response<AutoLogin> response) {
				// The returned ids are decrypted with Security.getD; an empty response body yields
				// null.
				String uid = response.body() == null ? null : Security.getD(response.body().getUserId(), "");
				String uuid = response.body() == null ? null : Security.getD(response.body().getUuid(), "");
				// Empty, "0" and the negative codes "-1" to "-3" are rejected as user ids.
				if (uid != null && !uid.isEmpty() && !uid.equals("0") && !uid.equals("-1") && !uid.equals("-2") && !uid.equals("-3")) {
					sharePref.putString("uid", uid);
					sharePref.putString("uuid", uuid);
					sharePref.putString("email", "");
					// Marks the account as newly created. A cancelled Play purchase later clears
					// such an account, and the reader restart path shows the register prompt for
					// it.
					sharePref.putString(Constants.isNewUser, "1");
					ContentValues initialValues = new ContentValues();
					initialValues.put("user_id", uid);
					initialValues.put("uuid", uuid);
					db.insert_UserDetails(initialValues);
					userDetails = db.getUserDetails();
					// The retry cannot loop back here, because a valid id is now stored and
					// onPriceClick takes the purchase branch.
					onPriceClick(identifier, subDuration, usdPrice, isPaymentThroughGoogle);
					dismissDialog();
				} else {
					Toast.makeText(MainActivity.this, "Oops something went wrong.", Toast.LENGTH_LONG).show();
					dismissDialog();
				}
			}

			@Override
			public void onFailure(Call<AutoLogin> call, Throwable t) {
				Toast.makeText(MainActivity.this, getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
				dismissDialog();
			}
		});
	}

	/**
	 * Maps the chosen duration label to a code, then starts a Play subscription or the web payment
	 * screen. The start is logged only when a flow actually began.
	 */
	@Override
	public void onPriceClick(String identifier, String subDuration,	String usdPrice, boolean isPaymentThroughGoogle) {
		boolean isPaymentStarted = true;
		issueDetails.dismissDialog();
		dismissDialog();
		// Duration codes: one year "6", six months "5", three months "4", one month "2". Any other
		// label gives "0", which later marks the purchase as a single issue.
		if (subDuration.equalsIgnoreCase(getResources().getString(
				R.string.one_year))) {
			subscriprionDuration = "6";
		} else if (subDuration.equalsIgnoreCase(getResources().getString(
				R.string.six_months))) {
			subscriprionDuration = "5";
		} else if (subDuration.equalsIgnoreCase(getResources().getString(
				R.string.three_months))) {
			subscriprionDuration = "4";
		} else if (subDuration.equalsIgnoreCase(getResources().getString(
				R.string.one_month))) {
			subscriprionDuration = "2";
		} else {
			subscriprionDuration = "0";
		}

		if (mHelper != null) {
			// A null, empty or "0" id is a guest. Guests first get an account through autoLogin,
			// which calls back here.
			if (userDetails.getUserID() != null
					&& !userDetails.getUserID().equals("")
					&& !userDetails.getUserID().equals("0")) {
				ITEM_SKU = identifier;
				try {
					// The user id is the developer payload. If the launch throws, the helper's
					// async flag is cleared and the launch is tried once more before giving up.
					mHelper.launchPurchaseFlow(this, identifier,
							GOOGLE_REQUEST_CODE, "subs",
							mPurchaseFinishedListener, userDetails.getUserID());
				} catch (Exception e) {
					e.printStackTrace();
					mHelper.flagEndAsync();
					try {
						mHelper.launchPurchaseFlow(this, identifier,
								GOOGLE_REQUEST_CODE, "subs",
								mPurchaseFinishedListener, userDetails.getUserID());
					} catch (Exception e2) {
						e2.printStackTrace();
						mHelper.flagEndAsync();
						Toast.makeText(MainActivity.this, "Please try again after sometime",
								Toast.LENGTH_LONG).show();
						isPaymentStarted = false;
					}
				}
			} else {
				showDialog();
				autoLogin(identifier, subDuration, usdPrice, isPaymentThroughGoogle);
				isPaymentStarted = false;
			}

		} else {
			if (userDetails.getUserID() != null
					&& !userDetails.getUserID().equals("")
					&& !userDetails.getUserID().equals("0")) {
				// Without a billing helper, payment goes through WebViewActivity, and its result
				// comes back as BRAINTREE_RESULT_CODE.
				sharePref.putString(PAYMENT_MODE, "Brain Tree");
				mPriceinUSD = usdPrice;
				EDITION_PRICE = "USD " + usdPrice;
				edition_name = magazine_id;
				// The local price is the USD price times the rate, rounded to cents: 4.99 × 1.35 =
				// 6.7365, ×100 = 673.65, rounded to 674, giving "6.74".
				float forexRate = Float.parseFloat(usdPrice)
						* Float.parseFloat(forexPrice);
				String localPrice = String.valueOf(Math.round(forexRate * 100.0) / 100.0);
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("userId", userDetails.getUserID());
				intent.putExtra("magId", magazine_id);
				intent.putExtra("issueId", "");
				intent.putExtra("subscDuration", "" + subscriprionDuration);
				intent.putExtra("editionPrice", EDITION_PRICE);
				intent.putExtra("subscription", "1");
				intent.putExtra("itemId", "1");
				intent.putExtra("isGarvalix", "1");
				intent.putExtra("priceIdentifier", "");
				intent.putExtra("countryCode", "" + userDetails.getCountry_Code());
				intent.putExtra("local_cur", "" + forex.get(0).getCurrencyCode());
				intent.putExtra("local_price", localPrice);
				startActivityForResult(intent, BRAINTREE_REQUEST_CODE);
			} else {
				// Without a logged-in user, the web flow sends the user to login and does not log
				// a purchase start.
				isPaymentStarted = false;
				Intent i = new Intent(this, LoginActivity1.class);
				startActivity(i);
			}

		}
		if (isPaymentStarted) {
			flurryPurchaseStarted();
		}
	}

	/**
	 * Gives the billing helper the first chance at the result. It then handles reader, web
	 * payment, Play purchase, bookmark and cancel results by request and result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Pass on the activity result to the helper for handling
		if (Utility.checkPlayServices(this)) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to
				// in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode == READER_REQUEST_CODE
				&& resultCode == READER_RESULT_CODE && data != null) {
			// Defaults to preview, so a missing extra skips the progress update.
			boolean isPreview = data.getBooleanExtra("isPreview", true);
			if (!isPreview && !userDetails.getIsPublisher().equals("1")) {
				String editionId = data.getStringExtra("editionId");
				int downloadPercentage = 0;
				try {
					// The reader reports the download percentage as a string; a value that does
					// not parse leaves 0.
					downloadPercentage = Integer.parseInt(data.getStringExtra("download"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (onMyDeviceFragment != null) {
					onMyDeviceFragment.notifyGrid(false);
				}

				if (issueDetails != null) {
					issueDetails.updateProgress(editionId, downloadPercentage, true);
				}
				if (specialIssueView != null) {
					specialIssueView.updateProgress(editionId, downloadPercentage, true);
				}

				// An unfinished download is resumed from its reported percentage, using the
				// position from the id lists to pick the matching issue.
				if (downloadPercentage != 100) {
					Issues issue;
					int position;
					if (mIssueList.contains(editionId)) {
						position = mIssueList.indexOf(editionId);
						issue = issues.get(position);
						issue.setDownnloadPercentage("" + downloadPercentage);

						startDownload(issue, true, false);
					} else if (mSpecialIssueList.contains(editionId)) {
						position = mSpecialIssueList.indexOf(editionId);
						issue = specialIssue.get(position);
						issue.setDownnloadPercentage("" + downloadPercentage);

						startDownload(issue, true, false);
					}
				}
			}
		} else if (requestCode == READER_REQUEST_CODE
				&& resultCode == READER_RESTART_CODE) {
			if (data != null) {
				data.getBooleanExtra(
						"hasToCheckPurchase", false);
				// A newly created guest account gets the register prompt instead of reopening the
				// reader.
				if (sharePref.getString(Constants.isNewUser).equals("1")) {
					showSuccessDialog();
				} else {
					String issueId = data.getStringExtra("issueId");
					gotoReaderScreen(issueId, null);
				}
			}
		} else if (requestCode == BRAINTREE_REQUEST_CODE
				&& resultCode == BRAINTREE_RESULT_CODE) {
			String subscription = data.getExtras().getString("subscription");

			// "0" from the web payment screen means a single issue and "1" a subscription. Each
			// refreshes its entitlement table from DynamoDB when online.
			if (subscription.equals("0")) {
				try {
					if (Utility.isOnline(this)) {
						showProgressDialog();
						new GetPurchasedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						internetToast.show(getResources().getString(R.string.please_check_your_internet));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				FlurryAgent.onStartSession(this, FLURRY_API_KEY);
				FlurryLogEvent log = new FlurryLogEvent(this);
				log.flurrySingleIssuePurchase();
				FlurryAgent.onEndSession(this);
				paymentType();
			} else if (subscription.equals("1")) {
				try {
					if (Utility.isOnline(this)) {
						showProgressDialog();
						new GetSubscribedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						paymentType();
					} else {
						internetToast.show(getResources().getString(R.string.please_check_your_internet));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				FlurryAgent.onStartSession(this, FLURRY_API_KEY);
				FlurryLogEvent log = new FlurryLogEvent(this);
				log.flurrySubscription();
				FlurryAgent.onEndSession(this);
			}
		} else if (requestCode == GOOGLE_REQUEST_CODE
				&& resultCode == GOOGLE_RESULT_CODE) {
			// A successful Play purchase is reported to the server together with the purchase
			// data.
			checkGoogleInAppPurchase(data);

		} else if (resultCode == 104) {
			// Result code 104, from any request, redraws the bookmarks tab.
			bookmarksFragment.drawBookmarks();
		} else if (requestCode == GOOGLE_REQUEST_CODE && resultCode == RESULT_CANCELED) {
			// When a guest account just created by autoLogin cancels the Play purchase, the stored
			// id, uuid and email are cleared, returning the device to the logged-out state.
			if (sharePref.getString(Constants.isNewUser,
					"0").equals("1")) {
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
			flurryPurchaseCancelled("UserCancelled");
		}
	}

	/**
	 * Pairs with the two registrations in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
		unregisterReceiver(onIssuesFetched);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(mReceiver, filter);
		registerReceiver(onIssuesFetched, intentFilter);

		// After the first resume, detects a login or logout done in other screens by comparing the
		// cached user id with the database.
		if (!isFirstTime) {
			if ((db.getUserDetails().getUserID() != null || (userDetails.getUserID() != null && !userDetails
					.getUserID().isEmpty()))
					&& !userDetails.getUserID().equals(
					db.getUserDetails().getUserID())) {
				userDetails = db.getUserDetails();
				// A new non-empty id refreshes the purchase state. An empty id clears the
				// entitlement lists and tells the fragments about the logout.
				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					if (issueDetails != null) {
						issueDetails.refreshUiForpurchase();
					}
					getPurchaseList();
				} else {
					if (issueDetails != null) {
						issueDetails.onLogout(userDetails);
					}
					purchasedIssue.clear();
					subscribedArrayList.clear();
					subscriptionDates.clear();
					if (onMyDeviceFragment != null) {
						onMyDeviceFragment.notifyGrid(true);
					}
				}
				if (bookmarksFragment != null) {
					bookmarksFragment.checkLogin();
				}
				if (specialIssueView != null) {
					specialIssueView.notifyGridForUpdate();
				}
			}
		} else {
			isFirstTime = false;
		}
	}

	/**
	 * Runs the same login check as onResume, but also refreshes clippings and skips the purchase
	 * refresh for publishers.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if ((db.getUserDetails().getUserID() != null || (userDetails
				.getUserID() != null && !userDetails.getUserID().isEmpty()))
				&& !userDetails.getUserID().equals(
				db.getUserDetails().getUserID())) {
			userDetails = db.getUserDetails();
			MLog.v("Evrorex", "OnRestart" + userDetails.getUuID());
			if (userDetails.getUserID() != null
					&& !userDetails.getUserID().equals("")) {
				if (!userDetails.getIsPublisher().equals("1")) {
					if (issueDetails != null) {
						issueDetails.refreshUiForpurchase();
					}
					getPurchaseList();
				}
			} else {
				if (issueDetails != null) {
					issueDetails.onLogout(userDetails);
				}
				purchasedIssue.clear();
				subscribedArrayList.clear();
				subscriptionDates.clear();
				if (onMyDeviceFragment != null) {
					onMyDeviceFragment.notifyGrid(true);
				}
			}
			if (bookmarksFragment != null) {
				bookmarksFragment.checkLogin();
			}
			if (clippingFragment != null) {
				clippingFragment.refreshClippings();
			}
			if (specialIssueView != null) {
				specialIssueView.notifyGridForUpdate();
			}
		}
	}

	/**
	 * Reads the Play purchase data from the result and sends it to the server through
	 * InsertSingleIssue or InsertSubscription. The server's answer comes back in
	 * onPurchaseResponseFromServer.
	 */
	private void checkGoogleInAppPurchase(Intent data) {
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String purchaseType;
		// subscriprionDuration "0" was set either by inappSingleIssue or by an unmatched label in
		// onPriceClick.
		if (subscriprionDuration.equalsIgnoreCase("0")) {
			purchaseType = "SingleIssue";
		} else {
			purchaseType = "Subscription";
		}
		flurryPaymentLog(purchaseType, purchaseData, "GoogleInApp");
		if (subscriprionDuration.equalsIgnoreCase("0")) {
			showProgressDialog();
			PurchaseData singleIssuePurchaseData = new PurchaseData();
			singleIssuePurchaseData.setIssueId(singleIssuePurcahseEditionId);
			singleIssuePurchaseData.setUserId(userDetails.getUserID());
			singleIssuePurchaseData.setPurchaseData(purchaseData);
            new InsertSingleIssue(this, singleIssuePurchaseData);
		} else {
			showProgressDialog();
			PurchaseData subscriptionPurchaseData = new PurchaseData();
			subscriptionPurchaseData.setMagId(magazine_id);
			subscriptionPurchaseData.setSubscriptionDuration(subscriprionDuration);
			subscriptionPurchaseData.setUserId(userDetails.getUserID());
			subscriptionPurchaseData.setPurchaseData(purchaseData);
            new InsertSubscription(this, subscriptionPurchaseData);
		}
	}

	/**
	 * Rebuilds the entitlement lists. Bought editions come straight from the database; an edition
	 * counts as subscribed when its publish date is strictly after a subscription's start and
	 * strictly before its end.
	 */
	private void getPurchaseList() {
		purchasedIssue.clear();
		subscribedArrayList.clear();
		subscriptionDates.clear();
		if (userDetails.getUserID() != null
				&& !userDetails.getUserID().equals("")
				&& !userDetails.getUserID().equals("0")) {
			// Runs on a worker thread, so the lists are still being filled when the caller
			// continues.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					purchasedIssue = db.getPurchasedIssue(
							userDetails.getUuID(), magazine_id);
					subscriptionDates = db.getSubscriptionDates(
							userDetails.getUuID(), magazine_id);

					if (subscriptionDates.size() > 0) {
						subscribedArrayList.clear();
						for (int z = 0; z < subscriptionDates.size(); z++) {
							for (int i = 0; i < issues.size(); i++) {
								try {
									Long editionDate = Long
											.parseLong(issues.get(i)
													.getEditionPublished());
									int sd_Status = editionDate
											.compareTo(subscriptionDates.get(z)
													.getStartDate());
									int ed_Status = editionDate
											.compareTo(subscriptionDates.get(z)
													.getEndDate());
									// Long.compareTo gives 1 or -1 here. An edition dated 150 in a
									// subscription from 100 to 200 is added; one dated exactly 100
									// is not.
									if (sd_Status == 1 && ed_Status == -1) {
										subscribedArrayList.add(issues.get(i)
												.getEditionId());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Shows the wait dialog only if it is not already showing; any exception is printed and
	 * ignored.
	 */
	public void showDialog() {
		try {
			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.setMessage(getString(R.string.please_wait));
				mDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissDialog() {
		try {
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the description dialog. Its views are looked up once and reused on later calls.
	 */
	public void displayDescription(String magazinetitle, String magDescription,
			String issueTitle, String issueDescription, int screenHeight) {
		if (mMagDescriptionScrollView == null) {
			mMagDescriptionScrollView = (AdjustSizeScroll) mIssueDescriptionDialog.findViewById(R.id.mag_description_scroll_view);
			mMagDescriptionScrollView.setVerticalScrollBarEnabled(false);
			mMagDescriptionScrollView.setHorizontalScrollBarEnabled(false);
			// Caps the scroll area at 75% of the given height, so 1600 gives 1200 pixels.
			mMagDescriptionScrollView.setMaxHeight((int) (screenHeight * 0.75));

			mMagDescriptionScrollView.scrollTo(0, 0);
		}

		if (mMag == null) {
			mMag = (EvrorexTextViewFlamaSemicondensedLight) mIssueDescriptionDialog
					.findViewById(R.id.mag_description_value);
		}

		// Builds HTML from a bold magazine title and the description, adding an issue block only
		// when the issue description is non-empty.
		String toDisplay = "<b>" + magazinetitle + "</b> <br /> <br />";
		toDisplay = toDisplay + magDescription;
		if (!issueDescription.equalsIgnoreCase("")) {
			toDisplay = toDisplay + "<br /> <br /> <b>" + issueTitle
					+ "</b> <br /> <br />" + issueDescription;
		}
		mMag.setText(Html.fromHtml(toDisplay));
		if (mDummyBtnLayout == null) {
			mDummyBtnLayout = (LinearLayout) mIssueDescriptionDialog
					.findViewById(R.id.dummyBtnLayout);
			mDummyBtnLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mIssueDescriptionDialog.dismiss();
				}
			});
		}
		mIssueDescriptionDialog.show();
	}

	/**
	 * A free issue needs a logged-in user. Otherwise, any in-progress download of the issue is
	 * cancelled and the reader opens with READER_REQUEST_CODE.
	 */
	@SuppressLint("NewApi")
	public void gotoReaderScreen(String issueId, View v) {
		boolean isFree = false;
		// Free status comes from freeIssueList here, whereas the overloads take it from the
		// caller.
		if (freeIssueList.contains(issueId)) {
			isFree = true;
		}
		if (isFree && (userDetails.getUserID() == null || userDetails.getUserID().equals("") || userDetails.getUserID().equals("0"))) {
			Intent i = new Intent(MainActivity.this, LoginActivity1.class);
			startActivity(i);
		} else {
			boolean hasToShowSubscription = false;
			// The subscription offer is shown only for the newest issue and only when the magazine
			// offers subscriptions.
			if (issueId.equals(issues.get(0).getEditionId())
					&& magMetaData.get(0).getIsSubAvailable().equals("1")) {
				hasToShowSubscription = true;
			}

			if (downloadingEditionId.contains(issueId)) {
				deleteDownload(issueId);
			}
			Intent readerintent = new Intent(MainActivity.this,	MuPDFActivity.class);
			readerintent.putExtra("magazineName", magMetaData.get(0).getMag_Name());
			readerintent.putExtra("magazineId", magazine_id);
			readerintent.putExtra("editionId", issueId);
			readerintent.putExtra("hasToShowSubscription", hasToShowSubscription);
			readerintent.putExtra("FeedId", magMetaData.get(0).getNewsFeedId());
			readerintent.setAction("android.intent.action.VIEW");
			readerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// API 16 and later animate the reader opening from the tapped view.
			if (v != null && Build.VERSION.SDK_INT >= 16) {
				Bundle scaleBundle = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
				startActivityForResult(readerintent, READER_REQUEST_CODE, scaleBundle);
			} else {
				startActivityForResult(readerintent, READER_REQUEST_CODE);
			}
		}
	}

	/**
	 * Same flow as the view-based overload, with the caller supplying free status and no opening
	 * animation.
	 */
	public void gotoReaderScreen(String issueId, boolean isFree) {
		if (isFree && (userDetails.getUserID() == null
				|| userDetails.getUserID().equals("")
				|| userDetails.getUserID().equals("0"))) {
			Intent i = new Intent(MainActivity.this,
					LoginActivity1.class);
			startActivity(i);
		} else {
			if (downloadingEditionId.contains(issueId)) {
				deleteDownload(issueId);
			}
			boolean hasToShowSubscription = false;
			if (issueId.equals(issues.get(0).getEditionId())
					&& magMetaData.get(0).getIsSubAvailable().equals("1")) {
				hasToShowSubscription = true;
			}
			Intent readerintent = new Intent(MainActivity.this,
					MuPDFActivity.class);
			readerintent.putExtra("magazineName",
					magMetaData.get(0).getMag_Name());
			readerintent.putExtra("magazineId", magazine_id);
			readerintent.putExtra("editionId", issueId);
			readerintent.putExtra("hasToShowSubscription",
					hasToShowSubscription);
			readerintent
					.putExtra("FeedId", magMetaData.get(0).getNewsFeedId());
			readerintent.setAction("android.intent.action.VIEW");
			readerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(readerintent, READER_REQUEST_CODE);
		}
	}

	/**
	 * Same flow again, but it also passes the page to open and marks the launch as coming from a
	 * bookmark.
	 */
	public void gotoReaderScreen(String issueId, boolean isFree, String pgNo) {
		if (isFree && (userDetails.getUserID() == null
				|| userDetails.getUserID().equals("")
				|| userDetails.getUserID().equals("0"))) {
			Intent i = new Intent(MainActivity.this,
					LoginActivity1.class);
			startActivity(i);
		} else {
			if (downloadingEditionId.contains(issueId)) {
				deleteDownload(issueId);
			}
			boolean hasToShowSubscription = false;
			if (issueId.equals(issues.get(0).getEditionId())
					&& magMetaData.get(0).getIsSubAvailable().equals("1")) {
				hasToShowSubscription = true;
			}
			Intent readerintent = new Intent(MainActivity.this,
					MuPDFActivity.class);
			readerintent.putExtra("magazineName",
					magMetaData.get(0).getMag_Name());
			readerintent.putExtra("magazineId", magazine_id);
			readerintent.putExtra("editionId", issueId);
			readerintent
					.putExtra("FeedId", magMetaData.get(0).getNewsFeedId());
			readerintent.putExtra("user_selected", "bookmark");
			readerintent.putExtra("hasToShowSubscription",
					hasToShowSubscription);
			readerintent.putExtra("page", pgNo);
			readerintent.setAction("android.intent.action.VIEW");
			readerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(readerintent, READER_REQUEST_CODE);
		}
	}

	/**
	 * Checks login, network, completion and entitlement before starting or resuming a download.
	 * Guests are sent to login.
	 */
	protected void startDownload(Issues issue, boolean insertDb,
			boolean fromSpecial) {
		if (userDetails.getUserID() != null
				&& !userDetails.getUserID().equals("")
				&& !userDetails.getUserID().equals("0")) {
			if (!Utility.isOnline(this)) {
				internetToast.show(getResources().getString(R.string.please_check_your_internet));
			} else {
				// An issue already at "100" is left alone.
				if (!issue.getDownloadPercentage().equals("100")) {
					if (purchasedIssue.contains(issue.getEditionId())
							|| subscribedArrayList.contains(issue.getEditionId())
							|| freeIssueList.contains(issue.getEditionId())) {
						// Download type follows entitlement, in priority order: bought "4",
						// subscribed "3", free "5".
						String downloadType = "-1";
						if (purchasedIssue.contains(issue.getEditionId())) {
							downloadType = "4";
						} else if (subscribedArrayList.contains(issue.getEditionId())) {
							downloadType = "3";
						} else if (freeIssueList.contains(issue.getEditionId())) {
							downloadType = "5";
						}

						// A fresh download (0%) always confirms with the server first. A resumed
						// one does so only for sei issues that have no stored sei data in either
						// table.
						if (issue.getDownloadPercentage().equals("0")) {
							showDialog();
							soapParseDownloadStarted(userDetails.getUserID(),
									issue.getEditionId(), androidID, downloadType,
									"", issue.getFormats().get(0).getIs_sei(), insertDb, issue, fromSpecial);
						} else {
							if (issue.getFormats().get(0).getIs_sei()
									.equalsIgnoreCase("1")) {

								ArrayList<GetMagazineSeiSample> getSei = db.getMagazineSeiNew(magazine_id, issue.getEditionId());
								boolean isDataExistInOldTable = db.checkIfseiExist(issue.getEditionId());
								if(isDataExistInOldTable){
                                    startDownloadService(issue, insertDb, fromSpecial);
								}else if (getSei == null || getSei.size() <= 0) {
									showDialog();
									soapParseDownloadStarted(userDetails.getUserID(),
											issue.getEditionId(), androidID,
											downloadType, "", issue.getFormats().get(0)
													.getIs_sei(), insertDb, issue,
											fromSpecial);
								} else {
									startDownloadService(issue, insertDb, fromSpecial);
								}
							} else {
								startDownloadService(issue, insertDb, fromSpecial);
							}
						}

					} else {
						// Not entitled: shows the buy-to-read message.
						internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
					}
				}
			}
		} else {
			Intent i = new Intent(MainActivity.this,
					LoginActivity1.class);
			startActivity(i);
		}
	}

    /**
     * Builds the file URL and starts the download service with request type 6. When insertDb is
     * set, it also adds the issue to the on-device table.
     */
    private void startDownloadService(Issues issue, boolean insertDb, boolean fromSpecial) {
        String bucketname = "";
        String pdfPath = issue.getFormats().get(0).getPath();
        String editionId = issue.getEditionId();
        Intent downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent.setAction("com.talvarex.evrorex.IDownloadService");
        downloadIntent.putExtra("type", 6);
        // The stored path is decrypted with Security.getD and the edition id.
        String decryptedURL = Security.getD(pdfPath, editionId);
        String seiFilePath;
        // For sei issues, the file name is appended from the older table if it has the edition,
        // otherwise from the newer table. With no newer row, the method returns without
        // downloading.
        if (issue.getFormats().get(0).getIs_sei().equalsIgnoreCase("1")) {
            boolean isDataExistInOldTable = db.checkIfseiExist(editionId);
            if(isDataExistInOldTable){
                ArrayList<GetMagazineSeiSample> getSei = db.getMagazineSei(editionId);
                seiFilePath = getSei.get(0).getFp();
                decryptedURL = decryptedURL + "/" + seiFilePath;

            }else{
                ArrayList<GetMagazineSeiSample> getSei = db.getMagazineSeiNew(magazine_id, editionId);
                if (getSei.size() > 0) {
                        seiFilePath = Security.getE(getSei.get(0).getFp(), editionId, valuesObj.jGetKeyA());
                        decryptedURL = decryptedURL + "/" + seiFilePath;

                } else {
                    return;
                }
            }

        }
        // Plain URLs are rebuilt through the URI constructor, which escapes characters such as
        // spaces in the path; if that fails, the URL is kept as it was. Bucket-hosted files
        // instead send the decrypted bucket name.
        if (!issue.getFormats().get(0).getIssthree().equalsIgnoreCase("1")) {
            try {
                URL url = new URL(decryptedURL);
                decryptedURL = new URI(url.getProtocol(), url.getUserInfo(),
                        url.getHost(), url.getPort(), url.getPath(),
                        url.getQuery(), url.getRef()).toURL().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bucketname = Security.getD(
                    issue.getFormats().get(0).getBucketname(), editionId);
        }
        try {
            downloadIntent.putExtra("url", decryptedURL);
            // Packed as "edition,magazine,1,format"; MyReceiver splits it at commas and takes the
            // first field as the edition id.
            downloadIntent.putExtra(
                    "zero_pdf_position",
                    editionId + "," + magazine_id + "," + 1 + ","
                            + issue.getFormats().get(0).getFormat_type());
            downloadIntent.putExtra("is_special_issue", false);
            downloadIntent.putExtra("bulk_download", true);
            downloadIntent.putExtra("edition_title", magMetaData.get(0).getMag_Name()
                    + "_" + issue.getEditionName());
            // Files go under the same per-edition folder that deleteFilesLocal removes.
            downloadIntent.putExtra("fileRoot", EvrorexApp.ROOT_DIRECTORY
                    + "/Evrorex/" + magazine_id + "/" + magazine_id + "/"
                    + editionId);
            downloadIntent.putExtra("pageCount", issue.getFormats().get(0)
                    .getNumber_pages());
            downloadIntent.putExtra("bucket_name", bucketname);
            startService(downloadIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (insertDb) {
            readDateTime = readSDF.format(new Date());
            db.insertOnMyDev(magazine_id, issue.getEditionId(), "1",
                    readDateTime, issue.getEditionName(),
                    magMetaData.get(0).getMag_Name(), issue.getFormats()
                            .get(0).getFormat_type(), "" + System.currentTimeMillis(),
                    "", "1");
            // Only downloads started for special issues refresh the on-device grid here; the
            // others rely on the service broadcasts.
            if (fromSpecial) {
                if (onMyDeviceFragment != null) {
                    onMyDeviceFragment.notifyGrid(false);
                }
            }
        }
    }

	/**
	 * Cancels an active download by sending the service request type 4 with the file URL. Ids that
	 * are not downloading, or that have an empty URL, are ignored.
	 */
	public void deleteDownload(String editionId) {
		if (downloadingEditionId.contains(editionId)) {
			int tempPosition = downloadingEditionId.indexOf(editionId);
			DownloadingList downloadingList = downloadingArrayList
					.get(tempPosition);
			String url = downloadingList.getUrl();
			if (!url.equals("")) {
				Intent downloadIntent = new Intent(this, DownloadService.class);
				downloadIntent.setAction("com.talvarex.evrorex.IDownloadService");
				downloadIntent.putExtra("type", 4);
				downloadIntent.putExtra("url", url);
				downloadIntent.putExtra("bulk_download", true);
				startService(downloadIntent);
			}
		}
	}

	/**
	 * Asks the server whether the user may download the issue. For sei issues with a "1" result,
	 * it stores the returned fp and pw, and any non-null reply starts the download.
	 */
	private void soapParseDownloadStarted(final String user_id,
			final String issue_id, String udid, String downloadType,
			String library_id, final String isSei, final boolean insertDb, final Issues issue, final boolean fromSpecial) {

		String token = sharePref.getString(Constants.registrationId, "");
		// Positional params: user, magazine, issue, library, "0", device id, platform, download
		// type, push token and sei flag. The platform string is passed to the call twice.
		String[] params = {user_id, magazine_id, issue_id, library_id, "0", udid, "android", downloadType, token, isSei};

		new AsyncTask<String, Void, IsIssuePurchased>() {
			@Override
			protected IsIssuePurchased doInBackground(String... params) {
				ApiServices ap = EvrorexService.getNormalServicess();
				Call<IsIssuePurchased> isIssuePurchasedCall = ap.getIsUserPurchased("1", params[0], params[1],
						params[2], params[3], params[4], params[5], params[6], params[6], params[7], params[8]);
				try {
					IsIssuePurchased purchased = isIssuePurchasedCall.execute().body();
					if (purchased != null && purchased.getResult().equals("1")) {
						if (params[9].equals("1")) {
							db.insertMagazineSei(params[1], params[2], purchased.getFp(), purchased.getPw());
						}
					}
					return purchased;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(IsIssuePurchased isIssuePurchased) {
				super.onPostExecute(isIssuePurchased);
				// A non-null reply starts the download whatever its result value; null shows the
				// network message.
				if (isIssuePurchased != null) {
					startDownloadService(issue, insertDb, fromSpecial);
					dismissDialog();
				} else {
					dismissDialog();
					internetToast.show(getResources().getString(R.string.please_check_your_internet));
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	/**
	 * Asks the user to confirm. An issue that is still downloading is cancelled first, and its
	 * files are removed only when the cancel broadcast arrives.
	 */
	public void deleteFiles(final String editionId,
			final boolean fromOnMyDevice) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Warning!!");
		builder1.setMessage(R.string.confirmarchive);
		builder1.setCancelable(true);
		builder1.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						if (downloadingEditionId.contains(editionId)) {
							showDialog();
							hasToExecuteDeleteTask = true;
							deleteDownload(editionId);
						} else {
							deleteFilesLocal(editionId, fromOnMyDevice);
						}
					}
				});
		builder1.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
					}
				});
		builder1.show();
	}

	/**
	 * Removes the files off the UI thread. When called from the on-device tab, it then clears the
	 * database rows and notifies the fragments.
	 */
	private void deleteFilesLocal(final String editionId,
			final boolean fromOnMyDevice) {
		final File f = new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/"
				+ magazine_id + "/" + magazine_id + "/" + editionId);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog();
			}

			@Override
			protected Void doInBackground(Void... params) {
				confirmdelete(f);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dismissDialog();
				if (fromOnMyDevice) {
					db.removeOnMyDevRow(editionId);
					// Resets the stored download percentage to "0" so the issue shows as not
					// downloaded.
					db.updateIsuuePercentage(magazine_id, editionId, "1",
							"0", "0");
					if (issueDetails != null) {
						issueDetails.fileDeletedNotification(editionId);
					}
					if (specialIssueView != null) {
						specialIssueView.fileDeletedNotification(editionId);
					}
					if (onMyDeviceFragment != null) {
						onMyDeviceFragment.notifyGrid(false);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Renames the folder with the current time appended before deleting, so the original path no
	 * longer exists once the rename returns, even while the deletion is still running.
	 */
	private void confirmdelete(File f) {
		File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		f.renameTo(to);
		deleteFolder(to);
	}

	/**
	 * Depth-first: files and subfolders are deleted first, then the folder itself.
	 */
	private void deleteFolder(File f) {

		if (f.exists()) {
			File[] files = f.listFiles();
			if (files == null) {
				return; // not a directory or not readable
			}

			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteFolder(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		f.delete();
	}

	/**
	 * Starts a one-off Play purchase with payload "userId###editionId", so user 42 and edition 900
	 * give "42###900". The launch is retried once after clearing the helper's async flag.
	 */
	private void inappSingleIssue(final String identifier, String editionId) {
		boolean isPurchaseStarted = true;
		subscriprionDuration = "0";
		singleIssuePurcahseEditionId = editionId;
		ITEM_SKU = identifier;
		try {
			mHelper.launchPurchaseFlow(this, identifier,
					GOOGLE_REQUEST_CODE, "",
					mPurchaseFinishedListener, userDetails.getUserID() + "###"
							+ editionId);
		} catch (Exception e) {
			e.printStackTrace();
			mHelper.flagEndAsync();
			try {
				mHelper.launchPurchaseFlow(this, identifier,
						GOOGLE_REQUEST_CODE, "",
						mPurchaseFinishedListener, userDetails.getUserID() + "###"
								+ editionId);
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(this, "Please retry in a few seconds.",
						Toast.LENGTH_SHORT).show();
				mHelper.flagEndAsync();
				isPurchaseStarted = false;
			}
		}
		if (isPurchaseStarted) {
			flurryPurchaseStarted();
		}
	}

	/**
	 * Picks a Play SKU for a single issue by price tier, or opens the web payment screen when Play
	 * services are missing.
	 */
	public void paymentDialog(final String USDPrice, final String subscription,	final int issueID, final String issueTitle, final String issuePrice, final String tierPrice, final String subDuration, final String subPriceRident, final String goldType) {
		if (Utility.checkPlayServices(this)) {
			boolean isIdentifierMatched = false;
			// First tries an exact string match between the price and a tier; "2.99" matching the
			// third tier uses the third SKU.
			for (int i = 0; i < subPriceList.size(); i++) {
				String arrayUSd = subPriceList.get(i);
				if (USDPrice.equalsIgnoreCase(arrayUSd)) {
					inappSingleIssue(identifier.get(i), issueID + "");
					isIdentifierMatched = true;
					break;
				}
			}
			if (!isIdentifierMatched) {
				// Otherwise, the first adjacent pair bracketing the price picks the higher tier's
				// SKU. With tiers 0.99, 1.99, 2.99 and a price of 1.49, i is 0 and SKU 1 is used;
				// above every tier, the last SKU is used. This relies on the tiers being listed in
				// ascending order.
				for (int i = 0; i < subPriceList.size() - 1; i++) {
					float purcahseItem = Float.parseFloat(USDPrice);
					float ithItem = Float.parseFloat(subPriceList.get(i));
					float nextItem = Float.parseFloat(subPriceList.get(i + 1));
					if (purcahseItem <= nextItem && purcahseItem >= ithItem) {
						inappSingleIssue(identifier.get(i + 1), issueID + "");
						isIdentifierMatched = true;
						break;
					}
				}
				if (!isIdentifierMatched) {
					inappSingleIssue(identifier.get(identifier.size() - 1), issueID + "");
				}
                // Records the purchase source only on the non-exact path.
                setSharedPreferenceString("MD_SI");
			}
		} else {
			sharePref.putString(PAYMENT_MODE, "Brain Tree");
			mPriceinUSD = USDPrice;
			EDITION_PRICE = issuePrice;
			edition_name = issueTitle;
			// Same cent rounding as onPriceClick: 2.00 × 0.9 = 1.8 gives "1.8".
			float forexRate = Float.parseFloat(USDPrice)
					* Float.parseFloat(forexPrice);
			String singleIssueRate = String.valueOf(Math.round(forexRate * 100.0) / 100.0);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("userId", userDetails.getUserID());
			intent.putExtra("magId", magazine_id);
			intent.putExtra("issueId", "" + issueID);
			intent.putExtra("subscDuration", "");
			intent.putExtra("editionPrice", "USD " + USDPrice);
			intent.putExtra("subscription", "0");
			intent.putExtra("itemId", "1");
			intent.putExtra("isGarvalix", "1");
			intent.putExtra("priceIdentifier", "" + "");
			intent.putExtra("countryCode", "" + userDetails.getCountry_Code());
			intent.putExtra("local_cur", "" + forex.get(0).getCurrencyCode());
			intent.putExtra("local_price", "" + singleIssueRate);
			startActivityForResult(intent, BRAINTREE_REQUEST_CODE);
		}
	}

	/**
	 * Creates the billing helper from the public-key string resource and starts its setup
	 * asynchronously; a failed setup is not acted on.
	 */
	private void googleInApp() {
		String base64EncodedPublicKey = getResources().getString(R.string.edit_text_name);
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new
				IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						if (!result.isSuccess()) {

						}
					}
				});
	}

	/**
	 * Logs a cancel for failed purchases, then asks the helper to consume the purchase.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,
										  Purchase purchase) {
			if (result.isFailure()) {
				flurryPurchaseCancelled(result.getMessage());
			}
			mHelper.consumeAsync(purchase, null);
		}
	};

	/**
	 * Releases the billing helper before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		disposeBillingHelper();
		super.onDestroy();
	}

	private void disposeBillingHelper() {
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	/**
	 * Reacts to download service broadcasts for the action registered in onCreate, keyed by the
	 * "type" extra: 0 is progress, 1 finished, 4 cancelled and 6 started.
	 */
	private class MyReceiver extends DownloadReceiver {
		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			super.onReceive(context, intent);
			handleIntent(intent);
		}

		protected void handleIntent(Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals("com.talvarex.evrorex")) {
					int type = intent.getIntExtra("type", -1);
					String editionId = "";
					try {
						// The edition id is the first comma field of zero_pdf_position. A missing
						// or empty extra leaves it empty, and the broadcast is then ignored.
						String tempStr = intent.getStringExtra("zero_pdf_position");
						if (!tempStr.equalsIgnoreCase("")) {
							String[] str = tempStr.split(",");
							editionId = str[0];
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!editionId.equals("")) {
						switch (type) {
						case 0:
							try {
								// Progress arrives as a string percentage; parsing errors are
								// ignored.
								int downloadingPercentage = Integer.parseInt(intent.getStringExtra("process_progress"));
								if (onMyDeviceFragment != null) {
									onMyDeviceFragment.updateProgress(editionId, downloadingPercentage);
								}
								if (issueDetails != null) {
									issueDetails.updateProgress(editionId, downloadingPercentage, false);
								}
								if (specialIssueView != null) {
									specialIssueView.updateProgress(editionId, downloadingPercentage, false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case 1:
							// On finish, cancel and start, the downloading lists are reloaded from
							// the database in matching order before the fragments are told.
							downloadingArrayList.clear();
							downloadingEditionId.clear();
							downloadingArrayList = db.getDownloadingList();
							for (int i = 0; i < downloadingArrayList.size(); i++) {
								downloadingEditionId
										.add(downloadingArrayList.get(i)
												.getEditionId());
							}
							if (onMyDeviceFragment != null) {
								onMyDeviceFragment.completeDownload(editionId, downloadingEditionId);
							}
							if (issueDetails != null) {
								issueDetails.completeDownload(editionId, downloadingEditionId);
							}
							if (specialIssueView != null) {
								specialIssueView.completeDownload(editionId, downloadingEditionId);
							}
							break;

						case 4:
							downloadingEditionId.clear();
							downloadingArrayList.clear();
							downloadingArrayList = db.getDownloadingList();
							for (int i = 0; i < downloadingArrayList.size(); i++) {
								downloadingEditionId
										.add(downloadingArrayList.get(i)
												.getEditionId());
							}
							if (onMyDeviceFragment != null) {
								onMyDeviceFragment
										.deleteDownload(
												editionId,
												downloadingEditionId,
												intent.getStringExtra("process_progress"));
							}
							if (issueDetails != null) {
								issueDetails.deleteDownload(
												editionId,
												downloadingEditionId,
												intent.getStringExtra("process_progress"));
							}
							if (specialIssueView != null) {
								specialIssueView.deleteDownload(
												editionId,
												downloadingEditionId,
												intent.getStringExtra("process_progress"));
							}

							// Completes a deletion the user asked for while the issue was still
							// downloading.
							if (hasToExecuteDeleteTask) {
								hasToExecuteDeleteTask = false;
								deleteFilesLocal(editionId, true);
							}
							break;

						case 6:
							downloadingEditionId.clear();
							downloadingArrayList.clear();
							downloadingArrayList = db.getDownloadingList();

							for (int i = 0; i < downloadingArrayList.size(); i++) {
								downloadingEditionId.add(downloadingArrayList.get(i).getEditionId());
							}
							if (issueDetails != null) {
								issueDetails.addDownload(editionId, downloadingEditionId);
							}
							if (onMyDeviceFragment != null) {
								onMyDeviceFragment.addDownload(editionId, downloadingEditionId);
							}
							if (specialIssueView != null) {
								specialIssueView.addDownload(editionId, downloadingEditionId);
							}
							break;

						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Builds tab fragments from the label list. Fragment instances are cached in activity fields
	 * rather than in the adapter.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {

		ArrayList<String> tabsList = new ArrayList<String>();

		public ViewPagerAdapter(FragmentManager fm, ArrayList<String> tabs) {
			super(fm);
			tabsList.addAll(tabs);
		}

		@Override
		public Fragment getItem(int position) {
			// A label that matches no known tab returns null.
			return tabsList.get(position).equalsIgnoreCase(getResources().getString(R.string.issues)) ? getIssueFragment() :
					tabsList.get(position).equalsIgnoreCase(getResources().getString(R.string.special_issues)) ? getSpecialIssueFragment() :
							tabsList.get(position).equalsIgnoreCase(getResources().getString(R.string.on_my_device)) ? getOnMyDeviceFragment() :
									tabsList.get(position).equalsIgnoreCase(getResources().getString(R.string.CLIPS)) ? getClippingFragment() :
											tabsList.get(position).equalsIgnoreCase(getResources().getString(R.string.other_magazines)) ? getOtherMagazineFragment() :
													tabsList.get(position).equalsIgnoreCase(getResources().getString(R.string.tab_bookmarks)) ? getBookMarkFragment() :
															tabsList.get(position).equalsIgnoreCase(getResources().getString(R.string.article_fragment)) ? getArticlesFragment() :
																	tabsList.get(position).equalsIgnoreCase(getResources().getString(R.string.live))?getLiveFragment():null;
		}

		private Fragment getIssueFragment() {
			// Created once and kept in the activity field; later calls return the same instance.
			if (issueDetails == null) {
				issueDetails = new IssueDetails(magazine_id, MainActivity.this, db,
						magMetaData, screenType, issues, downloadingEditionId,
						currencySymbol, currencyCodes, forexPrice, forexDcr, isLollipop, mHelper);
			}
			return issueDetails;
		}

		private Fragment getSpecialIssueFragment() {
			if (specialIssueView == null) {
				specialIssueView = new SpecialIssueView(MainActivity.this, db,
                        specialIssue, magazine_id, downloadingEditionId, currencySymbol, forexPrice, isLollipop);
			}
			return specialIssueView;
		}

		private Fragment getOtherMagazineFragment() {
			if (otherMagazines == null) {
				otherMagazines = new OtherMagazines(MainActivity.this, magazine_id, db, screenType, magMetaData.get(0).getMag_Name());
			}
			return otherMagazines;
		}

		private Fragment getClippingFragment() {
			if (clippingFragment == null) {
				clippingFragment = new ClippingFragment(MainActivity.this, magazine_id, db, screenType);
			}
			return clippingFragment;
		}

		private Fragment getBookMarkFragment() {
            if (bookmarksFragment == null) {
                bookmarksFragment = new BookmarksFragment(MainActivity.this, magazine_id, db, screenType);
            }
            return bookmarksFragment;
        }

		private Fragment getOnMyDeviceFragment() {
			if (onMyDeviceFragment == null) {
				onMyDeviceFragment = new OnMyDeviceFragment(MainActivity.this, db, screenType, downloadingEditionId, issues, specialIssue);
			}
			return onMyDeviceFragment;
		}

		private Fragment getLiveFragment() {
			if (LiveFragment == null) {
				LiveFragment = new LiveFragment();
			}
            // Arguments are rebuilt on every call with the current feed id.
            Bundle bundle =new Bundle();
			bundle.putString("FeedId",magMetaData.get(0).getNewsFeedId());
			LiveFragment.setArguments(bundle);
            return LiveFragment;
		}

		private Fragment getArticlesFragment() {
			// A new articles fragment is created each time the pager asks for it.
			return ArticleListFragment.initArticleListFragment(magazine_id);
		}

		@Override
		public int getCount() {
			return tabsList.size();
		}
	}

	/**
	 * Banner taps are forwarded to the issues fragment.
	 */
	@Override
	public void onSingleTapListener(int pos) {
		issueDetails.onBannerTapped(pos);
	}

	/**
	 * The offer text argument is not used; the popup builds its own text.
	 */
	@Override
	public void showSubscribePopUp(String offerText) {
		showSubscribePopup();
	}

    /**
     * Records the strip as the purchase source, read later by the analytics helpers.
     */
    @Override
    public void onStripTapped() {
        setSharedPreferenceString("MD_STRIP");
    }

    @Override
    public void onSubscribeTapped() {
        setSharedPreferenceString("MD_SUBSCRIBE");
    }

    /**
     * Shows the free-trial offer. An app name ending in "magazine" or "Magazine" just gets "!",
     * otherwise " Magazine!" is appended, so "X Monthly" becomes "X Monthly Magazine!".
     */
    private void showSubscribePopup() {
		String offerText = "Get <b> 1 month FREE access </b> to ";
		String magazineName = getResources().getString(R.string.app_name);
		if (magazineName.endsWith("magazine") || magazineName.endsWith("Magazine")) {
			offerText += magazineName + "!";
		} else {
			offerText += magazineName + " Magazine!";
		}
		final Dialog subscibeDialog = new Dialog(this);
		subscibeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		subscibeDialog.setContentView(R.layout.subscribe_popup_layout);

		TextView subscribeTextView = (TextView) subscibeDialog.findViewById(R.id.subscribe_popup_textView);
		subscribeTextView.setText(Html.fromHtml(offerText));

		Button claimButton = (Button) subscibeDialog.findViewById(R.id.subscribe_popup_claim_button);
		Button notNowButton = (Button) subscibeDialog.findViewById(R.id.subscribe_popup_not_now);


		claimButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subscibeDialog.dismiss();
				showDialog();
                setSharedPreferenceString("MD_POPUP");
                // Claiming shows the wait dialog, records the source, and hands off to
                // ClaimFreeTrial together with the billing helper.
                new ClaimFreeTrial(MainActivity.this, magazine_id, mHelper);
			}
		});

		notNowButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subscibeDialog.dismiss();
			}
		});

		subscibeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		subscibeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		subscibeDialog.getWindow().setAttributes(getDialogLayoutParams(subscibeDialog));
		subscibeDialog.show();
	}


	/**
	 * Phone screens get 75% × 65% of the display, so 1080 × 1920 gives 810 × 1248. Type "2" is
	 * fixed at 500 × 600 pixels, and any other type at 800 × 950.
	 */
	private WindowManager.LayoutParams getDialogLayoutParams(Dialog dialog) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
			lp.width = (int) (size.x * 0.75);
			lp.height = (int) (size.y * 0.65);
		}else if (getResources().getString(R.string.screen_type).equalsIgnoreCase("2")){
			lp.width = 500;
			lp.height = 600;
		}else {
			lp.width = 800;
			lp.height = 950;
		}
		lp.gravity = Gravity.CENTER;

		return lp;
	}

	/**
	 * Logs the web payment success twice, as a general success event and as a payment-method
	 * event, each in its own session and using the fields set when payment began.
	 */
	private void paymentType() {
		String magazineName = magMetaData.get(0).getMag_Name();
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		FlurryLogEvent log = new FlurryLogEvent(this);
		log.flurryPaymentSuccessfull(EDITION_PRICE, edition_name, magazineName, mPriceinUSD);
		FlurryAgent.onEndSession(this);
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		FlurryLogEvent logPayment = new FlurryLogEvent(MainActivity.this);
		logPayment.flurryPaymentBrainTree(EDITION_PRICE, edition_name, magazineName, mPriceinUSD);
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Sends one launch record with the user id ("0" for guests), device class, OS, time in
	 * seconds, country, and gender and age fixed at "0".
	 */
	private void writeKinesis() {
		uid = userDetails.getUserID();
		if (uid == null || uid.isEmpty()) {
			uid = "0";
		}
		gender = "0";
		age = "0";
		country = userDetails.getCountry_Code();
		if (screenType.equals("1")) {
			device = "Mobile";
		} else {
			device = "Tablet";
		}
		os = "Android";
		// Milliseconds are divided down to seconds, so 1700000000123 becomes "1700000000".
		dateTime = "" + System.currentTimeMillis() / 1000;
		try {
			// magazine_id must parse as an integer; otherwise the exception skips the put.
			Integer.parseInt(magazine_id);
			kinesis.putMagazine(magazine_id, uid, device, os, dateTime, country,
					gender, age);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the dialog by orientation and screen type: portrait uses 85% for type "2", 60% for "3"
	 * and 97% otherwise, and landscape uses 60%. A 1080-pixel portrait phone gets 1047.
	 */
	public void showSuccessDialog() {
		Point mScreenSize = Utility.getScreenSize(this);
		String mScreenType = getResources().getString(R.string.screen_type);
		int width;
		if (Utility.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
			if (mScreenType.equals("2")) {
				width = mScreenSize.x * 85 / 100;
			} else if (mScreenType.equals("3")) {
				width = mScreenSize.x * 60 / 100;
			} else {
				width = mScreenSize.x * 97 / 100;
			}
		} else {
			width = mScreenSize.x * 60 / 100;
		}
		final Dialog goldDialog = new Dialog(this);
		goldDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		goldDialog.setContentView(R.layout.auto_login);
		goldDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		goldDialog.setCancelable(true);
		goldDialog.setCanceledOnTouchOutside(true);
		goldDialog.show();
		goldDialog.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goldDialog.dismiss();
			}
		});

		LinearLayout successLayout = (LinearLayout) goldDialog.findViewById(R.id.successLayout);
		ScrollView scrollContainer = (ScrollView) goldDialog.findViewById(R.id.scrollContainer);
		ImageView label1 = (ImageView) goldDialog.findViewById(R.id.label1);
		AppCompatTextView label2 = (AppCompatTextView) goldDialog.findViewById(R.id.label2);
		AppCompatTextView label3 = (AppCompatTextView) goldDialog.findViewById(R.id.label3);
		Button btnRegister = (Button) goldDialog.findViewById(R.id.btnRegister);

		label1.setImageResource(R.drawable.thumbs_up_2x);
		label2.setText(getResources().getString(R.string.almost_done));
		label3.setText(getResources().getString(R.string.almost_done_complete));
		successLayout.setVisibility(View.VISIBLE);
		scrollContainer.setVisibility(View.GONE);

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goldDialog != null && goldDialog.isShowing()) {
					goldDialog.dismiss();
				}
				// The register button opens login with a marker saying it came from the issue
				// screen.
				Intent intent = new Intent(MainActivity.this, LoginActivity1.class);
				intent.putExtra("fromIssueActivity","IssueScreen");
				startActivity(intent);
			}
		});
	}

    /**
     * Stores the purchase source label that the analytics helpers read.
     */
    private void setSharedPreferenceString(String purchaseType) {
        SharedPreferenceUtility.getInstance(MainActivity.this)
                .putString("purchase_type", purchaseType);
    }

	/**
	 * Uses the common analytics key rather than the app key.
	 */
	private void flurryPaymentLog(String purchaseType, String purchaseData, String paymentMode) {
		String FLURRY_API_KEY = FlurryKey.getCommonFlurryKey();
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		FlurryLogEvent logPayment = new FlurryLogEvent(MainActivity.this);
		logPayment.flurryPaymentGoogleInapp(getResources().getString(R.string.app_name), "MainActivity", purchaseType, purchaseData, paymentMode);
		FlurryAgent.onEndSession(this);
	}

    /**
     * Sets the in-transaction flag and logs a start only if a source label is stored.
     */
    private void flurryPurchaseStarted() {
        isTransactionFinished = true;
        String purchaseType = SharedPreferenceUtility.getInstance(MainActivity.this).getString("purchase_type", "");
        if (purchaseType != null && !purchaseType.isEmpty()) {
            try {
                String FLURRY_API_KEY = FlurryKey.getCommonFlurryKey();
                FlurryAgent.onStartSession(this, FLURRY_API_KEY);
                FlurryLogEvent logPayment = new FlurryLogEvent(MainActivity.this);
                logPayment.flurryPurchasingItem(getResources().getString(R.string.app_name), purchaseType);
                FlurryAgent.onEndSession(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the in-transaction flag and logs success when a source label is stored.
     */
    private void flurryPurchaseSuccess() {
        isTransactionFinished = false;
        String purchaseType = SharedPreferenceUtility.getInstance(MainActivity.this).getString("purchase_type", "");
        if (purchaseType != null && !purchaseType.isEmpty()) {
            try {
                String FLURRY_API_KEY = FlurryKey.getCommonFlurryKey();
                FlurryAgent.onStartSession(this, FLURRY_API_KEY);
                FlurryLogEvent logPayment = new FlurryLogEvent(MainActivity.this);
                logPayment.flurryPurchasingSuccessfull(getResources().getString(R.string.app_name), purchaseType);
                FlurryAgent.onEndSession(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs a failure only once per started purchase, because the flag is cleared here.
     */
    private void flurryPurchaseCancelled(String errorMessage) {
        if (isTransactionFinished) {
            isTransactionFinished = false;
            String purchaseType = SharedPreferenceUtility.getInstance(MainActivity.this).getString("purchase_type", "");
            if (purchaseType != null && !purchaseType.isEmpty()) {
                try {
                    String FLURRY_API_KEY = FlurryKey.getCommonFlurryKey();
                    FlurryAgent.onStartSession(this, FLURRY_API_KEY);
                    FlurryLogEvent logPayment = new FlurryLogEvent(MainActivity.this);
                    logPayment.flurryPurchasingfailed(getResources().getString(R.string.app_name), purchaseType, errorMessage);
                    FlurryAgent.onEndSession(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Flag "1" means the server accepted the purchase, and the matching entitlement table is
	 * refreshed. Any other flag, or no flag, closes the verification dialog with a message.
	 */
	@Override
	public void onPurchaseResponseFromServer(boolean isSub, Flag flag) {
		if (flag != null) {
			if (flag.getFlag().equals("1")) {
				if (isSub) {
					new GetSubscribedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new GetPurchasedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else {
				dismissProgressDialog();
				Toast.makeText(this, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
			}
		} else {
			dismissProgressDialog();
			Toast.makeText(this,
					getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Closes the verification dialog and shows the network message.
	 */
	@Override
	public void onPurchaseFailed() {
		dismissProgressDialog();
		Toast.makeText(this, getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
	}

	/**
	 * The verification dialog cannot be dismissed by an outside touch.
	 */
	private void showProgressDialog() {
		try {
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissProgressDialog() {
		try {
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set up in onCreate and registered in onResume.
	 */
	private OnIssuesFetched onIssuesFetched;
	private IntentFilter intentFilter;

	/**
	 * Reloads the issue list whenever the issues-fetched broadcast arrives.
	 */
	private class OnIssuesFetched extends OnIssueDetailsFetched {
		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			super.onReceive(context, intent);
			updateIssues();
		}
	}

	/**
	 * Swaps in a fresh sorted list from the database and passes it to the issues fragment, unless
	 * the activity is finishing.
	 */
	private void updateIssues() {
		new AsyncTask<String, Void, ArrayList<Issues>>() {
			@Override
			protected ArrayList<Issues> doInBackground(String... params) {
				ArrayList<Issues> issues = db.getMagazineIssue(magazine_id, "1", "0", "");
				Collections.sort(issues);
				return issues;
			}

			@Override
			protected void onPostExecute(ArrayList<Issues> issues) {
				super.onPostExecute(issues);
				MainActivity.this.issues = issues;
				if (!isFinishing()) {
					if (issueDetails != null) {
						issueDetails.updateIssues(issues);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Publisher path: fetches the publisher's issues with Retrofit's enqueue, whose callbacks run
	 * on the main thread. The issues are stored and read back sorted, then special issues are
	 * fetched or the pager is built.
	 */
	private void getPublisherIssues(String publisher_Id) {
		ApiServices ap = EvrorexService.getNormalServicess();
		ap.getPubIssues(magazine_id, publisher_Id).enqueue(new Callback<IssueVersion>() {
            @Override
            public void onResponse(Call<IssueVersion> call, Response<IssueVersion> response) {
                if (response.body() == null) { // an HTTP error: as when the request fails, the issues kept are shown
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                issues.clear();
                // The flag is cleared once, so the publisher table is emptied only before the
                // first insert after it was set.
                if (hasToDeleteIssueTableForPublisher) {
                    hasToDeleteIssueTableForPublisher = false;
                    db.deletePublisherIssueForUpdation(magazine_id);
                }
                db.insertPublishersIssues(magazine_id, "1", "0", response.body().getEdt_details());
                issues = db.getPubMagazineIssue(magazine_id, "1", "0", "");
                Collections.sort(issues);
                if (magMetaData.get(0).getIsSpecialIssueAvailable().equals("1")) {
                    getMagSpecialIssue();
                } else {
                    setViewPager();
                }
            }

            @Override
            public void onFailure(Call<IssueVersion> call, Throwable t) {
                t.printStackTrace();
                // On failure, shows the cached publisher issues if there are any.
                issues = db.getPubMagazineIssue(magazine_id, "1", "0", "");
                if (issues != null && issues.size() > 0) {
                    setViewPager();
                }
            }
        });
	}

	/**
	 * Pulls bought magazines from DynamoDB and stores them with the refresh time in seconds. It
	 * then refreshes the fragments and rebuilds the entitlement lists.
	 */
	private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<PurchasedMagazine> purchasedMagazinesList = ddb.getPurchasedMagazines("" + userDetails.getUuID(), "0");
				db.insert_Purchase_Magazines(purchasedMagazinesList);
				ContentValues initialValues = new ContentValues();
				initialValues.put("pur_lst_ad_dt", "" + System.currentTimeMillis() / 1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (issueDetails != null) {
				issueDetails.refreshUiForpurchase();
			}
			if (specialIssueView != null) {
				specialIssueView.notifyGridForUpdate();
			}
			getPurchaseList();
		}
	}

	/**
	 * Does the same for subscriptions. Afterward, a newly created guest account gets the register
	 * prompt.
	 */
	private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<SubscribedMagazines> subscribedMagazinesList = ddb.getSubscribedMagazines("" + userDetails.getUuID(), "0");
				db.insert_Subscribed_Magazines(subscribedMagazinesList);
				ContentValues initialValues = new ContentValues();
				initialValues.put("sub_lst_ad_dt", "" + System.currentTimeMillis() / 1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (issueDetails != null) {
				issueDetails.refreshUiForpurchase();
			}
			getPurchaseList();
            if (sharePref.getString(Constants.isNewUser).equals("1")) {
                showSuccessDialog();
			}
		}
	}
}
