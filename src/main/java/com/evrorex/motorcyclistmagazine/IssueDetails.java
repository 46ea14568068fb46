/*
 * Shows one magazine's issues: the first entry of mIssue as a large header for tablets or phones,
 * and later entries in a grid filled 30 at a time, each marked free, owned, subscribed or for
 * sale. Ownership comes from the local database: refreshUiForpurchase reloads purchases and
 * subscription windows on every resume and repaints owned views. The hosting MainActivity does
 * reading, payment and downloads, and calls updateProgress, addDownload, completeDownload and
 * deleteDownload back; these find the view through viewHash and the mIssue entry through
 * editionIds. Subscription offers are fetched, merged with billing SKU details and shown in a
 * dialog, which banners and launch extras can also open.
 */
package com.evrorex.motorcyclistmagazine;

import adapters.PriceListAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.WebPageActivity;
import com.flurry.android.FlurryAgent;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.SkuDetails;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Banners;
import com.garvalix.model.DefaultPrice;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.Issues;
import com.garvalix.model.Magazines;
import com.garvalix.model.SubscriptionDetails;
import com.garvalix.model.SubscriptionPrice;
import com.garvalix.model.SubscriptionPriceNew;
import com.garvalix.model.UserDetails;
import com.garvalix.model.getMagazineData;
import com.garvalix.tasks.GetSubscriptionPriceTask;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.Constants;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.PriceListItemDecor;
import com.garvalix.utils.Utility;
import com.garvalix.view.BannerViewNew;
import com.garvalix.view.ExpandedGridView;
import com.garvalix.view.IssueLatestMobileView;
import com.garvalix.view.IssueLatestView;
import com.garvalix.view.IssueView;
import com.garvalix.view.MHorizontalScroll;
import com.garvalix.view.EvrorexTextViewSemicondensedBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements View.OnClickListener only for the two offer text views; every other tap arrives
 * through the listener interfaces of the custom issue views wired up below.
 */
@SuppressLint("NewApi")
public class IssueDetails extends Fragment implements View.OnClickListener {

    public static final String PAYMENT_MODE = "PAYMENT_MODE";
    private View v = null;
    private LinearLayout mLayout = null;
    private IssueLatestView issueLatestView = null;
    private IssueLatestMobileView issueLatestmobile = null;
    /**
     * displayCount counts the mIssue entries already consumed, including index 0 shown in the
     * header, so the grid holds mIssue[1..displayCount).
     */
    private int screenWidth = 0, screenHeight = 0, screenOrientation,
            displayCount = 0, previousCount = 0;
    /**
     * Rounded screen diagonal in inches, computed once in onCreate and passed to the header and
     * grid views.
     */
    private float screenInches = 0;
    /**
     * roundedPrice holds the latest issue's converted price text from onCreateView, or an empty
     * string when that issue is free; showSubscribe later reads it as the single-issue price for
     * the save percentage.
     */
    private String screenType = "", roundedPrice;
    private ExpandedGridView mGridView;
    private TextView offerTextView, offerTextViewMobile;
    private Dialog dialogSub;
    private MHorizontalScroll mHScrollView;

    private boolean isSubscribed = false, isMobile = false, isLoadMoreStarted = false, isPublisher = false, isLollipop = false;
    private UserDetails userDetails = null;
    private DbHelper db;
    /**
     * Edition ids owned by purchase, by a subscription window, or marked free; editionIds lists
     * the grid's ids in grid order, so editionIds index i belongs to mIssue index i + 1.
     */
    private ArrayList<String> purchasedIssue = new ArrayList<String>(), subscribedArrayList = new ArrayList<String>(), freeIssueList = new ArrayList<String>(), editionIds = new ArrayList<String>();



    private ArrayList<GetSubscriptionDates> subscriptionDates = new ArrayList<GetSubscriptionDates>();
    /**
     * Issues bound to the grid adapter, in the same order as editionIds; it is mIssue without its
     * first entry, cut to the pages loaded so far.
     */
    private List<Issues> gridArrayList = new ArrayList<Issues>();
    private Typeface issueTitleTypeFace, issueDescriptionTypeFace, buttonTypeFace;
    private ImageLoader mImageLoader = null;
    /**
     * One IssueView per grid edition id, built once by the adapter and then reused, so download
     * and ownership updates can reach a view by id without going through the adapter.
     */
    private HashMap<String, IssueView> viewHash = new HashMap<String, IssueView>();
    private IssueGridAdapter issueAdapter = null;
    private String priceinUSD;
    private ArrayList<SubscriptionPrice> subscriptionPriceList = new ArrayList<SubscriptionPrice>();
    private boolean showSubscriptionDialog = true, paymentDialogClicked = true;
    private SubscriptionPrice subscriptionPrice;
    private String subscriprionPrice;

    public String mPriceUSD = "", editionPrice, subscrPrice = "";
    /**
     * Display price text per newly built grid view, appended in creation order; the grid's price
     * tap reads it back by position.
     */
    private ArrayList<String> mPriceArrayList = new ArrayList<String>();


    private Context context;


    private ArrayList<getMagazineData> mData;
    private String magazine_id;
    /**
     * Issue list for the magazine; index 0 is the issue shown in the header and every later entry
     * is a grid candidate.
     */
    private ArrayList<Issues> mIssue;
    /**
     * Edition ids queued or downloading; addDownload, completeDownload and deleteDownload replace
     * this reference with the list they receive.
     */
    private ArrayList<String> downloadingArrayList;
    private String currencySymbol;
    private String currencyCodes;
    /**
     * Currency factor kept as text; each price shown here is multiplied by
     * Float.parseFloat(forexPrice), so a non-numeric value throws NumberFormatException.
     */
    private String forexPrice;
    private String forexDcr;

    private MainActivity mainActivity;
    private EvrorexTextViewSemicondensedBook previousIssueTextView;
    private DisplayMetrics displayMetrics;
    private RelativeLayout mContentView;
    private IabHelper iabHelper;
    private Dialog subscribeDialog;

    /**
     * No-argument constructor for recreation by the system; the fields the other constructor sets
     * are restored in onCreate from saved state, except iabHelper and the pop-up callback, which
     * stay null.
     */
    public IssueDetails() {

    }

    /**
     * Analytics key read once per instance; each logged event below opens and ends its own Flurry
     * session around that single event.
     */
    private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

    /**
     * Receives all data up front. The context must be both a MainActivity and an
     * IShowSubscribePopUp, or the casts throw ClassCastException. A screenType of "1" selects the
     * phone header and one-column grid; any other value gives the tablet layout.
     */
    public IssueDetails(String magazine_id, Context c, DbHelper db, ArrayList<getMagazineData> mData, String screenType, ArrayList<Issues> mList,
                        ArrayList<String> downloadList, String currencySymbol, String currencyCodes, String forexPrice, String forexDcr, boolean isLollipop, IabHelper iabHelper) {
        this.context = c;
        this.mData = mData;
        this.magazine_id = magazine_id;
        this.screenType = screenType;
        mIssue = mList;
        downloadingArrayList = downloadList;
        this.currencySymbol = currencySymbol;
        this.currencyCodes = currencyCodes;
        this.forexPrice = forexPrice;
        this.forexDcr = forexDcr;
        this.isLollipop = isLollipop;
        this.iabHelper = iabHelper;
        if (screenType.equals("1")) {
            isMobile = true;
        }
        mainActivity = (MainActivity) context;
        this.iShowSubscribePopUp = (IShowSubscribePopUp) c;

    }

    /**
     * Saves what onCreate needs to rebuild the fragment after recreation; the billing helper,
     * database, activity and callbacks are not saved, and only the database and activity are set
     * up again in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("magazine_id", magazine_id);
        outState.putString("screenType", screenType);
        outState.putString("currencySymbol", currencySymbol);
        outState.putString("currencyCodes", currencyCodes);
        outState.putString("forexPrice", forexPrice);
        outState.putString("forexDcr", forexDcr);

        outState.putBoolean("isLollipop", isLollipop);
        outState.putParcelableArrayList("mData", mData);
        outState.putParcelableArrayList("mIssue", mIssue);
        outState.putStringArrayList("downloadingArrayList", downloadingArrayList);

    }

    /**
     * Creates and opens a new DbHelper; onCreate calls it before any lookup, so every database
     * read below relies on that order.
     */
    public void initDB() {
        db = new DbHelper(context);
        db.open();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current activity replaces whatever context the constructor got, so after recreation
        // both context and mainActivity point at the live activity.
        this.context = getActivity();
        mainActivity = (MainActivity) context;

        initDB();

        // Saved state takes priority over constructor values; on first creation savedInstanceState
        // is null and the constructor's fields stay as they are.
        if (savedInstanceState != null) {

            magazine_id = savedInstanceState.getString("magazine_id");
            screenType = savedInstanceState.getString("screenType");
            currencySymbol = savedInstanceState.getString("currencySymbol");
            currencyCodes = savedInstanceState.getString("currencyCodes");
            forexPrice = savedInstanceState.getString("forexPrice");
            forexDcr = savedInstanceState.getString("forexDcr");
            isLollipop = savedInstanceState.getBoolean("isLollipop");
            mData = savedInstanceState.getParcelableArrayList("mData");
            mIssue = savedInstanceState.getParcelableArrayList("mIssue");
            downloadingArrayList = savedInstanceState.getStringArrayList("downloadingArrayList");

            // isMobile itself is not saved, so it is derived again from the restored screenType.
            if (screenType.equals("1")) {
                isMobile = true;
            }

        } else {
            Bundle bundle = new Bundle();
        }

        displayMetrics = getResources().getDisplayMetrics();
        screenOrientation = getResources().getConfiguration().orientation;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Diagonal from pixel size divided by dpi. Example: 1080 x 1920 pixels at 400 dpi on both
        // axes gives 2.7 and 4.8 inches, sqrt(7.29 + 23.04) = 5.51, which Math.round turns into 6.
        double x = Math.pow(screenWidth / displayMetrics.xdpi, 2);
        double y = Math.pow(screenHeight / displayMetrics.ydpi, 2);
        screenInches = Math.round((float) Math.sqrt(x + y));

        // Three asset typefaces shared by the header view and every grid IssueView.
        issueTitleTypeFace = Typeface.createFromAsset(context.getAssets(),
                "FlamaSemicondensed-Basic.otf");
        issueDescriptionTypeFace = Typeface.createFromAsset(
                context.getAssets(), "flamasemicondensed-light.ttf");
        buttonTypeFace = Typeface.createFromAsset(context.getAssets(),
                "FlamaSemicondensed-Book.otf");
        mImageLoader = new ImageLoader(getContext());
        // Stored magazine records for this id; checkForLoadMore compares the last grid issue with
        // the first record's getAn_fid value to decide whether to page on.
        magazines = getDynamoDbData(magazine_id);

    }

