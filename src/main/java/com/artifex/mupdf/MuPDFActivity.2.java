package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import com.crashlytics.android.Crashlytics;
import com.talvarex.evrorex.amazon.Kinesis;
import com.talvarex.evrorex.amazon.S3;
import com.talvarex.evrorex.jncrypt.Security;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.googleinappbilling.util.IabHelper;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.AdvertisementPage;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.GetMagazineSeiSample;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.PurchaseData;
import com.garvalix.model.UserDetails;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.tasks.InsertSingleIssue;
import com.garvalix.tasks.InsertSubscription;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.Constants;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.ThreadPerTaskExecutor;
import com.garvalix.utils.Utility;
import com.garvalix.utils.Values;
import com.garvalix.view.EvrorexProgress;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted{

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private String mStrpreviewPages;
    private ImageLoader imageLoader;
    private ImageLoader imageLoaderbookmark;
    private MuPDFActivity myActivity;
    private EvrorexProgress mProgress;
    public boolean isEasyMode;
    private String isRightLeft;
    private String FLURRY_API_KEY;
    private boolean isLogin;
    private UserDetails userDetails;
    private DbHelper db;
    private String os,device,user,weekDay,time,country,magazineName,age,gender,androidID;
    public String path,thumbPath,uid;
    final Context context = this;
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialogSei;
    private String isLatest,pdfTitle,readDateTime,isSpecialIssue,easyRead,editionPublishedDate,
            pdfPages,readType,readTypeName,issei,seiFilePath,seiPassword;
    private long currentMilliSec;
    private ArrayList<String> purchasedList;
    private ArrayList<GetSubscriptionDates> subscribedIssueList;
    public boolean isPreview,isCoreNull;
    private boolean isPublisher;
    private boolean isIssueScreen,hasToShowSubscription,subscribedMagazines;
    private Kinesis kinesis;
    private S3 s3;

    private Values valuesObj;
    public ImageLoader bImageLoader;
    public String[] previewPageNumbers;
    public int noOfPages;
    public int totalNoOfPages;
    public String magazineId;
    public String editionId;
    public int addPagesCount;
    public String mEdition_Prcie;
    String pdfURLEncrypted;
    private int topMargin;
    private int padding;
    private ArrayList<GetDetailedArticles.Articles> mDetaileArticleListNew;
    private String subscriprionDuration;
    private boolean isSubOrPur;
    private ArrayList<AdvertisementPage> list;
    public int screenWidth;
    public int screenHeight;
    public float deviceInch;
    public int screenOrientation;
    public int screenWidthForView;
    public int screenHeightForView;
    private String devOrientation;
    private String screenType;
    private DisplayMetrics metrics;
    private IabHelper mHelper;
    private Dialog clippingDialog;

    public MuPDFCore core;
    private ReaderView mDocView;
    BitmapHolder mEntire;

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
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mProgressDialogSei = new ProgressDialog(context);
            myActivity = this;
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
            androidID = Settings.Secure.getString(myActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            Calendar calendar = Calendar.getInstance();
            weekDay = "" + calendar.get(Calendar.DAY_OF_WEEK);
            time = "" + calendar.get(Calendar.HOUR_OF_DAY);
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
            SimpleDateFormat readSDF = new SimpleDateFormat("dd-MMM-yyyy");
            readDateTime = readSDF.format(new Date());
            currentMilliSec = System.currentTimeMillis();
            topMargin = (int) Utility.convertDpToPixel(15.0F, this);
            padding = (int) Utility.convertDpToPixel(3.0F, this);
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen diagonal in inches
            double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2.0);
            double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2.0);
            double screen_Inches = Math.round(Math.sqrt(x + y));
            deviceInch = (float) screen_Inches;
            screenType = getString(R.string.screen_type);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            screenOrientation = getResources().getConfiguration().orientation;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidthForView = screenWidth;
                screenHeightForView = screenHeight;
            } else {
                screenWidthForView = screenHeight;
                screenHeightForView = screenWidth;
            }
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                devOrientation = "1";
            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode) {
                devOrientation = "3";
            } else {
                devOrientation = "2";
            }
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
            forexPrice();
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
            fetchDB();
            if (readType.equals("2")) {
                isPreview = false;
            } else if (readType.equals("7") || readType.equals("")) {
                checkPurchasedType();
            }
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
            if (list != null && list.size() > 0) {
                totalNoOfPages = noOfPages + list.size();
            } else {
                totalNoOfPages = noOfPages;
            }
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            if (!f.isDirectory()) {
                confirmdelete(f);
                f.mkdirs();
            }
            getThumbpageNumbers();
            if (!issei.equals("1") && core == null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                core = openFile(path + "/", valuesObj.getKey(), screenType, isRightLeft, addPagesCount);
            }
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
                createUI(savedInstanceState);
                if (magazineId.equalsIgnoreCase(editionId)) {
                    getDecryptedURL(pdfURLEncrypted, magazineId);
                } else {
                    getDecryptedURL(pdfURLEncrypted, editionId);
                }
            }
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
            if (FlurryKey.getStore().equals("Google") && Utility.checkPlayServices(this)) {
                googleInApp();
            } else {
                calculateLocalPrice();
            }
        }
    }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        if (data != null) {
            if (FlurryKey.getStore().equals("Google") && Utility.checkPlayServices(this))
            {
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
            if (requestCode == 500 && resultCode == 111){
                refreshPurchaseForReader(false);
            }  else if (requestCode == 219 && resultCode == 220) {
                String pageNo = data.getExtras().getString("pageNo");
                mDocView.setDisplayedViewIndex(Integer.parseInt(pageNo));
            } else if (requestCode == 120 && resultCode == 101) {
                String subscription = data.getExtras().getString("subscription");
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
            } else if (resultCode == -1 && !isFinishing()) {
                clippingDialog();
            }
        }
    }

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

    private void checkPurchasedType() {
        if (userDetails != null && userDetails.getUserID() != null &&
                !userDetails.getUserID().isEmpty() && !userDetails.getUserID().equals("0")) {
            purchasedList = db.getPurchasedIssue(userDetails.getUuID(), magazineId);
            if (purchasedList.contains(editionId)) {
                isPreview = false;
                readType = "4";
            } else {
                if (mEdition_Prcie.contains("free") || mEdition_Prcie.contains("Free") || mEdition_Prcie.contains("FREE")) {
                    if (isLogin) {
                        isPreview = false;
                        readType = "5";
                    }
                } else {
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
}
