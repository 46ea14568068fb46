/*
 * Shows, in a grid, the issues of one magazine that the user has bought or that fall inside one of
 * the user's subscription periods. onCreate restores saved state and reads the screen metrics and
 * fonts. onCreateView inflates the layout once and, for a logged-in user, calls updatePurchase,
 * which builds gridArrayList from the database and records the edition ids in purchasedIds in the
 * same order. PurchaseGridAdapter draws gridArrayList. The download callbacks use purchasedIds to
 * find a grid position, then update that cell and the stored percentage, so the two lists must
 * stay index-aligned.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garvalix.db.DbHelper;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.Issues;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.ImageLoader;
import com.garvalix.view.IssueView;
import com.garvalix.view.EvrorexTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseView extends Fragment {

    private DbHelper db;
    private LinearLayout mLayout;
    private GridView purchaseGrid;
    private View v = null;
    private UserDetails userDetails = null;
    private Context context;
    private int screenWidth = 0, screenHeight = 0;
    private float screenInches = 0;
    private String magazine_id, screenType = "";
    private int screenOrientation = 0;
    private DisplayMetrics displayMetrics;
    private boolean isMobile;
    private Typeface issueDescriptionTypeFace, issueTitleTypeFace, buttonTypeFace;
    private ImageLoader mImageLoader = null;
    /**
     * downloadingArrayList holds edition ids that are queued or downloading and is replaced by
     * each download callback; purchasedIssue holds purchased edition ids from the database;
     * subscribedArrayList holds ids covered by a subscription; purchasedIds mirrors
     * gridArrayList's ids, index for index.
     */
    private ArrayList<String> downloadingArrayList = new ArrayList<>(), purchasedIssue = new ArrayList<>(), subscribedArrayList = new ArrayList<>(), purchasedIds = new ArrayList<>();
    /**
     * Issues shown in the grid; after updatePurchase, position i here matches index i of
     * purchasedIds.
     */
    private List<Issues> gridArrayList = new ArrayList<>();
    private ArrayList<GetSubscriptionDates> subscriptionDates = new ArrayList<>();
    private PurchaseGridAdapter purchaseGridAdapter = null;
    private ArrayList<Issues> mIssue, specialIssueList;
    private MainActivity mainActivity;
    private Button loginButton;
    private EvrorexTextView loginTextView;

    /**
     * Used when Android recreates the fragment; the fields then come from the saved Bundle in
     * onCreate.
     */
    public PurchaseView() {
    }

    /**
     * The context is cast to MainActivity, so any other Context throws ClassCastException; the
     * lists are stored by reference.
     */
    public PurchaseView(DbHelper db, Context context, String magazine_id, ArrayList<Issues> mList,
                        ArrayList<Issues> specialIssueList, ArrayList<String> downloadingArrayList) {
        this.db = db;
        this.context = context;
        this.magazine_id = magazine_id;
        this.mIssue = mList;
        this.specialIssueList = specialIssueList;
        this.downloadingArrayList = downloadingArrayList;
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these values are saved; context and db are rebuilt from the activity in onCreate.
        outState.putString("magazine_id", magazine_id);
        outState.putParcelableArrayList("mIssue", mIssue);
        outState.putParcelableArrayList("specialIssueList", specialIssueList);
        outState.putStringArrayList("downloadingArrayList", downloadingArrayList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation, when the constructor arguments are absent.
        if (savedInstanceState != null) {
            context = getActivity();
            mainActivity = (MainActivity) context;
            db = new DbHelper(context);
            magazine_id = savedInstanceState.getString("magazine_id");
            mIssue = savedInstanceState.getParcelableArrayList("mIssue");
            specialIssueList = savedInstanceState.getParcelableArrayList("specialIssueList");
            downloadingArrayList = savedInstanceState.getStringArrayList("downloadingArrayList");
        }

        screenOrientation = getResources().getConfiguration().orientation;
        screenType = getString(R.string.screen_type);
        // isMobile is true only for screen type "1" and otherwise keeps its default false.
        if (screenType.equals("1"))
            isMobile = true;
        getScreenSize();

        // Estimates the diagonal in inches from pixels per dpi, e.g. 1080x1920 at 480 dpi gives
        // 2.25 and 4.0, sqrt(5.0625+16)=4.59, rounded to 5.
        double x = Math.pow(screenWidth / displayMetrics.xdpi, 2);
        double y = Math.pow(screenHeight / displayMetrics.ydpi, 2);
        screenInches = Math.round((float) Math.sqrt(x + y));

        mImageLoader = new ImageLoader(getContext());

        // Loaded once per onCreate and shared by every IssueView the adapter creates.
        issueTitleTypeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Basic.otf");
        issueDescriptionTypeFace = Typeface.createFromAsset(context.getAssets(), "flamasemicondensed-light.ttf");
        buttonTypeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Book.otf");

    }

    /**
     * Must run before the inch calculation in onCreate, which reads displayMetrics.
     */
    private void getScreenSize() {
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is built only once and then reused; a reused view is first removed from its old
        // parent, because a View can have only one parent.
        if (v == null) {
            // Inflate the layout for this fragment
            v = inflater.inflate(R.layout.purchase_layout, container, false);

            userDetails = db.getUserDetails();
            mLayout = (LinearLayout) v.findViewById(R.id.notPurchased);
            purchaseGrid = (GridView) v.findViewById(R.id.purchaseGrid);
            loginButton = (Button) v.findViewById(R.id.login_Button);
            loginTextView = (EvrorexTextView) v.findViewById(R.id.login_textview);

            // One column on phones, two in portrait and three in landscape; the isMobile check
            // below applies the same rule, since isMobile mirrors screen type "1".
            if (screenType.equals("1")) {
                purchaseGrid.setNumColumns(1);
            } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                purchaseGrid.setNumColumns(2);
            } else {
                purchaseGrid.setNumColumns(3);
            }

            // Spacing is 1% of the screen width, e.g. 10 px on a 1080 px screen.
            purchaseGrid.setHorizontalSpacing((int) (screenWidth * 0.01));
            purchaseGrid.setVerticalSpacing((int) (screenWidth * 0.01));

            if (isMobile) {
                purchaseGrid.setNumColumns(1);
            } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
                purchaseGrid.setNumColumns(2);
            else
                purchaseGrid.setNumColumns(3);


            if (!isMobile) {
                // Tablets get 1% padding on every side; phones get only 2% on top and 1% at the
                // bottom.
                purchaseGrid.setPadding((int) (screenWidth * 0.01), (int) (screenWidth * 0.01), (int) (screenWidth * 0.01), (int) (screenWidth * 0.01));
            } else {
                purchaseGrid.setPadding(0, (int) (screenWidth * 0.02), 0, (int) (screenWidth * 0.01));
            }

            // A null, empty or "0" user id counts as not logged in, so the login prompt is shown
            // and purchases are not loaded.
            if (userDetails.getUserID() != null && (!userDetails.getUserID().equals("")) && (!userDetails.getUserID().equals("0"))) {
                mLayout.setVisibility(View.GONE);
                purchaseGrid.setVisibility(View.VISIBLE);
                updatePurchase();
            } else {
                purchaseGrid.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
            }

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity1.class).setAction(Intent.ACTION_VIEW));
                }
            });

        } else if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    /**
     * Called by the host on a configuration change; it rereads the metrics and sets two or three
     * columns without checking isMobile, keeping the first visible position.
     */
    public void configChange(Configuration newconfig) {

        screenOrientation = newconfig.orientation;
        displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        int tempPosition;
        if (purchaseGrid.getVisibility() == View.VISIBLE) {
            tempPosition = purchaseGrid.getFirstVisiblePosition();

            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
                purchaseGrid.setNumColumns(2);
            else
                purchaseGrid.setNumColumns(3);

            if (gridArrayList.size() > 0) {
                // Setting the adapter again makes the grid lay its cells out again, and getView
                // reads the new width and orientation when it creates new cells; an empty list may
                // have no adapter yet, so this step is skipped then.
                purchaseGrid.setAdapter(purchaseGridAdapter);
            }
            purchaseGrid.setSelection(tempPosition);
        }
    }

    /**
     * Needs onCreateView to have set mLayout, purchaseGrid and loginButton, because it changes
     * their visibility.
     */
    public void updatePurchase() {
        // Clearing first keeps repeated calls from adding duplicates.
        purchasedIssue.clear();
        gridArrayList.clear();
        purchasedIds.clear();

        userDetails = db.getUserDetails();

        purchasedIssue = db.getPurchasedIssue(userDetails.getUuID(), magazine_id);
        if (purchasedIssue.size() > 0) {
            mLayout.setVisibility(View.GONE);
            purchaseGrid.setVisibility(View.VISIBLE);

            // mTemp holds edition ids at the same indexes as mIssue, so indexOf gives the issue's
            // position; e.g. ids [A,B,C] and purchased [C,X] add the issue at index 2 and skip X.
            ArrayList<String> mTemp = new ArrayList<>();
            int i;
            for (i = 0; i < mIssue.size(); i++)
                mTemp.add(mIssue.get(i).getEditionId());

            for (i = 0; i < (purchasedIssue.size()); i++) {
                if (mTemp.contains(purchasedIssue.get(i))) {
                    int mPosition = mTemp.indexOf(purchasedIssue.get(i));
                    // Skips an issue that is already listed, e.g. when an edition id appears twice
                    // among purchases.
                    if (!gridArrayList.contains(mIssue.get(mPosition))) {
                        gridArrayList.add(mIssue.get(mPosition));
                    }
                }
            }

            mTemp.clear();

            // Special issues are matched the same way; a null or empty list is skipped.
            if ((specialIssueList != null) && (specialIssueList.size() > 0)) {
                for (i = 0; i < specialIssueList.size(); i++)
                    mTemp.add(specialIssueList.get(i).getEditionId());

                for (i = 0; i < (purchasedIssue.size()); i++) {
                    if (mTemp.contains(purchasedIssue.get(i))) {
                        int mPosition = mTemp.indexOf(purchasedIssue.get(i));
                        if (!gridArrayList.contains(specialIssueList.get(mPosition)))
                            gridArrayList.add(specialIssueList.get(mPosition));
                    }
                }
            }
            mTemp.clear();
        }

        // Subscriptions are read even when nothing was bought, so a user with only a subscription
        // still sees issues.
        subscriptionDates = db.getSubscriptionDates(userDetails.getUuID(), magazine_id);

        checkForSubscription();

        if (gridArrayList.size() > 0) {
            // Sorting happens before purchasedIds is filled, so grid positions and purchasedIds
            // indexes agree.
            Collections.sort(gridArrayList);
            for (int i = 0; i < gridArrayList.size(); i++) {
                purchasedIds.add(gridArrayList.get(i).getEditionId());
            }

            mLayout.setVisibility(View.GONE);
            purchaseGrid.setVisibility(View.VISIBLE);

            // The adapter is created once; later calls only notify it of the new data.
            if (purchaseGridAdapter == null) {
                purchaseGridAdapter = new PurchaseGridAdapter();
            }

            if (purchaseGrid.getAdapter() == null) {
                purchaseGrid.setAdapter(purchaseGridAdapter);
            } else {

                purchaseGridAdapter.notifyDataSetChanged();
            }
        } else {
            purchaseGrid.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            // With no issues, a user with an empty or "0" id gets the login message and button;
            // any other user gets the no-purchase message.
            if (userDetails.getUserID().equals("") || userDetails.getUserID().equals("0")) {
                loginTextView.setText(getResources().getString(R.string.pleaselogintoseeurpurchase));
                loginButton.setVisibility(View.VISIBLE);
            } else
                loginTextView.setText(getResources().getString(R.string.nopuchasefound));
        }
    }

    /**
     * For each subscription period, every regular issue's publish date is parsed as a long and
     * compared with the period's start and end. Long.compareTo returns -1, 0 or 1, so with start
     * 100 and end 200, a date of 150 is added but 100 or 200 is not. An unparsable date is logged
     * and that issue is skipped. Special issues are not checked here.
     */
    private void checkForSubscription() {
        if (subscriptionDates.size() > 0) {
            subscribedArrayList.clear();
            Long editionDate;
            for (int z = 0; z < subscriptionDates.size(); z++) {

                for (int i = 0; i < (mIssue.size()); i++) {
                    try {
                        editionDate = Long.parseLong(mIssue.get(i).getEditionPublished());
                        int sd_Status = editionDate.compareTo(subscriptionDates.get(z).getStartDate());
                        int ed_Status = editionDate.compareTo(subscriptionDates.get(z).getEndDate());

                        // Issues published strictly inside a subscription period count as subscribed
                        if (sd_Status == 1 && ed_Status == -1) {
                            subscribedArrayList.add(mIssue.get(i).getEditionId());
                            if (!gridArrayList.contains(mIssue.get(i))) {
                                gridArrayList.add(mIssue.get(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Resets a deleted edition's cell to no label and 0% and stores "0", so a later getView also
     * shows it as not downloaded.
     */
    public void fileDeletedNotification(String editionId) {
        if (purchasedIds.contains(editionId)) {
            int tempPosition = purchasedIds.indexOf(editionId);
            // Child index is the grid position minus the first visible position, e.g. 7 - 4 =
            // child 3; getChildAt returns null for cells off screen, so only the stored value
            // changes for them.
            View v = purchaseGrid.getChildAt(tempPosition - purchaseGrid.getFirstVisiblePosition());
            if (v != null) {
                ((IssueView) v).setTextOfDownloadView("", 2);
                ((IssueView) v).updateDownloadPercentage(0);
            }
            gridArrayList.get(tempPosition).setDownnloadPercentage("0");
        }
    }

    /**
     * isFromMuPDF picks the "downloaded" label with mode 2; otherwise the "downloading" label with
     * mode 1 is used.
     */
    public void updateProgress(String editionId, int downloadingPercentage, boolean isFromMuPDF) {
        if (purchasedIds.size() > 0) {
            if (purchasedIds.contains(editionId)) {
                int tempPosition = purchasedIds.indexOf(editionId);

                View v = purchaseGrid.getChildAt(tempPosition - purchaseGrid.getFirstVisiblePosition());

                if (v != null) {
                    if (isFromMuPDF) {
                        ((IssueView) v).updateDownloadPercentage(downloadingPercentage);
                        ((IssueView) v).setTextOfDownloadView(downloadingPercentage + "% " + getResources().getString(R.string.downloaded), 2);
                    } else {
                        ((IssueView) v).updateDownloadPercentage(downloadingPercentage);
                        ((IssueView) v).setTextOfDownloadView(downloadingPercentage + "% " + getResources().getString(R.string.downloading), 1);
                    }
                }
                // Stored as a string because getView parses it back with Integer.parseInt.
                gridArrayList.get(tempPosition).setDownnloadPercentage("" + downloadingPercentage);
            }
        }
    }

    /**
     * Marks a visible cell as waiting and takes the caller's list as the new downloading set,
     * which getView and the download tap read.
     */
    public void addDownload(String editionId, ArrayList<String> downloadingEditionIds) {
        if (purchasedIds.contains(editionId)) {
            int tempPosition = purchasedIds.indexOf(editionId);

            View v = purchaseGrid.getChildAt(tempPosition - purchaseGrid.getFirstVisiblePosition());

            if (v != null) {

                ((IssueView) v).setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
            }

        }
        downloadingArrayList = downloadingEditionIds;
    }

    /**
     * Only when the cell is visible is a passed "0" replaced by the stored percentage; for a cell
     * off screen, the passed value is stored as it is.
     */
    public void deleteDownload(String editionId, ArrayList<String> downloadingEditionIds, String downloadPercentage) {
        if (purchasedIds.contains(editionId)) {

            int tempPosition = purchasedIds.indexOf(editionId);

            View v = purchaseGrid.getChildAt(tempPosition - purchaseGrid.getFirstVisiblePosition());

            if (v != null) {
                ((IssueView) v).setTextOfDownloadView("", 2);

                if (downloadPercentage.equals("0"))
                    downloadPercentage = gridArrayList.get(tempPosition).getDownloadPercentage();
                ((IssueView) v).updateDownloadPercentage(Integer.parseInt(downloadPercentage));
            }
            gridArrayList.get(tempPosition).setDownnloadPercentage(downloadPercentage);
        }
        downloadingArrayList = downloadingEditionIds;
    }

    /**
     * Marks the edition as 100% with no label, both on a visible cell and in the stored value.
     */
    public void completeDownload(String editionId, ArrayList<String> downloadingEditionIds) {
        if (purchasedIds.contains(editionId)) {

            int tempPosition = purchasedIds.indexOf(editionId);

            View v = purchaseGrid.getChildAt(tempPosition - purchaseGrid.getFirstVisiblePosition());

            if (v != null) {
                ((IssueView) v).setTextOfDownloadView("", 2);
                ((IssueView) v).updateDownloadPercentage(100);
            }
            gridArrayList.get(tempPosition).setDownnloadPercentage("100");
        }
        downloadingArrayList = downloadingEditionIds;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reads gridArrayList directly; getItem and getItemId return placeholders.
     */
    private class PurchaseGridAdapter extends BaseAdapter {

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
            final IssueView v;
            if (convertView == null) {
                // Phones use the width minus 3%; landscape tablets use (width - 4%) / 3, e.g. 1200
                // px gives 1152 / 3 = 384 wide and 247 high; portrait tablets use (width - 3%) /
                // 2.
                int width;

                if (isMobile) {
                    width = screenWidth - (int) (screenWidth * 0.03);
                } else {
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        width = (screenWidth - (int) (screenWidth * 0.04)) / 3;
                    } else {
                        width = (screenWidth - (int) (screenWidth * 0.03)) / 2;
                    }
                }
                // A cell's size is fixed when it is created, and a recycled convertView keeps the
                // size it was built with.
                v = new IssueView(context, width, (int) (width / 1.55), issueDescriptionTypeFace, issueTitleTypeFace, buttonTypeFace, isMobile, screenType, screenInches, false, true);
            } else {
                v = (IssueView) convertView;
            }

            // Every field and the listener are set again because a recycled cell may have shown
            // another issue.
            v.isIssuePurchased(false, false);
            v.setTexts(gridArrayList.get(position).getEditionName(), gridArrayList.get(position).getEditionDescription(), "");

            mImageLoader.displayImage(gridArrayList.get(position).getHighRes(), v.getImageView(), 1);

            // A queued or downloading edition shows the waiting label with a progress bar;
            // otherwise no label and the stored percentage are shown.
            if (downloadingArrayList.contains(gridArrayList.get(position).getEditionId())) {
                v.setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
                v.progressBarPercentage(Integer.parseInt(gridArrayList.get(position).getDownloadPercentage()));
            } else {
                v.setTextOfDownloadView("", 2);
                v.updateDownloadPercentage(Integer.parseInt(gridArrayList.get(position).getDownloadPercentage()));
            }

            // The listener reads gridArrayList.get(position) at tap time, so it acts on whatever
            // issue holds that position then.
            v.setOnClickListener(new IssueView.onClickListener() {

                @Override
                public void onRemoveButtonTapped() {

                }

                @Override
                public void onReadNowLayoutTapped(View v) {
                    mainActivity.gotoReaderScreen(gridArrayList.get(position).getEditionId(), v);
                }

                @Override
                public void onPriceViewLayoutTapped() {

                }

                @Override
                public void onPreviewLayoutTapped(View v) {

                }

                @Override
                public void onImageViewTapped(View v) {
                    mainActivity.gotoReaderScreen(gridArrayList.get(position).getEditionId(), v);
                }

                @Override
                public void onDownloadLayoutTapped() {
                    // A tap cancels a queued or running download; otherwise it starts one only for
                    // a subscribed or purchased id, and any other issue ignores the tap.
                    if (downloadingArrayList.contains(gridArrayList.get(position).getEditionId())) {
                        mainActivity.deleteDownload(gridArrayList.get(position).getEditionId());
                    } else {
                        if (subscribedArrayList.contains(gridArrayList.get(position).getEditionId())) {
                            mainActivity.startDownload(gridArrayList.get(position), true, true);
                        } else
                            if (purchasedIssue.contains(gridArrayList.get(position).getEditionId())) {
                                mainActivity.startDownload(gridArrayList.get(position), true, true);
                            }
                    }
                }

                @Override
                public void onDescriptionTapped() {
                    // Passes the screen height along with the issue's description text.
                    mainActivity.displayDescription(getString(R.string.issuedescription), gridArrayList.get(position).getEditionDescription(), "", "", screenHeight);
                }
            });

            return v;
        }
    }
}