    private ArrayList<Magazines> getDynamoDbData(String magazine_id) {
        // Thin wrapper over DbHelper.getDynamoDbData for the given magazine id.
        return db.getDynamoDbData(magazine_id);
    }

    /**
     * Reloads the stored user and, for a logged-in non-publisher, the purchased issues and
     * subscription windows for this magazine, then derives subscribedArrayList. A user counts as
     * logged in when the id is non-null, non-empty and not "0"; otherwise the ownership lists keep
     * their previous contents. A publisher only gets isPublisher true, with no purchase lookup.
     */
    private void getUserDetailsAndPurchase() {
        userDetails = db.getUserDetails();
        if (userDetails.getUserID() != null
                && !userDetails.getUserID().equals("")
                && !userDetails.getUserID().equals("0")) {
            if (userDetails.getIsPublisher().equalsIgnoreCase("1")) {
                isPublisher = true;
            } else {
                isPublisher = false;
                purchasedIssue = db.getPurchasedIssue(userDetails.getUuID(),magazine_id);
                subscriptionDates = db.getSubscriptionDates(userDetails.getUuID(),
                        magazine_id);
                checkForSubscription();
            }
        }
    }

    /**
     * Repaints ownership after purchases may have changed; onResume calls it, so coming back from
     * the login or payment screens updates the views. It only marks views as owned; moving them
     * back to unowned is done by onLogout.
     */
    public void refreshUiForpurchase() {

        getUserDetailsAndPurchase();

        // The header changes only when the latest edition is purchased or inside a subscription
        // window. The phone branch checks issueLatestmobile for null; the tablet branch expects
        // issueLatestView to exist, which onCreateView ensures for any non-phone screen type.
        if (purchasedIssue.contains(mIssue.get(0).getEditionId())
                || subscribedArrayList.contains(mIssue.get(0).getEditionId())) {
            if (isMobile) {
                if (issueLatestmobile != null) {
                    if (isSubscribed) {
                        offerTextViewMobile.setVisibility(View.GONE);
                    }
                    issueLatestmobile.isIssuePurchased(true, isSubscribed, mData.get(0).getIsSubAvailable(), isfree);
                    issueLatestmobile
                            .updateDownloadPercentage(mIssue.get(0)
                                    .getDownloadPercentage());
                }
            } else {
                if (issueLatestView != null) {
                    issueLatestView.isPreView(false, false);
                }

                if (isSubscribed) {
                    issueLatestView.isSubscribed(true);
                    offerTextView.setVisibility(View.GONE);
                } else
                    issueLatestView.isSubscribed(false);
                issueLatestView.updateDownloadPercentage(mIssue.get(0)
                        .getDownloadPercentage());
            }
        }

        // Each cached grid view whose edition is owned switches to its owned state; views not yet
        // in viewHash get ownership when the adapter first builds them.
        Set<String> keys = viewHash.keySet();
        Iterator<String> i = keys.iterator();
        String key;
        while (i.hasNext()) {
            key = (String) i.next();
            if (purchasedIssue.contains(key)
                    || subscribedArrayList.contains(key)) {
                viewHash.get(key).isIssuePurchased(false, false);
            }
        }

    }

    /**
     * Applies a logout: stores the new user details, empties the purchased and subscribed ids and
     * returns the header and grid to their for-sale state. freeIssueList is kept, so free issues
     * stay marked free.
     */
    public void onLogout(UserDetails detail) {
        this.userDetails = detail;
        purchasedIssue.clear();
        subscribedArrayList.clear();

        if (isMobile) {
            if (issueLatestmobile != null) {

                issueLatestmobile.isIssuePurchased(false, false, mData.get(0).getIsSubAvailable(),  isfree);

            }
        } else {
            if (issueLatestView != null) {
                // The tablet header picks between its two isPreView modes from isfree, which
                // onCreateView sets when the latest issue's price text counts as free.
                if (!isfree) {
                    issueLatestView.isPreView(true, false);
                } else {
                    issueLatestView.isPreView(false, true);
                }
                issueLatestView.isSubscribed(false);
            }

        }

        Set<String> keys = viewHash.keySet();
        Iterator<String> i = keys.iterator();
        String key;
        while (i.hasNext()) {
            key = (String) i.next();
            // Free grid views are skipped; every other cached view goes back to the unpurchased
            // state.
            if (!freeIssueList.contains(key)) {
                viewHash.get(key).isIssuePurchased(true, false);
            }
        }

    }

