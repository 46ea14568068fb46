/*
 * Shows a grid of special-edition magazine issues, each cell an IssueView with cover, title,
 * description, converted price and purchase or download state. The issue list, currency data and
 * ids of editions queued for download come in through the constructor or the saved bundle;
 * onCreate builds a parallel list of edition ids, measures the screen, loads fonts and reads
 * purchased editions from the database, and onCreateView then sizes the grid and attaches the
 * inner adapter. Taps in a cell go to MainActivity for reading, buying, downloading or showing
 * descriptions, or to the login screen. The public download methods update the visible cell, if
 * any, and always the stored percentage, so a later rebind shows the same value.
 */
package com.evrorex.motorcyclistmagazine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.garvalix.db.DbHelper;
import com.garvalix.model.Issues;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.ImageLoader;
import com.garvalix.view.IssueView;

import java.util.ArrayList;

public class SpecialIssueView extends Fragment {
    // ********************************************************************************************************
    // CONSTRUCTORS
    private Context context;

    /**
     * Android re-creates fragments through a public no-argument constructor; in that case the
     * fields below are filled from the saved bundle in onCreate instead.
     */
    public SpecialIssueView() {

    }

    /**
     * Keeps the supplied values in fields; the issue list and download list are kept as the
     * caller's own objects, so later changes by the caller show up here.
     */
    public SpecialIssueView(Context c, DbHelper db,
                     ArrayList<Issues> issue, String magazine_id, ArrayList<String> downloadingArrayList,
                            String currencySymbol, String forexPrice, boolean isLollipop) {

        context = c;
        specialIssueList = issue;
        this.magazine_id = magazine_id;
        this.downloadingArrayList = downloadingArrayList;
        this.currencySymbol=currencySymbol;
        this.forexPrice=forexPrice;
        this.isLollipop = isLollipop;

    }
    // ********************************************************************************************************

    // ********************************************************************************************************
    // PRIVATE VARIABLES
    private View v = null;
    /**
     * Set only when the screen_type resource equals "1"; it picks one column and full-width cells.
     */
    private boolean isMobile=false;

    private GridView specailGridView;
    private SpecialGridAdapter specialGridAdapter;
    private ArrayList<Issues> specialIssueList;
    /**
     * Edition ids in the same order as specialIssueList, so an index found here is also the
     * adapter position and the index into specialIssueList.
     */
    private ArrayList<String> specialEditionId = new ArrayList<>();
    /**
     * Filled lazily by getView with ids whose price text contains "free" or "Free"; tap handlers
     * read it, so an edition counts as free only after its cell has been bound once.
     */
    private ArrayList<String> freeSpecialIssueList = new ArrayList<>();

    private UserDetails userDetails;
    private DisplayMetrics displayMetrics;
    private DbHelper db;

    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenOrientation;

    private float screenInches = 0;

    private String screenType = "";
    private String magazine_id = "";

    /**
     * Ids of editions queued or downloading; addDownload, deleteDownload and completeDownload
     * replace it with the list the caller passes.
     */
    private ArrayList<String> downloadingArrayList = new ArrayList<>();
    /**
     * Stays empty unless a logged-in user is found by getUserDetailsAndPurchase.
     */
    private ArrayList<String> purchasedIssue = new ArrayList<>();

    private ImageLoader mImageLoader = null;

    private String priceinUSD;
    private String currencySymbol;
    private String forexPrice;

    private Typeface issueTitleTypeFace;
    private Typeface issueDescriptionTypeFace;
    private Typeface buttonTypeFace;


    private boolean isLollipop;

    /**
     * Appended to in getView with the raw price for free editions or the rounded converted price
     * otherwise.
     */
    private ArrayList<String> mSpecialIssuePriceArrayList = new ArrayList<>();
    // ********************************************************************************************************