    /**
     * Marks each issue whose published value lies strictly inside any subscription window.
     * Long.compareTo returns -1, 0 or 1, so sd_Status == 1 means after the start and ed_Status ==
     * -1 means before the end. Example: a window from 100 to 200 includes an issue published at
     * 150 but not one at 100 or 200. The list is rebuilt only when at least one window exists.
     */
    private void checkForSubscription() {
        if (subscriptionDates.size() > 0) {
            subscribedArrayList.clear();
            Long editionDate;
            int sd_Status, ed_Status;
            for (int subIndex = 0; subIndex < subscriptionDates.size(); subIndex++) {
                for (int i = 0; i < mIssue.size(); i++) {
                    try {
                        editionDate = Long.parseLong(mIssue.get(i)
                                .getEditionPublished());
                        sd_Status = editionDate.compareTo(subscriptionDates
                                .get(subIndex).getStartDate());
                        ed_Status = editionDate.compareTo(subscriptionDates
                                .get(subIndex).getEndDate());
                        if (sd_Status == 1 && ed_Status == -1) {
                            subscribedArrayList.add(mIssue.get(i)
                                    .getEditionId());

                            // Index 0 is the header issue, so a window covering it sets
                            // isSubscribed, which later hides the offer text and shows the
                            // subscribed state in the header.
                            if (i == 0)
                                isSubscribed = true;

                        }

                    } catch (Exception e) {
                        // A published value that is not a number skips that issue for this window
                        // only; both loops carry on.
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Banner strip from the inflated layout; onStart either fills it or hides it.
     */
    private BannerViewNew bannerView;

    @Override
    public void onStart() {
        // Reloads banners from the database each time the fragment starts; onCreateView has
        // already run by then, so bannerView is set. With no banners the strip is hidden.
        super.onStart();
        getBannerList();


        if (mBannerList.size() > 0) {
            bannerView.showBanner(mBannerList);

        } else {

            bannerView.setVisibility(View.GONE);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        // The view hierarchy is built once per fragment instance and kept in v; later calls skip
        // straight to the intent check and return the same hierarchy with its scroll and download
        // state.
        if (v == null) {

            v = inflater.inflate(R.layout.issue_details, container, false);

            bannerView = (BannerViewNew) v.findViewById(
                    R.id.bannerView);

            mLayout = (LinearLayout) v.findViewById(R.id.issuemainlayout);
            mLayout.setBackgroundColor(Color.WHITE);
            bannerView = (BannerViewNew) v.findViewById(
                    R.id.bannerView);

            offerTextView = (TextView) v
                    .findViewById(R.id.magazine_offer_textview);
            offerTextView.setOnClickListener(this);

            offerTextViewMobile = (TextView) v
                    .findViewById(R.id.magazine_offer_textview_mobile);
            offerTextViewMobile.setOnClickListener(this);

            // The magazine notes are HTML; when present they fill both offer text views, but only
            // the one matching the screen type is made visible. isSubscribed reflects the last
            // refreshUiForpurchase run, which on a first build has not yet come from onResume.
            if (mData.get(0).getMag_Notes() != null
                    && !mData.get(0).getMag_Notes().isEmpty()) {

                offerTextView.setText(Html.fromHtml(mData.get(0).getMag_Notes()));
                offerTextViewMobile.setText(Html.fromHtml(mData.get(0).getMag_Notes()));

                if (!isSubscribed) {

                    if (screenType.equalsIgnoreCase("1")) {
                        offerTextViewMobile.setVisibility(View.VISIBLE);
                    } else {
                        offerTextView.setVisibility(View.VISIBLE);
                    }
                    // The pop-up callback is set only by the argument constructor, so after
                    // recreation it is null and no pop-up is requested.
                    if (iShowSubscribePopUp != null) {
                        iShowSubscribePopUp.showSubscribePopUp(mData.get(0).getMag_Notes());
                    }

                }
            }

            // Reset so a free latest issue leaves roundedPrice empty, which turns off the save
            // percentage in the subscription list.
            roundedPrice = "";

            float price;

            if (!screenType.equals("1")) {

                // Header height follows the width: width / 1.8 in portrait and width / 2.2 in
                // landscape; a 1600-pixel-wide landscape screen gets 727 pixels.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    issueLatestView = new IssueLatestView(context, screenWidth,
                            (int) (screenWidth / 1.8), issueTitleTypeFace,
                            issueDescriptionTypeFace, buttonTypeFace);
                } else {
                    issueLatestView = new IssueLatestView(context, screenWidth,
                            (int) (screenWidth / 2.2), issueTitleTypeFace,
                            issueDescriptionTypeFace, buttonTypeFace);
                }

                String mLanguage = "";

                // Builds "LANGUAGE | COUNTRY", or only the country when no language is set; if
                // upper-casing throws, the catch builds the same text without upper-casing.
                try {
                    if (mData.get(0).getMagLanguage() != null
                            && !mData.get(0).getMagLanguage().equals("")) {
                        mLanguage = mData.get(0).getMagLanguage()
                                            .toUpperCase(Locale.getDefault())
                                    + " | "
                                    + mData.get(0).getMagCountry()
                                    .toUpperCase(Locale.getDefault());
                    } else {
                        mLanguage = mData.get(0).getMagCountry()
                                .toUpperCase(Locale.getDefault());
                    }
                } catch (Exception e) {
                    if (mData.get(0).getMagLanguage() != null
                            && !mData.get(0).getMagLanguage().equals("")) {
                        mLanguage = mData.get(0).getMagLanguage() + " | "
                                + mData.get(0).getMagCountry();
                    } else {
                        mLanguage = mData.get(0).getMagCountry();
                    }
                }

                // Price text containing free, Free or FREE counts as a free issue; any other text
                // must parse as a float, or Float.parseFloat throws NumberFormatException.
                if (!mIssue.get(0).getEditionPrice().contains("free")
                        && !mIssue.get(0).getEditionPrice().contains("Free")
                        && !mIssue.get(0).getEditionPrice().contains("FREE")) {

                    // Converts with the forex factor and rounds to two decimals. Example: 4.99 x
                    // 83.2 = 415.168, times 100 is 41516.8, rounded to 41517, divided by 100.0
                    // gives 415.17, shown after the currency symbol and a space. A whole result
                    // prints with one decimal, as in "5.0".
                    price = Float.parseFloat(mIssue.get(0)
                            .getEditionPrice())
                            * Float.parseFloat(forexPrice);

                    roundedPrice = String
                            .valueOf((Math.round(price * 100.0) / 100.0));

                    issueLatestView.createView(mData.get(0).getMag_Name(),
                            mIssue.get(0).getEditionName(),
                            mData.get(0).getPublisherName(), mLanguage,
                            mData.get(0).getMag_description(), "",
                            currencySymbol + " " + roundedPrice,
                            screenOrientation, mData.get(0).getIsSubAvailable(),
                            mIssue.get(0).getDownloadPercentage(),
                            mIssue.get(0).getEditionDescription(), screenInches,
                            isMobile, screenType);
                } else {
                    issueLatestView.createView(mData.get(0).getMag_Name(),
                            mIssue.get(0).getEditionName(),
                            mData.get(0).getPublisherName(), mLanguage,
                            mData.get(0).getMag_description(), "", "Rs 59",
                            screenOrientation, mData.get(0).getIsSubAvailable(),
                            mIssue.get(0).getDownloadPercentage(),
                            mIssue.get(0).getEditionDescription(), screenInches,
                            isMobile, screenType);

                    // Adding the id here is what makes later checks treat the latest issue as
                    // free: the access state just below, the tap handlers and onLogout.
                    freeIssueList.add(mIssue.get(0).getEditionId());

                }

                // Access states are tested in a fixed order, publisher, free, subscribed,
                // purchased, otherwise for sale, and the first match decides the header's mode.
                if (isPublisher) {
                    issueLatestView.isPreView(false, true);
                    issueLatestView.isPublisher(true, false);
                } else {
                    if (freeIssueList.contains(mIssue.get(0).getEditionId())) {

                        isfree = true;
                        issueLatestView.isPreView(false, true);

                    } else if (isSubscribed) {

                        issueLatestView.isPreView(false, false);
                        issueLatestView.isSubscribed(true);

                    } else if (purchasedIssue.contains(mIssue.get(0)
                            .getEditionId())) {

                        issueLatestView.isPreView(false, false);

                    } else {
                        issueLatestView.isPreView(true, false);
                    }

                }

                // Loads the high-resolution cover into the header's image view.
                mImageLoader.displayImage(mIssue.get(0).getHighRes(),
                        issueLatestView.getImageView(), 1);

                // The tap handlers read mIssue.get(0) at tap time, so a later updateIssues call
                // changes which edition they act on.
                onLatestIssueTap(issueLatestView);



            } else {

                // The phone header is full width and a quarter taller than wide; 1080 pixels wide
                // gives 1350 pixels high.
                issueLatestmobile = new IssueLatestMobileView(context,
                        screenWidth, screenWidth + (screenWidth / 4), isLollipop,
                        buttonTypeFace, issueDescriptionTypeFace, false, false);

                // Same free test and price conversion as the tablet branch; a free issue gets an
                // empty price text instead.
                if (!mIssue.get(0).getEditionPrice().contains("free")
                        && !mIssue.get(0).getEditionPrice().contains("Free")
                        && !mIssue.get(0).getEditionPrice().contains("FREE")) {

                    price = Float.parseFloat(mIssue.get(0)
                            .getEditionPrice())
                            * Float.parseFloat(forexPrice);

                    roundedPrice = String
                            .valueOf((Math.round(price * 100.0) / 100.0));

                    issueLatestmobile.setText(mData.get(0).getMag_Name(),
                            currencySymbol + " " + roundedPrice,
                            mIssue.get(0).getEditionName(), "", mData.get(0)
                                    .getMag_gold(), mIssue.get(0)
                                    .getDownloadPercentage(), mIssue.get(0)
                                    .getEditionDescription());
                } else {
                    freeIssueList.add(mIssue.get(0).getEditionId());
                    issueLatestmobile.setText(mData.get(0).getMag_Name(), "",
                            mIssue.get(0).getEditionName(), "", mData.get(0)
                                    .getMag_gold(), mIssue.get(0)
                                    .getDownloadPercentage(), mIssue.get(0)
                                    .getEditionDescription());
                }

                // Same order as the tablet header, without a separate publisher case: free,
                // subscribed, purchased, otherwise for sale.
                if (freeIssueList.contains(mIssue.get(0).getEditionId())) {
                    isfree = true;
                    issueLatestmobile.isIssuePurchased(true, false, mData.get(0).getIsSubAvailable(), isfree);
                    issueLatestmobile.setFreeText(true);
                } else if (isSubscribed) {
                    issueLatestmobile.isIssuePurchased(true, true, mData.get(0).getIsSubAvailable(), isfree);
                } else if (purchasedIssue.contains(mIssue.get(0)
                        .getEditionId())) {
                    issueLatestmobile.isIssuePurchased(true, false, mData.get(0).getIsSubAvailable(), isfree);
                } else {
                    issueLatestmobile.isIssuePurchased(false, false, mData.get(0).getIsSubAvailable(), isfree);
                }

                mImageLoader.displayImage(mIssue.get(0).getHighRes(),
                        issueLatestmobile.getIssueImageView(), 1);

                onMobileTapListener(issueLatestmobile);

            }


            // Heading above the grid, hidden until more than one issue exists.
            previousIssueTextView = new EvrorexTextViewSemicondensedBook(context);
            previousIssueTextView.setTextSize(16);
            previousIssueTextView.setGravity(Gravity.CENTER_VERTICAL);
            previousIssueTextView.setTextColor(Color.parseColor("#5d5d5d"));
            previousIssueTextView.setPadding((int) (screenWidth * 0.02), 0, 0, 0);
            previousIssueTextView.setText(getString(R.string.previousissue));
            previousIssueTextView.setVisibility(View.GONE);

            // Spacing and padding are 1% of the screen width; one column on phones, two in tablet
            // portrait, three in tablet landscape. configChange adjusts these later for tablets
            // only.
            mGridView = new ExpandedGridView(context);
            mGridView.setHorizontalSpacing((int) (screenWidth * 0.01));
            mGridView.setVerticalSpacing((int) (screenWidth * 0.01));
            mGridView.setExpanded(true);
            if (isMobile) {
                mGridView.setNumColumns(1);
            } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mGridView.setNumColumns(2);
            } else {
                mGridView.setNumColumns(3);
            }

            if (!isMobile) {
                mGridView.setPadding((int) (screenWidth * 0.01),
                        (int) (screenWidth * 0.01),
                        (int) (screenWidth * 0.01),
                        (int) (screenWidth * 0.01));
            } else {
                mGridView.setPadding(0,(int) (screenWidth * 0.02),0,(int)(screenWidth*0.01));
            }

            // Child order is header, heading, then grid.
            if (!screenType.equals("1")) {
                mLayout.addView(issueLatestView);
            } else {
               mLayout.addView(issueLatestmobile);
            }

            mLayout.addView(previousIssueTextView);
            mLayout.addView(mGridView);

            // The first page takes up to 30 entries of mIssue including the header issue, so the
            // grid gets mIssue[1..30), at most 29 issues; with 12 issues displayCount becomes 12
            // and the grid shows 11. The adapter is created only here, so with a single issue the
            // grid has none.
            if (mIssue.size() > 1) {

                previousIssueTextView.setVisibility(View.VISIBLE);
                displayCount = 30;
                if (displayCount > mIssue.size())
                    displayCount = mIssue.size();

                // subList returns a view backed by mIssue, so it is copied before mIssue is
                // cleared and refilled by updateIssues or loadMoreIssues.
                List<Issues> mList = new ArrayList<Issues>(mIssue.subList(1,
                        displayCount));
                gridArrayList.addAll(mList);
                for (int i = 0; i < mList.size(); i++) {
                    editionIds.add(mList.get(i).getEditionId());
                }

                issueAdapter = new IssueGridAdapter();
                mGridView.setAdapter(issueAdapter);
                mGridView.setFocusableInTouchMode(true);

            }

        }
        // The activity's launch extras are acted on once per fragment instance; the flag is not
        // saved, so a recreated fragment checks the intent again.
        if (hasToCheckIntent) {
            // A true showSubscribe extra opens the subscription offers unless the user is already
            // subscribed; otherwise an openInternalBrowser extra opens the url extra in
            // WebPageActivity when true, and in an external ACTION_VIEW activity when false.
            if (getActivity().getIntent().hasExtra("showSubscribe")
                    && (getActivity().getIntent().getBooleanExtra("showSubscribe", false))) {
                if (!isSubscribed) {
                    showSubscribe();
                }
            } else {
                if (getActivity().getIntent().hasExtra("openInternalBrowser")) {
                    String url = getActivity().getIntent().getStringExtra("url");
                    if (getActivity().getIntent().getBooleanExtra("openInternalBrowser", true)) {
                        Intent internalBrowserIntent = new Intent(getActivity(), WebPageActivity.class);
                        internalBrowserIntent.putExtra("url", url);
                        startActivity(internalBrowserIntent);
                    } else {
                        Intent externalBrowserIntent = new Intent(Intent.ACTION_VIEW);
                        externalBrowserIntent.setData(Uri.parse(url));
                        startActivity(externalBrowserIntent);
                    }
                }
            }


            hasToCheckIntent = false;
        }
        return v;
    }
    private boolean hasToCheckIntent = true;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, which also covers the first display right after onCreateView.
        refreshUiForpurchase();
    }
/**
 * Set true once the latest issue is found free in onCreateView and never reset here; passed to the
 * phone header and used by onLogout to pick the tablet header's mode.
 */
Boolean isfree = false;
    /**
     * Wires the phone header's callbacks to the activity. Most actions first check the stored
     * isNewUser preference and, when it is "1", show the activity's success dialog instead; the
     * rest act on the latest edition, mIssue.get(0).
     */
    private void onMobileTapListener(IssueLatestMobileView mobileLatestView) {
        mobileLatestView
                .setOnClickListener(new IssueLatestMobileView.latestIssueViewClickListener() {
                    @Override
                    public void onReadLayoutTapped(View v) {

                        if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                                .getString(Constants.isNewUser).equals("1")) {
                            ((MainActivity) context).showSuccessDialog();

                        } else {

                            // Both branches open the reader for the latest edition, passing the
                            // tapped view when there is one.
                            if (freeIssueList.contains(mIssue.get(0).getEditionId())) {
                                if (v != null) {
                                    mainActivity.gotoReaderScreen(
                                            mIssue.get(0).getEditionId(), v);
                                } else {
                                    mainActivity.gotoReaderScreen(
                                            mIssue.get(0).getEditionId(), null);
                                }
                            } else {
                                if (v != null) {
                                    mainActivity.gotoReaderScreen(
                                            mIssue.get(0).getEditionId(), v);
                                } else {
                                    mainActivity.gotoReaderScreen(
                                            mIssue.get(0).getEditionId(), null);
                                }
                            }

                        }

                    }

                    @Override
                    public void onPriceLayoutTapped(String price) {

                        if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                                .getString(Constants.isNewUser).equals("1")) {
                            ((MainActivity) context).showSuccessDialog();

                        } else {
                            // Payment needs a non-empty user id, otherwise the login screen opens.
                            // The unconverted edition price goes first and the formatted price
                            // from the view last; the edition id goes through Integer.parseInt, so
                            // it must be numeric.
                            if (userDetails.getUserID() != null

                                    && !userDetails.getUserID().equals("")) {
                                priceinUSD = mIssue.get(0).getEditionPrice();

                                ((MainActivity) context).paymentDialog(priceinUSD
                                        , "0", Integer
                                        .parseInt(mIssue.get(0).getEditionId()), mIssue
                                        .get(0).getEditionName(), price,"","","","");
                            } else {
                                gotoLoginScreen();
                            }
                        }
                    }

                    @Override
                    public void onImageClick(View v) {

                        if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                                .getString(Constants.isNewUser).equals("1")) {
                            ((MainActivity) context).showSuccessDialog();

                        } else {

                            if (freeIssueList.contains(mIssue.get(0).getEditionId())) {
                                if (v != null) {
                                    mainActivity.gotoReaderScreen(
                                            mIssue.get(0).getEditionId(), v);
                                } else {
                                    mainActivity.gotoReaderScreen(
                                            mIssue.get(0).getEditionId(), null);
                                }
                            } else {
                                if (v != null) {
                                    mainActivity.gotoReaderScreen(
                                            mIssue.get(0).getEditionId(), v);
                                } else {
                                    mainActivity.gotoReaderScreen(
                                            mIssue.get(0).getEditionId(), null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPreLayoutTapped(View v) {

                        // This action opens the reader without the isNewUser check the other
                        // actions apply.
                        if (mainActivity != null) {
                            if (v != null) {
                                mainActivity.gotoReaderScreen(
                                        mIssue.get(0).getEditionId(), v);
                            } else {
                                mainActivity.gotoReaderScreen(
                                        mIssue.get(0).getEditionId(), null);
                            }
                        }
                    }

                    @Override
                    public void onIssueDescriptionTapped() {

                        // Shows the magazine and issue descriptions together in one dialog sized
                        // from screenHeight.
                        mainActivity.displayDescription(
                                getString(R.string.magdescription), mData.get(0)
                                        .getMag_description(),
                                getString(R.string.issuedescription), mIssue.get(
                                        0).getEditionDescription(), screenHeight);
                    }

                    @Override
                    public void onSubscriptionClick(View v) {

                        // Logs the subscription tap in its own analytics session before fetching
                        // the offers.
                        FlurryAgent.onStartSession(context, FLURRY_API_KEY);
                        new FlurryLogEvent(context)
                                .flurrySubscriptionBtnTapped(magazine_id, mData.get(0).getMag_Name());
                        FlurryAgent.onEndSession(context);

                        showSubscribe();

                    }

                    @Override
                    public void onMagDescriptionTapped() {

                    }

                    @Override
                    public void onDownloadLayoutTapped() {
                        if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                                .getString(Constants.isNewUser).equals("1")) {
                            ((MainActivity) context).showSuccessDialog();

                        } else {

                            // Tapping an edition already in downloadingArrayList cancels it.
                            // Otherwise a download starts only when the issue is below 100 percent
                            // and is free, subscribed or purchased, checked in that order; for an
                            // issue in none of these lists the tap does nothing.
                            if (downloadingArrayList.contains(mIssue.get(0)
                                    .getEditionId())) {

                                mainActivity.deleteDownload(mIssue.get(0).getEditionId());

                            } else {

                                if (!mIssue.get(0).getDownloadPercentage().equals("100")) {

                                    if (freeIssueList.contains(mIssue.get(0).getEditionId())) {

                                        mainActivity.startDownload(mIssue.get(0), true, true);

                                    } else if (subscribedArrayList.contains(mIssue.get(0).getEditionId())) {

                                        mainActivity.startDownload(mIssue.get(0), true, true);

                                    } else if (purchasedIssue.contains(mIssue.get(0).getEditionId())) {

                                        mainActivity.startDownload(mIssue.get(0), true, true);

                                    }
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Same callbacks for the tablet header, with the same isNewUser, login and download rules as
     * the phone version, plus onRemoveTapped.
     */
    private void onLatestIssueTap(IssueLatestView latestView) {

        latestView.setOnClickListener(new IssueLatestView.latestIssueView() {

            @Override
            public void onSubscriptionClick(View v) {

                FlurryAgent.onStartSession(context, FLURRY_API_KEY);
                new FlurryLogEvent(context)
                        .flurrySubscriptionBtnTapped(magazine_id, mData.get(0).getMag_Name());
                FlurryAgent.onEndSession(context);

                showSubscribe();

            }

            @Override
            public void onRemoveTapped() {

                // Deletes the downloaded files of the latest edition, passing false as the second
                // argument.
                mainActivity.deleteFiles(mIssue.get(0).getEditionId(), false);
            }

            @Override
            public void onReadLayoutTapped(View v) {

                if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                        .getString(Constants.isNewUser).equals("1")) {
                    ((MainActivity) context).showSuccessDialog();

                } else {

                    if (freeIssueList.contains(mIssue.get(0).getEditionId())) {
                        if (v != null) {
                            mainActivity.gotoReaderScreen(
                                    mIssue.get(0).getEditionId(), v);
                        } else {
                            mainActivity.gotoReaderScreen(
                                    mIssue.get(0).getEditionId(), null);
                        }
                    } else {
                        if (v != null) {
                            mainActivity.gotoReaderScreen(
                                    mIssue.get(0).getEditionId(), v);
                        } else {
                            mainActivity.gotoReaderScreen(
                                    mIssue.get(0).getEditionId(), null);
                        }
                    }

                }

            }

            @Override
            public void onPriceLayoutTapped(String price) {

                if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                        .getString(Constants.isNewUser).equals("1")) {
                    ((MainActivity) context).showSuccessDialog();

                } else {
                    if (userDetails.getUserID() != null

                            && !userDetails.getUserID().equals("")) {
                        priceinUSD = mIssue.get(0).getEditionPrice();

                        ((MainActivity) context).paymentDialog(priceinUSD, "0", Integer
                                .parseInt(mIssue.get(0).getEditionId()), mIssue
                                .get(0).getEditionName(), price,"","","","");
                    } else {
                        gotoLoginScreen();
                    }

                }
            }

            @Override
            public void onImageClick(View v) {

                if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                        .getString(Constants.isNewUser).equals("1")) {
                    ((MainActivity) context).showSuccessDialog();

                } else {
                    if (freeIssueList.contains(mIssue.get(0).getEditionId())) {
                        if (v != null) {
                            mainActivity.gotoReaderScreen(
                                    mIssue.get(0).getEditionId(), v);
                        } else {
                            mainActivity.gotoReaderScreen(
                                    mIssue.get(0).getEditionId(), null);
                        }
                    } else {
                        if (v != null) {
                            mainActivity.gotoReaderScreen(
                                    mIssue.get(0).getEditionId(), v);
                        } else {
                            mainActivity.gotoReaderScreen(
                                    mIssue.get(0).getEditionId(), null);
                        }
                    }
                }
            }

            @Override
            public void onPreLayoutTapped(View v) {

                // Unlike the phone version, the tapped view is passed through without a null
                // check.
                mainActivity.gotoReaderScreen(mIssue.get(0).getEditionId(), v);

            }

            @Override
            public void onIssueDescriptionTapped(String description) {

                mainActivity.displayDescription(
                        getString(R.string.magdescription), mData.get(0)
                                .getMag_description(),
                        getString(R.string.issuedescription), mIssue.get(0)
                                .getEditionDescription(), screenHeight);
            }

            @Override
            public void onDownloadLayoutTapped() {

                if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                        .getString(Constants.isNewUser).equals("1")) {
                    ((MainActivity) context).showSuccessDialog();

                } else {

                    if (downloadingArrayList.contains(mIssue.get(0)
                            .getEditionId())) {

                        mainActivity.deleteDownload(mIssue.get(0).getEditionId());

                    } else {

                        if (!mIssue.get(0).getDownloadPercentage().equals("100")) {

                            if (freeIssueList.contains(mIssue.get(0).getEditionId())) {

                                mainActivity.startDownload(mIssue.get(0), true, true);

                            } else if (subscribedArrayList.contains(mIssue.get(0).getEditionId())) {

                                mainActivity.startDownload(mIssue.get(0), true, true);

                            } else if (purchasedIssue.contains(mIssue.get(0).getEditionId())) {

                                mainActivity.startDownload(mIssue.get(0), true, true);

                            }
                        }
                    }

                }
            }
        });
    }

    public void updateIssues(ArrayList<Issues> mIssueList) {

        // Replaces mIssue's contents in place, keeping the same list object, so index lookups such
        // as editionIds.indexOf(id) + 1 see the new data. Does nothing before the fragment is
        // added or when mIssue is null, and leaves the grid and displayCount unchanged.
        if (isAdded() && mIssue != null) {
            mIssue.clear();
            mIssue.addAll(mIssueList);
        }

    }

    public void loadMoreIssues(List<Issues> tempIssues, List<Issues> newIssues) {

        // Takes a page fetched elsewhere: mIssue becomes tempIssues, and newIssues go onto both
        // the grid and editionIds in the same order. The i to i + 1 mapping holds only if
        // tempIssues is the header issue followed by every grid issue. issueAdapter must exist, so
        // the first page needs more than one issue.
        mIssue.clear();
        mIssue.addAll(tempIssues);
        gridArrayList.addAll(newIssues);
        for (int i = 0; i < newIssues.size(); i++) {
            editionIds.add(newIssues.get(i).getEditionId());
        }
        issueAdapter.notifyDataSetChanged();
        displayCount = displayCount + newIssues.size();

        // Posting defers clearing the flag and closing the progress dialog to a later turn of the
        // main thread's queue, so calls arriving during this one still see isLoadMoreStarted set.
        mGridView.post(new Runnable() {

            @Override
            public void run() {

                isLoadMoreStarted = false;
                mainActivity.dismissDialog();

            }
        });

    }

    private ArrayList<Magazines> magazines = new ArrayList<Magazines>();

    public boolean checkForLoadMore() {

        // Moves the next page of up to 30 issues from mIssue into the grid and returns true only
        // when that page is empty. Returns false without change while a load is running, for
        // publishers, or when the last grid issue's published value equals the first magazine
        // record's getAn_fid. Example: 45 issues with displayCount 30 adds mIssue[30..45), 15
        // issues, and displayCount becomes 45; the next call takes subList(45, 45), which is
        // empty, and returns true.
        boolean noMoreIssues = false;

        if (!isLoadMoreStarted) {
            if (isPublisher) {

            } else {

                if (!gridArrayList.get(gridArrayList.size() - 1)
                        .getEditionPublished()
                        .equals(magazines.get(0).getAn_fid())) {

                    mainActivity.showDialog();
                    isLoadMoreStarted = true;
                    // These locals shadow the fields; the field displayCount changes only below,
                    // by the number of issues actually added.
                    int previousCount = this.displayCount;
                    int displayCount = this.displayCount + 30;
                    if (displayCount > mIssue.size())
                        displayCount = mIssue.size();
                    List<Issues> mList = new ArrayList<Issues>(mIssue.subList(
                            previousCount, displayCount));
                    if (mList.size() > 0) {
                        gridArrayList.addAll(mList);
                        for (int i = 0; i < mList.size(); i++) {
                            editionIds.add(mList.get(i).getEditionId());
                        }
                        issueAdapter.notifyDataSetChanged();

                        mGridView.post(new Runnable() {

                            @Override
                            public void run() {

                                isLoadMoreStarted = false;
                                mainActivity.dismissDialog();

                            }
                        });

                        this.displayCount = this.displayCount + mList.size();
                    } else {
                        noMoreIssues = true;

                    }

                }

            }

        }
        return noMoreIssues;
    }

    /**
     * Re-lays out the tablet layout for a new orientation; phones keep their one-column layout and
     * are skipped. Column width is (W - 4% of W) / 3 in landscape and (W - 3% of W) / 2 in
     * portrait; W = 1200 in landscape gives 1152 / 3 = 384, and each cached view becomes 384 x
     * 247. Vertical padding here uses screenHeight rather than the width used in onCreateView.
     */
    public void configChange(Configuration newConfig) {

        int width = 0;

        if (!isMobile) {
            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            screenOrientation = newConfig.orientation;

            if (mGridView != null) {

                mGridView.setPadding((int) (screenWidth * 0.01),
                        (int) (screenHeight * 0.01),
                        (int) (screenWidth * 0.01),
                        (int) (screenHeight * 0.01));
                mGridView.setHorizontalSpacing((int) (screenWidth * 0.01));
                mGridView.setVerticalSpacing((int) (screenWidth * 0.01));

                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {

                    mGridView.setNumColumns(3);
                    width = (screenWidth - (int) (screenWidth * 0.04)) / 3;

                } else {
                    mGridView.setNumColumns(2);
                    width = (screenWidth - (int) (screenWidth * 0.03)) / 2;

                }

            }

            if (issueLatestView != null) {
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    issueLatestView.setMyLayoutParams(screenWidth,
                            (int) (screenWidth / 1.8), screenOrientation);
                } else {
                    issueLatestView.setMyLayoutParams(screenWidth,
                            (int) (screenWidth / 2.2), screenOrientation);
                }
            }

            // viewHash is filled only by the grid adapter, which exists only when mGridView does,
            // so width has been set whenever this loop runs.
            if (viewHash.size() > 0) {
                Set<String> keys = viewHash.keySet();
                Iterator<String> i = keys.iterator();
                String key;
                while (i.hasNext()) {
                    key = i.next();
                    IssueView v = viewHash.get(key);
                    v.setMyLayoutParams(width, (int) (width / 1.55),
                            screenOrientation);
                }
            }

        }
    }

    public void fileDeletedNotification(String editionID) {

        // Resets the download state of an edition whose files were removed: its grid view by id,
        // or the header when it is the latest edition. The stored percentage returns to "0" on
        // mIssue at editionIds index + 1, so editionIds index 2 updates mIssue index 3.
        if (editionIds.contains(editionID)
                && viewHash.containsKey(editionID)) {
            viewHash.get(editionID).setTextOfDownloadView("", 2);
            viewHash.get(editionID).updateDownloadPercentage(0);
            mIssue.get(editionIds.indexOf(editionID) + 1)
                    .setDownnloadPercentage("0");
        } else if (mIssue.get(0)
                .getEditionId().equals(editionID) ){
            if (isMobile) {
                if (issueLatestmobile != null) {
                    issueLatestmobile.setTextOfDownloadView("", 2);
                    issueLatestmobile.updateDownloadPercentage("0");
                }
            } else {
                if (issueLatestView != null) {
                    issueLatestView.setTextOfDownloadView("", 2);
                    issueLatestView.updateDownloadPercentage("0");
                }

            }
            mIssue.get(0)
                    .setDownnloadPercentage("0");

        }
        }

    /**
     * Adapter over gridArrayList that returns cached IssueViews instead of recycling convertView,
     * so each edition keeps one view object with its download and ownership state. getItem and
     * getItemId return fixed placeholders; everything is looked up by position in gridArrayList.
     */
    private class IssueGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gridArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

           final String editionId = gridArrayList.get(position).getEditionId();
            int width;

            // Cell width matches configChange: phones take the full width minus 3%, tablets split
            // the width minus 4% into three columns or minus 3% into two; height is width / 1.55.
            if (isMobile) {
                width = screenWidth - (int) (screenWidth * 0.03);

            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (screenWidth - (int) (screenWidth * 0.04)) / 3;
            } else {
                width = (screenWidth - (int) (screenWidth * 0.03)) / 2;

            }

            final IssueView v;

            // Publisher views are built fresh on every call and never stored in viewHash, so the
            // progress and ownership callbacks, which look views up there, do not reach them.
            if (isPublisher) {
                v = new IssueView(context, width, (int) (width / 1.55),
                        issueDescriptionTypeFace, issueTitleTypeFace, buttonTypeFace, isMobile,
                        screenType, screenInches, true, isLollipop);

                v.setTexts(gridArrayList.get(position).getEditionName(),
                        gridArrayList.get(position).getEditionDescription(), "");
                v.isIssuePurchased(false, false);
                mImageLoader.displayImage(gridArrayList.get(position)
                        .getHighRes(), v.getImageView(), 1);
            } else {

                // A view is built only the first time an edition id is seen; its price text, free
                // mark, download state, cover and ownership are set once here and afterwards
                // change only through viewHash lookups.
                if (viewHash.get(editionId) == null) {

                    v = new IssueView(context, width, (int) (width / 1.55),
                            issueDescriptionTypeFace, issueTitleTypeFace,
                            buttonTypeFace, isMobile, screenType, screenInches, false, isLollipop);

                    // Only "free" and "Free" are matched here; any other text must parse as a
                    // float. Free editions join freeIssueList at this point, which is how grid
                    // issues become free for the tap and logout handlers.
                    if (!gridArrayList.get(position).getEditionPrice().contains("free")
                            && !gridArrayList.get(position).getEditionPrice().contains("Free")) {
                        // Same conversion as the header: price times forex, times 100, rounded
                        // with Math.round, divided by 100.0.
                        String roundedPrice = String.valueOf((Math.round((Float.parseFloat(gridArrayList.get(position).getEditionPrice())) * Float.parseFloat(forexPrice) * 100.0) / 100.0));
                        // One price entry per newly built view; the price tap reads
                        // mPriceArrayList.get(position), which lines up only while views are first
                        // built in grid order.
                        mPriceArrayList.add(roundedPrice);

                        v.setTexts(gridArrayList.get(position).getEditionName(),
                                gridArrayList.get(position).getEditionDescription(),
                                currencySymbol + " " + roundedPrice);

                    } else {
                        String roundedPrice = "Free";
                        v.setTexts(gridArrayList.get(position).getEditionName(),
                                gridArrayList.get(position).getEditionDescription(),roundedPrice);
                        freeIssueList.add(editionId);
                        mPriceArrayList.add(gridArrayList.get(position).getEditionPrice());
                    }

                    if (downloadingArrayList.contains(editionId)) {
                        v.setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
                    }
                    // The stored percentage must be an integer string here, since it goes through
                    // Integer.parseInt.
                    v.updateDownloadPercentage(Integer.parseInt(gridArrayList
                            .get(position).getDownloadPercentage()));

                    mImageLoader.displayImage(gridArrayList.get(position)
                            .getHighRes(), v.getImageView(), 1);



                    // Ownership order: free, then purchased or subscribed, otherwise for sale.
                    if (freeIssueList.contains(gridArrayList.get(position)
                            .getEditionId())) {
                        v.isIssuePurchased(false, true);
                    }
                    else if (purchasedIssue.contains(gridArrayList.get(position)
                            .getEditionId())
                            || subscribedArrayList.contains(gridArrayList
                            .get(position).getEditionId())) {
                        v.isIssuePurchased(false, false);
                    } else {
                        v.isIssuePurchased(true, true);
                    }


                    viewHash.put(editionId, v);
                } else {
                    v = viewHash.get(editionId);
                }

            }

            // The listener is replaced on every getView, so a cached view reports the position it
            // was last bound at.
            v.setOnClickListener(new IssueView.onClickListener() {

                @Override
                public void onRemoveButtonTapped() {

                    mainActivity.deleteFiles(gridArrayList.get(position).getEditionId(), false);
                }

                @Override
                public void onReadNowLayoutTapped(View v) {

                    if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                            .getString(Constants.isNewUser).equals("1")) {
                        ((MainActivity) context).showSuccessDialog();

                    } else {

                        if (freeIssueList.contains(gridArrayList.get(position).getEditionId())) {

                            mainActivity.gotoReaderScreen(gridArrayList
                                    .get(position).getEditionId(), v);
                        } else {

                            mainActivity.gotoReaderScreen(gridArrayList
                                    .get(position).getEditionId(), v);
                        }

                    }
                }

                @Override
                public void onPriceViewLayoutTapped() {

                    if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                            .getString(Constants.isNewUser).equals("1")) {
                        ((MainActivity) context).showSuccessDialog();

                    } else {
                        // Same login check as the header; the price passed on is the currency
                        // symbol plus the entry stored for this position in mPriceArrayList.
                        if (userDetails.getUserID() != null

                                && !userDetails.getUserID().equals("")) {

                            ((MainActivity) context).paymentDialog(gridArrayList.get(position).getEditionPrice(), "0", Integer
                                    .parseInt(gridArrayList.get(position).getEditionId()), gridArrayList
                                    .get(position).getEditionName(), currencySymbol + " " +
                                    mPriceArrayList.get(position), "", "", "", "");

                        } else {
                            gotoLoginScreen();
                        }

                    }
                }

                @Override
                public void onPreviewLayoutTapped(View v) {

                    // Only an ImageView is handed to the reader as the source view; any other view
                    // becomes null.
                    if (v instanceof ImageView) {
                        mainActivity.gotoReaderScreen(gridArrayList
                                .get(position).getEditionId(), v);
                    } else {
                        mainActivity.gotoReaderScreen(gridArrayList
                                .get(position).getEditionId(), null);
                    }

                }

                @Override
                public void onImageViewTapped(View v) {

                    if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                            .getString(Constants.isNewUser).equals("1")) {
                        ((MainActivity) context).showSuccessDialog();

                    } else {

                        if (freeIssueList.contains(gridArrayList.get(position).getEditionId())) {
                            mainActivity.gotoReaderScreen(gridArrayList
                                    .get(position).getEditionId(), v);
                        } else {
                            mainActivity.gotoReaderScreen(gridArrayList
                                    .get(position).getEditionId(), v);
                        }

                    }

                }

                @Override
                public void onDescriptionTapped() {

                    // Grid issues show only the issue description; the second title and text stay
                    // empty.
                    mainActivity.displayDescription(
                            getString(R.string.issuedescription), gridArrayList
                                    .get(position).getEditionDescription(), "",
                            "", screenHeight);
                }

                @Override
                public void onDownloadLayoutTapped() {
                    if (Utility.SharedPreferenceUtility.getInstance(getActivity())
                            .getString(Constants.isNewUser).equals("1")) {
                        ((MainActivity) context).showSuccessDialog();

                    } else {

                        // Same rule as the header: a downloading edition is cancelled; otherwise a
                        // download starts only below 100 percent and only for free, subscribed or
                        // purchased editions.
                        if (downloadingArrayList.contains(gridArrayList
                                .get(position).getEditionId())) {

                            // stop download

                            mainActivity.deleteDownload(gridArrayList.get(position).getEditionId());

                        } else {

                            if (!gridArrayList.get(position).getDownloadPercentage().equals("100")) {

                                if (freeIssueList.contains(gridArrayList
                                        .get(position).getEditionId())) {

                                    mainActivity.startDownload(gridArrayList.get(position), true, true);

                                } else if (subscribedArrayList
                                        .contains(gridArrayList.get(position)
                                                .getEditionId())) {

                                    mainActivity.startDownload(gridArrayList.get(position), true, true);

                                } else if (purchasedIssue.contains(gridArrayList
                                        .get(position).getEditionId())) {

                                    mainActivity.startDownload(gridArrayList.get(position), true, true);

                                }
                            }
                        }

                    }
                }

            });
            return v;
        }

    }

    @Override
    public void onClick(View v) {

        // Both offer views open the subscription offers and log the tapped note text; the offer
        // request comes first, the analytics session after it.
        switch (v.getId()) {
            case R.id.magazine_offer_textview:
                showSubscribe();
                FlurryAgent.onStartSession(context, FLURRY_API_KEY);
                new FlurryLogEvent(context).notesTapped(offerTextView.getText().toString());
                FlurryAgent.onEndSession(context);

                break;
            case R.id.magazine_offer_textview_mobile:
                showSubscribe();
                FlurryAgent.onStartSession(context, FLURRY_API_KEY);
                new FlurryLogEvent(context).notesTapped(offerTextViewMobile.getText().toString());
                FlurryAgent.onEndSession(context);

                break;
            default:
                break;
        }
    }

    /**
     * Callbacks the hosting context must implement, since the argument constructor casts it to
     * this type; only showSubscribePopUp is called from this class.
     */
    public interface IShowSubscribePopUp {
        void showSubscribePopUp(String notes);

        void onSubscribeTapped();
        void onStripTapped();
    }

    private void showSubscribe() {
        // Shows an indeterminate wait dialog, then fetches the magazine's subscription offers
        // through GetSubscriptionPriceTask; both callbacks dismiss the wait dialog. Offers with an
        // identifier become SubscriptionDetails rows for showSubscriptionPrice, and an empty
        // response shows an error toast instead.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();


        new GetSubscriptionPriceTask(magazine_id) {
            @Override
            public void onSubscriptionPriceSuccess(SubscriptionPriceNew subscriptionPriceNew) {


                // A null response is checked first; a response whose default price array is empty
                // counts as a failure as well.
                if (subscriptionPriceNew != null && subscriptionPriceNew.getDefaultPrice().length > 0) {


                    DefaultPrice[] defaultPriceArray = subscriptionPriceNew.getDefaultPrice();
                    ArrayList<SubscriptionDetails> defaultPriceArrayList = new ArrayList<>();
                    boolean isFreeTrailAvailable = false;
                    for (DefaultPrice element : defaultPriceArray) {
                        if (element.getSubscriptionIdentifier() != null && !element.getSubscriptionIdentifier().isEmpty()) { // add only valid subscriptionIdentifier
                            SubscriptionDetails priceModel = new SubscriptionDetails(); //temp object for every product.


                            // Three ways to price a row. When the billing helper knows the SKU,
                            // the display price is the store's formatted price and payment goes
                            // through Google Play. When the helper lacks the SKU, or there is no
                            // helper, as after recreation, the display price is the converted
                            // server price without Google Play payment. The actual price is the
                            // converted server price in all three.
                            if (iabHelper != null) {


                                // The identifier is trimmed before the lookup, so surrounding
                                // spaces in the server data do not cause a miss.
                                SkuDetails sku = iabHelper.getSKUDetails(element.getSubscriptionIdentifier().trim());

                                if (sku != null) {
                                    String price = sku.getPrice();
                                    priceModel.setDisplayPrice(price);

                                    //set proper price and coin(based on proper forex)
                                    float convertedPrice = (Float.parseFloat(element.getSubscriptionPrice()) * Float.parseFloat(forexPrice));
                                    String roundedPrice = String.valueOf((Math.round(convertedPrice * 100.0) / 100.0));
                                    priceModel.setActualPrice(roundedPrice);
                                    priceModel.setCurrencySymbol(currencySymbol);
                                    priceModel.setPaymentThroughGoogle(true);

                                } else {
                                    //google-play does not have this subscription - show the converted price instead

                                    float convertedPrice = (Float.parseFloat(element.getSubscriptionPrice()) * Float.parseFloat(forexPrice));
                                    String roundedPrice = String.valueOf((Math.round(convertedPrice * 100.0) / 100.0));
                                    priceModel.setActualPrice(roundedPrice);
                                    priceModel.setCurrencySymbol(currencySymbol);
                                    priceModel.setDisplayPrice(currencySymbol + " " + roundedPrice);

                                    priceModel.setPaymentThroughGoogle(false);
                                }

                            } else {
                                float convertedPrice = (Float.parseFloat(element.getSubscriptionPrice()) * Float.parseFloat(forexPrice));
                                String roundedPrice = String.valueOf((Math.round(convertedPrice * 100.0) / 100.0));
                                priceModel.setActualPrice(roundedPrice);
                                priceModel.setCurrencySymbol(currencySymbol);
                                priceModel.setDisplayPrice(currencySymbol + " " + roundedPrice);

                                priceModel.setPaymentThroughGoogle(false);
                            }



                            // replace the duration with its localised label
                            if (element.getSubscriptionDuration().equalsIgnoreCase("1 Year")) {
                                // Matching ignores case, "1 Month" and "1 Months" share one label,
                                // and any other duration text stays as the server sent it.
                                element.setSubscriptionDuration(getResources().getString(R.string.one_year));
                            } else if (element.getSubscriptionDuration().equalsIgnoreCase("6 Months")) {
                                element.setSubscriptionDuration(getResources().getString(R.string.six_months));
                            } else if (element.getSubscriptionDuration().equalsIgnoreCase("3 Months")) {
                                element.setSubscriptionDuration(getResources().getString(R.string.three_months));
                            } else if (element.getSubscriptionDuration().equalsIgnoreCase("1 Month") || element.getSubscriptionDuration().equalsIgnoreCase("1 Months")) {
                                element.setSubscriptionDuration(getResources().getString(R.string.one_month));
                            }


                            // for calculation of save-percentage
                            if (roundedPrice != null && !roundedPrice.isEmpty()) {
                                // roundedPrice here is the fragment field, the latest issue's
                                // converted price, since the locals of that name above end with
                                // their blocks. Example: single price 4.5, 12 issues, actual price
                                // 39.99: currentPrice 39, actualPrice 54, (54 - 39) / 54.0 x 100 =
                                // 27.7, stored as "27". The difference is taken whichever side is
                                // larger, and a result of zero gives an empty string.
                                int issueCount = Integer.parseInt(element.getNumberOfIssues().trim());
                                float singleIssuePrice = Float.parseFloat(roundedPrice);
                                int currentPrice = (int) Float.parseFloat(priceModel.getActualPrice().replaceAll(",", "")); //removing comma if present

                                int actualPrice = (int) (issueCount * singleIssuePrice); // actual non-discounted price

                                int percentOfDiscount;
                                if (actualPrice > currentPrice) {
                                    percentOfDiscount = (int) ((float) (actualPrice - currentPrice) / (issueCount * singleIssuePrice) * 100);
                                } else {
                                    percentOfDiscount = (int) ((float) (currentPrice - actualPrice) / (issueCount * singleIssuePrice) * 100);
                                }
                                if (percentOfDiscount > 0) {
                                    priceModel.setSavePercentage("" + percentOfDiscount);
                                } else{
                                    priceModel.setSavePercentage("");
                                }
                            } else{
                                priceModel.setSavePercentage("");
                            }

                            // for adding the element in an ArrayList
                            priceModel.setDefaultPrice(element);
                            // Rows with a free trial, meaning a non-empty day count other than
                            // "0", are inserted at the front, so the last such offer ends up
                            // first: offers A without a trial, then B and C with one, give [C, B,
                            // A]. The flag is passed to the list adapter and its item decoration.
                            String freeText = element.getFreeTrialDays();
                            if (freeText != null && !freeText.isEmpty() && !freeText.equals("0")) { //if free-tail available add on first position

                                defaultPriceArrayList.add(0, priceModel);
                                isFreeTrailAvailable = true;

                            } else {
                                defaultPriceArrayList.add(priceModel);

                            }
                        }
                    }

                    // The response can arrive after the fragment is detached; isAdded guards the
                    // dialog, which needs getResources and getActivity.
                    if (isAdded()) {
                        showSubscriptionPrice(isFreeTrailAvailable, defaultPriceArrayList);
                    }

                } else {
                    // no subscription prices received
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }

                // The wait dialog is dismissed after any non-failure response, whether or not the
                // offer dialog was shown.
                progressDialog.dismiss();


            }

            @Override
            public void onSubscriptionPriceFailure() {
                // fetching the subscription prices failed
                Toast.makeText(getActivity(), getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        };
    }

    public void dismissDialog() {
        // Closes the offer dialog when it exists and is showing; before the first
        // showSubscriptionPrice call it does nothing.
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
    }

    private void showSubscriptionPrice(boolean isFreeTrailAvailable, ArrayList<SubscriptionDetails> defaultPriceArrayList) {


        // A new dialog is built on each call and kept in subscribeDialog for dismissDialog. The
        // screen_type resource "1" gets a fullscreen theme; other types size the content from the
        // shorter side w and longer side h of the display, 70% x 50% for "3" and 80% x 70%
        // otherwise, so 1200 x 1920 with another type gives 960 x 1344.
        if (getResources().getString(R.string.screen_type).equals("1")) {
            subscribeDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        } else {
            subscribeDialog = new Dialog(getActivity());
        }
        subscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subscribeDialog.setContentView(R.layout.subscribe_dialog_layout);

        if (!getResources().getString(R.string.screen_type).equals("1")) {

            LinearLayout parentLayout = (LinearLayout) subscribeDialog.findViewById(R.id.subscribe_layout_parent);
            DisplayMetrics displaymetrics = new DisplayMetrics();

            int w, h;

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // Sorting the two sides keeps the dialog's proportions the same in either orientation.
            if (displaymetrics.heightPixels > displaymetrics.widthPixels) {
                h = displaymetrics.heightPixels;
                w = displaymetrics.widthPixels;
            } else {
                h = displaymetrics.widthPixels;
                w = displaymetrics.heightPixels;
            }

            if (getResources().getString(R.string.screen_type).equals("3"))
                parentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (w * .7), (int) (h * .5)));
            else
                parentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (w * .8), (int) (h * .7)));


        }

        TextView subscribeMagName = (TextView) subscribeDialog.findViewById(R.id.subscribe_view_mag_name);
        LinearLayout closeButtonLayout = (LinearLayout) subscribeDialog.findViewById(R.id.subscribe_view_close);

        RecyclerView priceListView = (RecyclerView) subscribeDialog.findViewById(R.id.subscribe_price_list);

        subscribeMagName.setText(mData.get(0).getMag_Name());
        closeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeDialog.dismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        priceListView.setLayoutManager(linearLayoutManager);
        priceListView.addItemDecoration(new PriceListItemDecor(getActivity(), isFreeTrailAvailable, getActivity().getResources().getString(R.string.screen_type)));

        // Price taps go to the hosting activity, so it must implement ISubscribePriceClick or the
        // cast throws ClassCastException.
        PriceListAdapter priceListAdapter = new PriceListAdapter(getActivity(), isFreeTrailAvailable, defaultPriceArrayList, (ISubscribePriceClick) getActivity());

        priceListView.setAdapter(priceListAdapter);

        subscribeDialog.show();


    }


    // implemented for changing the text and updating the percentage of the expandable view
    public void updateProgress(String editionId, int per,boolean isFromMupdf) {

        // Only editions listed in downloadingArrayList are updated. A grid view shows the percent
        // with the downloaded text in mode 2 when isFromMupdf is true, and with the downloading
        // text in mode 1 otherwise; the header uses its downloading setters, or mode 2 with empty
        // text when isFromMupdf is true. The percentage is also stored as text on the matching
        // mIssue entry.
        if (downloadingArrayList.contains(editionId)) {
            if (editionIds.contains(editionId)
                    && viewHash.containsKey(editionId)) {
                viewHash.get(editionId).updateDownloadPercentage(per);
                if(isFromMupdf){
                    viewHash.get(editionId).setTextOfDownloadView(per + "% " + getResources().getString(R.string.downloaded), 2);
                }
                else {
                    viewHash.get(editionId).setTextOfDownloadView(per + "% " + getResources().getString(R.string.downloading), 1);
                }
                mIssue.get(editionIds.indexOf(editionId) + 1)
                        .setDownnloadPercentage(per + "");
            } else {

                if (mIssue.get(0).getEditionId().equalsIgnoreCase(editionId)) {
                    if (isMobile) {
                        if (issueLatestmobile != null) {
                            if(isFromMupdf){
                                issueLatestmobile.setTextOfDownloadView("" , 2);
                                issueLatestmobile.updateDownloadPercentage(per + "");
                            } else{
                                issueLatestmobile.setTextOfDownloadView(getResources().getString(R.string.downloading), 1);
                                issueLatestmobile.updateDownloadingPercentage(per + "");
                            }
                        }
                    } else {
                        if (issueLatestView != null) {
                            if(isFromMupdf){
                                issueLatestView.setTextOfDownloadView("", 2);
                                issueLatestView.updateDownloadPercentage(per + "");
                            } else{
                                issueLatestView.setTextOfDownloadView(getResources().getString(R.string.downloading), 1);
                                issueLatestView.updateDownloadingPercentage(per + "");
                            }
                        }

                    }

                    mIssue.get(0).setDownnloadPercentage(per + "");

                }
            }
        }
    }

    public void addDownload(String editionId, ArrayList<String> editionIdArraylist) {
        // Shows an edition as waiting in its grid view or in the header, then adopts the passed
        // list of downloading ids; the phone header uses its own waiting text.
        if (editionIds.contains(editionId) && viewHash.containsKey(editionId)) {
            viewHash.get(editionId).setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);

        } else if (mIssue.get(0).getEditionId().equalsIgnoreCase(editionId)) {
            if (isMobile) {
                if (issueLatestmobile != null) {
                    issueLatestmobile.setTextOfDownloadView(getResources().getString(R.string.waitingtodownloadmobile), 0);
                }
            } else {
                if (issueLatestView != null) {
                    issueLatestView.setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
                }
            }

        }

        this.downloadingArrayList = editionIdArraylist;
    }

    public void completeDownload(String editionId, ArrayList<String> editionIdArraylist) {
        // Shows an edition as fully downloaded, 100 percent in mode 2, in its grid view or the
        // header, then adopts the passed id list. Unlike updateProgress it leaves the percentage
        // stored on mIssue unchanged.
        if (editionIds.contains(editionId) && viewHash.containsKey(editionId)) {
            viewHash.get(editionId).setTextOfDownloadView("", 2);
            viewHash.get(editionId).updateDownloadPercentage(100);

        } else if (mIssue.get(0).getEditionId().equalsIgnoreCase(editionId)) {
            if (isMobile) {
                if (issueLatestmobile != null) {
                    issueLatestmobile.setTextOfDownloadView("", 2);
                    issueLatestmobile.updateDownloadPercentage("100");
                }
            } else {
                if (issueLatestView != null) {
                    issueLatestView.setTextOfDownloadView("", 2);
                    issueLatestView.updateDownloadPercentage("100");
                }
            }
        }
        this.downloadingArrayList = editionIdArraylist;

    }

    public void deleteDownload(String editionId, ArrayList<String> editionIdArraylist, String percentage) {
        // Ends a cancelled download. A percentage of "0" means reuse the value already stored on
        // the mIssue entry, so a partly downloaded issue keeps showing its old progress; any other
        // value is shown as given and must be an integer string for the grid's Integer.parseInt.
        if (editionIds.contains(editionId) && viewHash.containsKey(editionId)) {
            if(percentage.equalsIgnoreCase("0")){
                percentage = mIssue.get(editionIds.indexOf(editionId) + 1).getDownloadPercentage();
            }
            viewHash.get(editionId).setTextOfDownloadView("", 2);
            viewHash.get(editionId).updateDownloadPercentage(Integer.parseInt(percentage));

        } else if (mIssue.get(0).getEditionId().equalsIgnoreCase(editionId)) {
            if (isMobile) {
                if (issueLatestmobile != null) {
                    issueLatestmobile.setTextOfDownloadView("", 2);
                    if(percentage.equalsIgnoreCase("0")){
                        percentage = mIssue.get(0).getDownloadPercentage();
                    }
                    issueLatestmobile.updateDownloadPercentage(percentage);
                }
            } else {
                if (issueLatestView != null) {
                    issueLatestView.setTextOfDownloadView("", 2);
                    if(percentage.equalsIgnoreCase("0")){
                        percentage = mIssue.get(0).getDownloadPercentage();
                    }
                    issueLatestView.updateDownloadPercentage(percentage);
                }
            }
        }

        this.downloadingArrayList = editionIdArraylist;
    }

    private void gotoLoginScreen() {

        // Opens the login screen with an extra naming this screen, for a result with request code
        // 175; when the user returns, onResume refreshes purchase state.
        Intent i = new Intent(context, LoginActivity1.class);
                          i.putExtra("fromIssueActivity", "IssueScreen");

        startActivityForResult(i, 175);

    }

    public void getBannerList() {

        // Replaces the banner list with the database's banners; onBannerTapped indexes into this
        // list.
        mBannerList = db.getBanners();

    }

    public void onBannerTapped(int position) {

        // Positions outside the banner list are ignored entirely. In range, type "1" opens the
        // subscription offers and logs it when magazine data exists, "3" opens unit_id as a URL,
        // "4" opens the reader for the edition id in unit_id and passes whether it is free, and
        // "5" opens unit ids containing play.google.co externally and other pages in an in-app web
        // view. Types "0", "2" and unknown types only log the tap.
        if (position < mBannerList.size()) {

            Banners mBanner = mBannerList.get(position);

            String type = mBanner.getType();
            String unitId = mBanner.getUnit_id();
            if (type.equals("1")) {

                showSubscribe();

                if (mData != null & mData.size() > 0) {
                    FlurryAgent.onStartSession(context, FLURRY_API_KEY);
                    new FlurryLogEvent(context).flurrySubscriptionBtnTappedFromBanner(magazine_id,mData.get(0).getMag_Name());
                    FlurryAgent.onEndSession(context);
                }

            } else if (type.equals("2")) {


            } else if (type.equals("3")) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(unitId));
                startActivity(i);

            } else if (type.equals("4")) {

                if (freeIssueList.contains(unitId)) {
                    mainActivity.gotoReaderScreen(unitId, true);
                } else {
                    mainActivity.gotoReaderScreen(unitId, false);
                }

            } else if (type.equals("5")) {
                if (unitId.contains("play.google.co")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(unitId));
                    startActivity(i);
                } else {
                    showCustomDialog(unitId);
                }

            } else if (type.equals("0")) {


            }
            FlurryAgent.onStartSession(context, FLURRY_API_KEY);
            new FlurryLogEvent(context).flurryBannerTapped(mBanner.getType(), mBanner.getUnit_id());
            FlurryAgent.onEndSession(context);
        }

    }

    private ArrayList<Banners> mBannerList = new ArrayList<Banners>();

    protected void showCustomDialog(String unitUrl) {

        // Shows a page in a dialog whose web view has JavaScript and zoom controls on. The
        // progress overlay shows the load percent, appears whenever progress is below 100 while
        // hidden, and hides at 100, so a new load that drops below 100 shows it again.
        Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.webview_banner);
        final TextView progresstxt = (TextView) dialog.findViewById(R.id.progress_txt);

        final LinearLayout mLinearWebiew = (LinearLayout) dialog.findViewById(R.id.mLinearWebiew);
        final FrameLayout mProgressLay = (FrameLayout) dialog.findViewById(R.id.progressLay);

        // displayMetrics is read in onCreate and refreshed by configChange only for tablets, so
        // the web view takes the size known at that point.
        mLinearWebiew.getLayoutParams().height = displayMetrics.heightPixels;
        mLinearWebiew.getLayoutParams().width = displayMetrics.widthPixels;

        WebView webview = (WebView) dialog.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUserAgentString("1");
        webview.getSettings().setBuiltInZoomControls(true);
        webview.loadUrl(unitUrl);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                super.onProgressChanged(view, progress);
                progresstxt.setText(Integer.toString(progress) + "%");
                if (progress < 100 && mProgressLay.getVisibility() == FrameLayout.GONE) {
                    mProgressLay.setVisibility(FrameLayout.VISIBLE);
                }
                if (progress == 100) {
                    mProgressLay.setVisibility(FrameLayout.GONE);

                }
            }
        });
        dialog.show();
    }
    /**
     * Set only by the argument constructor from the hosting context, and read when the offer notes
     * are first shown.
     */
    private IShowSubscribePopUp iShowSubscribePopUp;

}