    // ********************************************************************************************************
    // PUBLIC METHODS
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key written here must match the key read back in onCreate.
        outState.putString("magazine_id" , magazine_id);
        outState.putString("currencySymbol" , currencySymbol);
        outState.putString("forexPrice" , forexPrice);
        outState.putBoolean("isLollipop", isLollipop);
        outState.putParcelableArrayList("specialIssue", specialIssueList);
        outState.putStringArrayList("downloadingArrayList", downloadingArrayList);
    }

    // ********************************************************************************************************

    // ********************************************************************************************************

    //DB

    public void initDB() {
        // Opens a new helper on each call; the reference is replaced, not reused.
        db = new DbHelper(context);
        db.open();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();

        initDB();

        Bundle savedBundle;

        // With a saved bundle every constructor value is restored; without one, the values set by
        // the constructor must already be present, because specialIssueList is read just below.
        if (savedInstanceState != null) {
            specialIssueList = savedInstanceState.getParcelableArrayList("specialIssue");
            magazine_id = savedInstanceState.getString("magazine_id");
            downloadingArrayList = savedInstanceState.getStringArrayList("downloadingArrayList");
            currencySymbol = savedInstanceState.getString("currencySymbol");
            forexPrice = savedInstanceState.getString("forexPrice");
            isLollipop = savedInstanceState.getBoolean("isLollipop");
        } else {
            savedBundle = new Bundle();
        }

        // Cleared first so a second onCreate does not add duplicate ids and shift the indexes
        // shared with specialIssueList.
        specialEditionId.clear();
        if (specialIssueList.size() > 0) {
            for (int i = 0; i < specialIssueList.size(); i++) {
                specialEditionId.add(specialIssueList.get(i).getEditionId());
            }
        }
        screenOrientation = getResources().getConfiguration().orientation;
        screenType = getString(R.string.screen_type);
        if (screenType.equals("1")) {
            isMobile = true;
        }
        // Must run before the diagonal calculation, which reads displayMetrics and the pixel sizes
        // it sets.
        getScreenSize();

        // Pixel width divided by dots per inch gives inches, since the int is promoted to float;
        // for 1080 by 1920 pixels at 440 dpi the sides are about 2.45 and 4.36 inches.
        double x = Math.pow(screenWidth / displayMetrics.xdpi, 2);
        double y = Math.pow(screenHeight / displayMetrics.ydpi, 2);
        // The diagonal is rounded to whole inches: sqrt(6.03 + 19.04) is about 5.01, stored as
        // 5.0.
        screenInches = Math.round((float) Math.sqrt(x + y));
        mImageLoader = new ImageLoader(getContext());

        issueTitleTypeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Basic.otf");
        issueDescriptionTypeFace = Typeface.createFromAsset(context.getAssets(), "flamasemicondensed-light.ttf");
        buttonTypeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Book.otf");

        // Closes and reopens the helper, leaving it open for the queries in
        // getUserDetailsAndPurchase and for later calls to notifyGridForUpdate.
        db.close();
        initDB();

        getUserDetailsAndPurchase();
    }

    //DB
    private void getUserDetailsAndPurchase() {
        // Cleared first so a logged-out user, with a null, empty or "0" id, is left with no
        // purchased editions.
        purchasedIssue.clear();
        userDetails = db.getUserDetails();
        if (userDetails.getUserID()==null) {}
        else if (userDetails.getUserID().equals("") || userDetails.getUserID().equals("0")) {

        } else {
            // The query uses the user's UUID rather than the user id checked above, plus the
            // magazine id.
            purchasedIssue = db.getPurchasedIssue(userDetails.getUuID(), magazine_id);
        }
    }


    /**
     * Needs onCreateView to have run, since it uses the adapter built there; purchases are read
     * again before the rebind so bought editions change state.
     */
    public void notifyGridForUpdate(){
        getUserDetailsAndPurchase();
        specialGridAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.specialissueview, container, false);

        specailGridView = (GridView) v.findViewById(R.id.specialIssueGrid);
        // Spacing is 1% of the screen width, for example 10 pixels on a 1080-pixel-wide screen.
        specailGridView.setHorizontalSpacing((int) (screenWidth * 0.01));
        specailGridView.setVerticalSpacing((int) (screenWidth * 0.01));

        if (isMobile) {
            specailGridView.setNumColumns(1);
        } else {
            // Tablets use two columns in portrait and three in landscape.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                specailGridView.setNumColumns(2);
            } else {
                specailGridView.setNumColumns(3);
            }
        }

        if (!isMobile) {
            specailGridView.setPadding((int) (screenWidth * 0.01), (int) (screenWidth * 0.01), (int) (screenWidth * 0.01), (int) (screenWidth * 0.01));
        } else {
            // On phones there is no side padding, so the single column can use the full width left
            // in getView.
            specailGridView.setPadding(0, (int) (screenWidth * 0.02), 0, (int) (screenWidth * 0.01));
        }

        specialGridAdapter = new SpecialGridAdapter();
        specailGridView.setAdapter(specialGridAdapter);
        return v;
    }

    private void getScreenSize() {
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }


    /**
     * Called with the new configuration; it refreshes orientation and screen size and then resets
     * the column count.
     */
    public void configChange(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
        screenOrientation = newConfig.orientation;
        // The first visible position is read before setAdapter, which resets scrolling, and is
        // restored by setSelection afterwards.
        int tempPosition=specailGridView.getFirstVisiblePosition();

        getScreenSize();


        // Picks two or three columns by orientation only, without checking isMobile.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            specailGridView.setNumColumns(2);
        } else {
            specailGridView.setNumColumns(3);
        }
        specailGridView.setAdapter(specialGridAdapter);
        specailGridView.setSelection(tempPosition);
    }


    // ********************************************************************************************************

    // ********************************************************************************************************
    // INNER CLASSES

    private class SpecialGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell per issue; the count comes from specialIssueList.
            return specialIssueList.size();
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
        public View getView(final int position, View convertedView, ViewGroup parent) {
            int width,height;

            IssueView v;
            // A new IssueView is sized only when there is no view to reuse, so a recycled view
            // keeps the size it was created with.
            if (convertedView == null) {

                if (isMobile) {
                    // Phone width minus 3%: 1080 minus 32 gives 1048, and height 1048 / 1.55 gives
                    // 676.
                    width = screenWidth - (int) (screenWidth * 0.03);
                } else {
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Landscape tablet: 1920 minus 76 gives 1844, divided by 3 gives 614, and
                        // height 614 / 1.55 gives 396.
                        width = (screenWidth - (int) (screenWidth * 0.04)) / 3;
                    } else {
                        // Portrait tablet: 1200 minus 36 gives 1164, divided by 2 gives 582, and
                        // height 582 / 1.55 gives 375.
                        width = (screenWidth - (int) (screenWidth * 0.03)) / 2;
                    }
                }
                height = (int) (width / 1.55);

                v = new IssueView(context, width, height, issueDescriptionTypeFace, issueTitleTypeFace, buttonTypeFace,isMobile,screenType,screenInches,false, isLollipop);
            } else {
                v = (IssueView) convertedView;
            }
            String roundedPrice="-1";

            // The match is case-sensitive and only for these two spellings; any other price text
            // goes to the numeric branch.
            if (specialIssueList.get(position).getEditionPrice().contains("free") || specialIssueList.get(position).getEditionPrice().contains("Free")) {
                roundedPrice = "Free";
                if (!freeSpecialIssueList.contains(specialIssueList.get(position).getEditionId())) {
                    freeSpecialIssueList.add(specialIssueList.get(position).getEditionId());
                }
                v.setTexts(specialIssueList.get(position).getEditionName(),specialIssueList.get(position).getEditionDescription(),roundedPrice);
                mSpecialIssuePriceArrayList.add(specialIssueList.get(position).getEditionPrice());

            } else {
                // Price times rate rounded to cents: "4.99" times "1.1" gives about 5.489, times
                // 100 rounds to 549, shown as 5.49; trailing zeros drop, so 5.50 shows as 5.5.
                // Text that is not a number makes parseFloat throw NumberFormatException.
                roundedPrice = String.valueOf((Math.round((Float.parseFloat(specialIssueList.get(position).getEditionPrice()) * Float.parseFloat(forexPrice)) * 100.0) / 100.0));
                mSpecialIssuePriceArrayList.add(roundedPrice);
                v.setTexts(specialIssueList.get(position).getEditionName(),specialIssueList.get(position).getEditionDescription(),currencySymbol + " " + roundedPrice);
            }

            // Purchased editions are checked first, then free ones, and any others get the buy
            // state; specialEditionId is used because its order matches position.
            if ((purchasedIssue.contains(specialEditionId.get(position)))) {
                v.isIssuePurchased(false,false);
                if (downloadingArrayList.contains(specialEditionId.get(position))) {
                    v.setTextOfDownloadView(getResources().getString(R.string.waitingtodownload),0);
                    // Integer.parseInt throws if the stored percentage is not a whole number, so
                    // setDownnloadPercentage must always be given integer text.
                    v.progressBarPercentage(Integer.parseInt(specialIssueList.get(position).getDownloadPercentage()));
                } else {
                    v.setTextOfDownloadView("", 2);
                    v.updateDownloadPercentage(Integer.parseInt(specialIssueList.get(position).getDownloadPercentage()));
                }
            } else {
                if (freeSpecialIssueList.contains(specialEditionId.get(position))) {
                    // Free editions use the same download display as purchased ones but pass true
                    // as the second flag.
                    v.isIssuePurchased(false,true);
                    if (downloadingArrayList.contains(specialEditionId.get(position))) {
                        v.setTextOfDownloadView(getResources().getString(R.string.waitingtodownload),0);
                        v.progressBarPercentage(Integer.parseInt(specialIssueList.get(position).getDownloadPercentage()));
                    } else {
                        v.setTextOfDownloadView("",2);
                        v.updateDownloadPercentage(Integer.parseInt(specialIssueList.get(position).getDownloadPercentage()));
                    }
                } else {
                    v.isIssuePurchased(true,false);
                }
            }

            // The cover is fetched through the shared ImageLoader into the cell's image view on
            // each bind.
            mImageLoader.displayImage(specialIssueList.get(position).getHighRes(), v.getImageView(), 1);

            // A new listener is attached on each bind, capturing this position, so a reused view
            // acts for the issue it shows now.
            v.setOnClickListener(new IssueView.onClickListener() {
                @Override
                public void onReadNowLayoutTapped(View v) {
                    if (freeSpecialIssueList.contains(specialIssueList.get(position).getEditionId())) {
                        ((MainActivity) context).gotoReaderScreen(specialIssueList.get(position).getEditionId(),v);
                    } else {
                        ((MainActivity) context).gotoReaderScreen(specialIssueList.get(position).getEditionId(),v);
                    }
                }

                @Override
                public void onPriceViewLayoutTapped() {
                    // Any non-null, non-empty user id opens the payment dialog here, including
                    // "0", which getUserDetailsAndPurchase treats as logged out.
                    if (userDetails.getUserID()!=null && !userDetails.getUserID().equals("")) {
                        priceinUSD = specialIssueList.get(position).getEditionPrice();
                        ((MainActivity) context).paymentDialog(priceinUSD,"0",Integer.parseInt(specialIssueList.get(position).getEditionId()),specialIssueList.get(position).getEditionName(),currencySymbol + " " + mSpecialIssuePriceArrayList.get(position),"","","","");

                    } else {
                        gotoLoginScreen();
                    }
                }

                @Override
                public void onPreviewLayoutTapped(View view) {
                    ((MainActivity) context).gotoReaderScreen(specialIssueList.get(position).getEditionId(),view);
                }

                @Override
                public void onImageViewTapped(View view) {
                    if (freeSpecialIssueList.contains(specialIssueList.get(position).getEditionId())) {
                        ((MainActivity) context).gotoReaderScreen(specialIssueList.get(position).getEditionId(),view);
                    } else {
                        ((MainActivity) context).gotoReaderScreen(specialIssueList.get(position).getEditionId(),view);
                    }
                }

                @Override
                public void onDownloadLayoutTapped() {
                    // A tap on an edition that is already queued goes to deleteDownload; otherwise
                    // a download starts only for purchased or free editions, and nothing happens
                    // for others.
                    if (downloadingArrayList.contains(specialIssueList.get(position).getEditionId())) {
                        ((MainActivity) context).deleteDownload(specialIssueList.get(position).getEditionId());
                    } else {
                        if ((purchasedIssue.contains(specialIssueList.get(position).getEditionId()))) {
                            ((MainActivity) context).startDownload(specialIssueList.get(position), true,true);
                        } else if (freeSpecialIssueList.contains(specialIssueList.get(position).getEditionId())) {
                            ((MainActivity) context).startDownload(specialIssueList.get(position), true,true);
                        }
                    }
                }

                @Override
                public void onRemoveButtonTapped() {

                }

                @Override
                public void onDescriptionTapped() {
                    ((MainActivity) context).displayDescription(getString(R.string.issuedescription), specialIssueList.get(position).getEditionDescription(),"","", screenHeight);
                }
            });
            return v;
        }
    }

    // ********************************************************************************************************

    // ********************************************************************************************************

    private void gotoLoginScreen() {
        Intent i = new Intent(context, LoginActivity1.class);
        i.putExtra("fromIssueActivity", "IssueScreen");
        // Request code 175 marks the result of this login launch; the extra tells the login screen
        // where it was opened from.
        startActivityForResult(i, 175);
    }


    public void fileDeletedNotification(String EditionId) {
        // Ids not in this grid are ignored, so the same notice can go to several views.
        if (specialEditionId.contains(EditionId)) {
            int tempPosition= specialEditionId.indexOf(EditionId);
            // Grid children cover only the visible rows, so the index is shifted by the first
            // visible position: position 7 with 5 first visible is child 2. An off-screen row
            // gives null.
            View v = specailGridView.getChildAt(tempPosition - specailGridView.getFirstVisiblePosition());
            if (v != null) {
                ((IssueView) v).setTextOfDownloadView("",2);
                ((IssueView) v).updateDownloadPercentage(0);
            }
            // The stored percentage is reset even when no cell is visible, so the next getView
            // shows 0.
            specialIssueList.get(tempPosition).setDownnloadPercentage("0");
        }
    }

    public void updateProgress(String editionId,int downloadingPercentage,boolean isFromMuPDF) {
        // Progress is applied only to editions in the current download list.
        if (downloadingArrayList.contains(editionId)) {
            if (specialEditionId.size() > 0) {
                if (specialEditionId.contains(editionId)) {
                    int tempPosition= specialEditionId.indexOf(editionId);
                    View v = specailGridView.getChildAt(tempPosition - specailGridView.getFirstVisiblePosition());
                    if (v != null) {
                        // The flag picks the downloaded text with mode 2 or the downloading text
                        // with mode 1; the percentage bar is updated either way.
                        if (isFromMuPDF) {
                            ((IssueView) v).updateDownloadPercentage(downloadingPercentage);
                            ((IssueView) v).setTextOfDownloadView(downloadingPercentage + "% " + getResources().getString(R.string.downloaded),2);
                        } else {
                            ((IssueView) v).updateDownloadPercentage(downloadingPercentage);
                            ((IssueView) v).setTextOfDownloadView(downloadingPercentage + "% " + getResources().getString(R.string.downloading),1);
                        }
                    }
                    // Saved as text so that getView, which parses it, shows the same progress
                    // after scrolling.
                    specialIssueList.get(tempPosition).setDownnloadPercentage(downloadingPercentage+"");
                }
            }
        }
    }

    public void addDownload(String EditionId,ArrayList<String> downloadingEditionIds) {
        if (specialEditionId.contains(EditionId)) {
            int tempPosition= specialEditionId.indexOf(EditionId);
            View v = specailGridView.getChildAt(tempPosition - specailGridView.getFirstVisiblePosition());
            if (v != null) {
                ((IssueView) v).setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
            }
        }
        // The list is swapped after the cell update, so this class then checks the caller's list.
        downloadingArrayList = downloadingEditionIds;
    }


    public void deleteDownload(String EditionId,ArrayList<String> downloadingEditionIds,String downloadPercentage) {
        if (specialEditionId.contains(EditionId)) {
            int tempPosition= specialEditionId.indexOf(EditionId);
            View v = specailGridView.getChildAt(tempPosition - specailGridView.getFirstVisiblePosition());
            if (v != null) {
                ((IssueView) v).setTextOfDownloadView("",2);
                // A "0" argument keeps the stored percentage; this fallback applies only when the
                // cell is visible, and otherwise "0" is stored.
                if (downloadPercentage.equals("0")) {
                    downloadPercentage = specialIssueList.get(tempPosition).getDownloadPercentage();
                }
                ((IssueView) v).updateDownloadPercentage(Integer.parseInt(downloadPercentage));
            }
            // The value stored here must be integer text, since getView parses it with
            // Integer.parseInt.
            specialIssueList.get(tempPosition).setDownnloadPercentage(downloadPercentage);
        }
        downloadingArrayList = downloadingEditionIds;
    }

    public void completeDownload(String EditionId,ArrayList<String> downloadingEditionIds) {
        if (specialEditionId.contains(EditionId)) {
            int tempPosition= specialEditionId.indexOf(EditionId);
            View v = specailGridView.getChildAt(tempPosition - specailGridView.getFirstVisiblePosition());
            if (v != null) {
                ((IssueView) v).setTextOfDownloadView("",2);
                ((IssueView) v).updateDownloadPercentage(100);
            }
            // Marks the edition as fully downloaded so rebound cells show 100.
            specialIssueList.get(tempPosition).setDownnloadPercentage(100+"");
        }
        // As in addDownload, the caller's list replaces the current download list.
        downloadingArrayList = downloadingEditionIds;
    }
    // ********************************************************************************************************
}
