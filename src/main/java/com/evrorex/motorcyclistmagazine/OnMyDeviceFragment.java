/*
 * Shows the magazine editions stored on the device in a grid and keeps each row's download state
 * current. onCreate opens the database, reads screen settings and builds id lists for the issue
 * lists. onCreateView loads and sorts the stored editions, then hands them to the inner adapter.
 * Position-indexed state is shared: onMyDevList and onMyDevIds run in parallel by grid position,
 * and downloadingArrayList holds the edition ids now downloading. The host MainActivity pushes
 * download events through updateProgress, addDownload, completeDownload and deleteDownload, and
 * row taps call back into it to read, remove, or start and cancel downloads.
 */
package com.evrorex.motorcyclistmagazine;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalix.db.DbHelper;
import com.garvalix.model.DownloadingList;
import com.garvalix.model.Issues;
import com.garvalix.model.OnMyDevice;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexTextView;
import com.garvalix.view.EvrorexTextViewFlamaSemicondensedLight;

import java.util.ArrayList;
import java.util.Collections;

public class OnMyDeviceFragment extends Fragment {
    private String screenType;
    private int screenOrientation;
    private DisplayMetrics displayMetrics;

    /**
     * Edition ids in the same order as onMyDevList, so an id's index here is its adapter position;
     * every download callback uses this to find the row for an edition id.
     */
    private ArrayList<String> onMyDevIds = new ArrayList<>();
    /**
     * Edition ids of issues by index, used to map a tapped row back to the Issues object that
     * startDownload needs.
     */
    private ArrayList<String> issueIds = new ArrayList<>();
    /**
     * Edition ids of specialIssue by index; stays empty when specialIssue is null or empty.
     */
    private ArrayList<String> specialIssueIds = new ArrayList<>();
    private ImageLoader mImageLoader = null;

    private Context context;
    /**
     * Root view inflated once; later onCreateView calls return it as is, so the grid and its
     * adapter are not rebuilt.
     */
    private View v = null;
    private int screenWidth = 0, screenHeight = 0;

    private DbHelper db;
    private ArrayList<OnMyDevice> onMyDevList = new ArrayList<>();
    private GridView onMyDeviceGrid;
    private OnMyDeviceGridAdapter onMyDeviceGridAdapter;
    private EvrorexTextView mTextView;
    /**
     * Edition ids currently downloading; the add, complete and delete callbacks replace it with
     * the caller's list, and notifyGrid(true) refills it from the database.
     */
    private ArrayList<String> downloadingArrayList;
    private ArrayList<Issues> issues;
    private ArrayList<Issues> specialIssue;
    private MainActivity mainActivity;

    /**
     * Used when the platform recreates the fragment; the lists then come from the saved state read
     * in onCreate.
     */
    public OnMyDeviceFragment() {

    }

    /**
     * Keeps the given lists; the context stored here is replaced by the activity in onCreate.
     */
    public OnMyDeviceFragment(Context context, DbHelper db, String screenType, ArrayList<String> downloadingList,
            ArrayList<Issues> mIssue, ArrayList<Issues> mSpecialIssue) {
        this.context = context;
        this.downloadingArrayList = downloadingList;
        this.issues = mIssue;
        this.specialIssue = mSpecialIssue;
    }

    /**
     * Needs context to be set, which is why onCreate calls it only after assigning getActivity().
     */
    public void initDB() {
        db = new DbHelper(context);
        db.open();
    }

    /**
     * Saves the three lists under the keys that onCreate reads back when the fragment is rebuilt
     * through the no-argument constructor.
     */
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putParcelableArrayList("issues", this.issues);
        state.putStringArrayList("downloadingArrayList", this.downloadingArrayList);
        state.putParcelableArrayList("specialIssue", specialIssue);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initDB();
        // The host activity must be a MainActivity or this cast throws; the adapter's click
        // handlers and callbacks go through it.
        mainActivity = (MainActivity) context;


        Bundle b;
        // Saved lists take priority over those passed to the constructor.
        if (savedInstanceState != null) {
            b = savedInstanceState;
            downloadingArrayList = savedInstanceState.getStringArrayList("downloadingArrayList");
            issues = savedInstanceState.getParcelableArrayList("issues");
            specialIssue = savedInstanceState.getParcelableArrayList("specialIssue");
        } else {
            b = new Bundle();
        }

        // The id lists are rebuilt from scratch so indexes match issues and specialIssue; issues
        // must be non-null here, while specialIssue may be null or empty.
        issueIds.clear();
        specialIssueIds.clear();
        for (int i = 0; i < this.issues.size(); i++) {
            issueIds.add(this.issues.get(i).getEditionId());
        }

        if (specialIssue != null && specialIssue.size() > 0) {
            for (int i = 0; i < this.specialIssue.size(); i++) {
                specialIssueIds.add(this.specialIssue.get(i).getEditionId());
            }
        }


        // The screen-type string ("1", "2" or another value) chooses the column count and the row
        // sizes used by the adapter.
        screenType = getString(R.string.screen_type);
        screenOrientation = getResources().getConfiguration().orientation;
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        mImageLoader = new ImageLoader(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.on_my_device, container, false);
            onMyDeviceGrid = (GridView) v.findViewById(R.id.onMyDeviceGrid);
            mTextView = (EvrorexTextView) v.findViewById(R.id.onMyDeviceNoMagazineFound);
            // Sorting uses OnMyDevice's natural ordering; onMyDevIds is filled only after the sort
            // so both lists share positions.
            onMyDevList = db.getOnMyDev();
            Collections.sort(onMyDevList);
            onMyDeviceGridAdapter = new OnMyDeviceGridAdapter(context);
            onMyDeviceGrid.setAdapter(onMyDeviceGridAdapter);
            // Padding is 1% of the screen width on every side; for a 1080 px wide screen, 1080 *
            // 0.010 = 10.8 truncates to 10 px.
            onMyDeviceGrid.setPadding((int) (screenWidth * 0.010), (int) (screenWidth * 0.010), (int) (screenWidth * 0.010), (int) (screenWidth * 0.010));

            // Type "1" gets one column, type "2" gets one in portrait and two in landscape, and
            // any other type gets two; configChange repeats the same rule.
            if (screenType.equals("1")) {
                onMyDeviceGrid.setNumColumns(1);
            } else if (screenType.equals("2")) {
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    onMyDeviceGrid.setNumColumns(1);
                } else {
                    onMyDeviceGrid.setNumColumns(2);
                }
            } else {
                onMyDeviceGrid.setNumColumns(2);
            }

            // With no stored editions the grid is hidden and the "no magazine" text is shown
            // instead.
            if (onMyDevList.size() > 0) {
                mTextView.setVisibility(View.GONE);
                onMyDeviceGrid.setVisibility(View.VISIBLE);
                for (int i = 0; i < onMyDevList.size(); i++) {
                    onMyDevIds.add(onMyDevList.get(i).getEid());
                }
            } else {
                onMyDeviceGrid.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
            }
        }

        return v;
    }

    /**
     * Reloads the stored editions from the database and rebuilds onMyDevIds to match; when the
     * flag is true it also rebuilds the downloading ids from the database's downloading list.
     */
    public void notifyGrid(boolean hasToCheckDownloadingArrayList) {
        onMyDevList.clear();
        onMyDevIds.clear();
        onMyDevList = db.getOnMyDev();
        Collections.sort(onMyDevList);
        if (hasToCheckDownloadingArrayList == true) {
            // The list is cleared in place, keeping the same object, and then refilled with
            // edition ids.
            if (this.downloadingArrayList != null) {
                this.downloadingArrayList.clear();
            }
            ArrayList<DownloadingList> downloadingList = db.getDownloadingList();
            for (DownloadingList downloadingList1 : downloadingList) {
                this.downloadingArrayList.add(downloadingList1.getEditionId());
            }
        }
        if (onMyDevList.size() > 0) {
            mTextView.setVisibility(View.GONE);
            onMyDeviceGrid.setVisibility(View.VISIBLE);
            for (int i = 0; i < onMyDevList.size(); i++) {
                onMyDevIds.add(onMyDevList.get(i).getEid());
            }
            // The adapter reads the onMyDevList field on each call, so the list reassigned above
            // is what it draws after this notification.
            onMyDeviceGridAdapter.notifyDataSetChanged();
        } else {
            onMyDeviceGrid.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Re-applies the column rule for a new orientation; onMyDeviceGrid must already exist, so this
     * only works after onCreateView.
     */
    public void configChange(Configuration newConfig) {
        screenOrientation = newConfig.orientation;

        if (screenType.equals("1")) {
            onMyDeviceGrid.setNumColumns(1);
        } else if (screenType.equals("2")) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                onMyDeviceGrid.setNumColumns(1);
            } else {
                onMyDeviceGrid.setNumColumns(2);
            }
        } else {
            onMyDeviceGrid.setNumColumns(2);
        }
    }

    /**
     * Acts only for an edition that is both downloading and stored; the percentage is saved in the
     * model first so that getView draws it whenever the row is bound again.
     */
    public void updateProgress(String editionId, int downloadPercentage) {
        if (this.downloadingArrayList.contains(editionId)) {
            if (onMyDevIds.contains(editionId)) {
                int tempPosition = onMyDevIds.indexOf(editionId);
                onMyDevList.get(tempPosition).setDownloadPercentage("" + downloadPercentage);
                // GridView children are only the visible rows, so the child index is the adapter
                // position minus the first visible position; position 7 with first visible 4 gives
                // child 3, and an off-screen row gives null.
                View v = onMyDeviceGrid.getChildAt(tempPosition - onMyDeviceGrid.getFirstVisiblePosition());
                if (v == null)
                    return;

                TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                tv.setText(downloadPercentage + "%");
                pB.setProgress(downloadPercentage);
            }
        }
    }

    /**
     * Switches a visible row's icon to the stop image, then adopts the caller's downloading list,
     * which getView uses to pick icons.
     */
    public void addDownload(String editionId, ArrayList<String> downloadingList) {
        if (onMyDevIds.contains(editionId)) {
            int tempPosition = onMyDevIds.indexOf(editionId);

            View v = onMyDeviceGrid.getChildAt(tempPosition - onMyDeviceGrid.getFirstVisiblePosition());
            if (v != null) {
                ImageView iv = (ImageView) v.findViewById(R.id.mDownloadImg);
                iv.setBackgroundResource(R.drawable.downloadstop);
            }
        }
        this.downloadingArrayList = downloadingList;
    }

    /**
     * Storing "100" makes getView draw the row as complete; a visible row is switched straight
     * away by hiding the progress views and showing the completion image.
     */
    public void completeDownload(String editionId, ArrayList<String> downloadingList) {
        if (onMyDevIds.contains(editionId)) {
            int tempPosition = onMyDevIds.indexOf(editionId);
            onMyDevList.get(tempPosition).setDownloadPercentage("100");
            View v = onMyDeviceGrid.getChildAt(tempPosition - onMyDeviceGrid.getFirstVisiblePosition());
            if (v != null) {
                ImageView iv = (ImageView) v.findViewById(R.id.mDownloadImg);
                TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                pB.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                iv = (ImageView) v.findViewById(R.id.mDownComplete);
                iv.setVisibility(View.VISIBLE);
            }
        }
        this.downloadingArrayList = downloadingList;
    }

    /**
     * A percentage of "0" leaves the stored percentage unchanged; a visible row gets the plain
     * download icon and a progress bar set to the parsed value.
     */
    public void deleteDownload(String editionId, ArrayList<String> downloadingList, String downloadPercentage) {
        if (onMyDevIds.contains(editionId)) {
            int tempPosition = onMyDevIds.indexOf(editionId);
            if (!downloadPercentage.equals("0"))
                onMyDevList.get(tempPosition).setDownloadPercentage(downloadPercentage);
            View v = onMyDeviceGrid.getChildAt(tempPosition - onMyDeviceGrid.getFirstVisiblePosition());
            if (v != null) {
                ImageView iv = (ImageView) v.findViewById(R.id.mDownloadImg);
                iv.setBackgroundResource(R.drawable.download);
                ProgressBar pb = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                int mDownloadPercentage = 0;
                // A non-numeric percentage leaves the progress bar at 0 instead of failing.
                try {
                    mDownloadPercentage = Integer.parseInt(downloadPercentage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pb.setProgress(mDownloadPercentage);
            }
        }
        this.downloadingArrayList = downloadingList;
    }


    /**
     * Draws one row per entry in the fragment's current onMyDevList; getItem and getItemId both
     * return the position itself.
     */
    private class OnMyDeviceGridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * One holder field, reassigned on every getView call to the holder of the row being bound.
         */
        ViewHolder holder;


        public OnMyDeviceGridAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return onMyDevList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated and sized once, and its holder is kept in the view tag; a
            // recycled row skips this and only reads the tag back.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_onmydev_row, null);
                holder = new ViewHolder();
                holder.mProgressRelay = (RelativeLayout) convertView.findViewById(R.id.lay1);
                holder.mDownloadImg = (ImageView) convertView.findViewById(R.id.mDownloadImg);
                holder.mDownloadComplete = (ImageView) convertView.findViewById(R.id.mDownComplete);
                holder.mProgress = (ProgressBar) convertView.findViewById(R.id.mDownloadProgress);

                holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
                holder.mMagName = (EvrorexTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.mTxtMagName);
                holder.mIssueName = (EvrorexTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.mTxtIssueName);
                holder.mLastRead = (EvrorexTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.mTxtlastRead);
                holder.mRead = (Button) convertView.findViewById(R.id.mBtnRead);
                holder.mRemove = (Button) convertView.findViewById(R.id.mBtnRemove);
                holder.mDownloadPercentage = (TextView) convertView.findViewById(R.id.mPercentage);

                // Sizes are given in dp and converted to pixels; types other than "1" get a
                // 115x150 dp cover, while type "1" gets an 80x120 dp cover and smaller 80x35 dp
                // buttons with 12-size text.
                if (!screenType.equals("1")) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(115, mContext), (int) Utility.convertDpToPixel(150, mContext));
                    holder.mImg.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int) Utility.convertDpToPixel(70, mContext), (int) Utility.convertDpToPixel(100, mContext));
                    layoutParam.gravity = Gravity.CENTER;
                    holder.mProgress.setLayoutParams(layoutParam);
                    FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams((int) Utility.convertDpToPixel(35, mContext), (int) Utility.convertDpToPixel(35, mContext));
                    layParam.gravity = Gravity.CENTER_HORIZONTAL;
                    holder.mDownloadComplete.setLayoutParams(layParam);

                    LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(55, mContext), (int) Utility.convertDpToPixel(150, mContext));
                    holder.mProgressRelay.setLayoutParams(layParamRel);

                    FrameLayout.LayoutParams downloadImageParam = new FrameLayout.LayoutParams((int) Utility.convertDpToPixel(10, mContext), (int) Utility.convertDpToPixel(10, mContext));
                    downloadImageParam.gravity = Gravity.CENTER;
                    holder.mDownloadImg.setLayoutParams(downloadImageParam);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(80, mContext), (int) Utility.convertDpToPixel(120, mContext));
                    holder.mImg.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int) Utility.convertDpToPixel(55, mContext), (int) Utility.convertDpToPixel(70, mContext));
                    holder.mProgress.setLayoutParams(layoutParam);
                    FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams((int) Utility.convertDpToPixel(25, mContext), (int) Utility.convertDpToPixel(25, mContext));
                    layParam.gravity = Gravity.CENTER_HORIZONTAL;
                    holder.mDownloadComplete.setLayoutParams(layParam);

                    LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(55, mContext), (int) Utility.convertDpToPixel(120, mContext));
                    holder.mProgressRelay.setLayoutParams(layParamRel);

                    LinearLayout.LayoutParams layParamRead_Remove = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(80, mContext), (int) Utility.convertDpToPixel(35, mContext));
                    layParamRead_Remove.setMargins(0, 0, 10, 0);
                    holder.mRead.setLayoutParams(layParamRead_Remove);
                    holder.mRemove.setLayoutParams(layParamRead_Remove);


                    holder.mRead.setTextSize(12);
                    holder.mRemove.setTextSize(12);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mMagName.setText("" + onMyDevList.get(position).getMn());
            holder.mIssueName.setText("" + onMyDevList.get(position).getEn());
            holder.mLastRead.setText("" + onMyDevList.get(position).getLastreadissue());

            String thumbPath = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/" + onMyDevList.get(position).getMid() + "/" + onMyDevList.get(position).getMid() + "/"
                    + onMyDevList.get(position).getEid();
            String imagePath = "file://" + thumbPath + "/0_1";
            mImageLoader.displayImageFile(imagePath, holder.mImg);
            // "100" means complete: only the completion image shows; any other value must be an
            // integer string, because parseInt below throws otherwise.
            if (onMyDevList.get(position).getDownloadPercentage().equals("100")) {
                holder.mDownloadComplete.setVisibility(View.VISIBLE);
                holder.mDownloadPercentage.setVisibility(View.GONE);
                holder.mDownloadImg.setVisibility(View.GONE);
                holder.mProgress.setVisibility(View.GONE);
            } else {
                holder.mDownloadComplete.setVisibility(View.GONE);
                holder.mDownloadImg.setVisibility(View.VISIBLE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mDownloadPercentage.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(Integer.parseInt(onMyDevList.get(position).getDownloadPercentage()));
                holder.mDownloadPercentage.setText("" + onMyDevList.get(position).getDownloadPercentage() + "%");
                // The icon shows stop while the edition is in downloadingArrayList and download
                // otherwise; it is set on every bind because the row may be recycled.
                if (downloadingArrayList.contains(onMyDevList.get(position).getEid())) {
                    holder.mDownloadImg.setBackgroundResource(R.drawable.downloadstop);
                } else {
                    holder.mDownloadImg.setBackgroundResource(R.drawable.download);
                }
            }

            // Listeners are set again on each bind so that a recycled row acts on its new
            // position, which is captured as final.
            holder.mRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's edition id with true to MainActivity.deleteFiles.
                    mainActivity.deleteFiles(onMyDevIds.get(position), true);
                }
            });

            holder.mRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReaderScreen(position, v);
                }
            });
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReaderScreen(position, v);
                }

            });
            holder.mProgressRelay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping an active download cancels it; otherwise resume or start it
                    if (downloadingArrayList.contains(onMyDevIds.get(position))) {
                        mainActivity.deleteDownload(onMyDevIds.get(position));
                    } else {
                        // The id is looked up first among regular issues, then among special
                        // issues; because the id lists run parallel to their Issues lists, indexOf
                        // gives the Issues to download. A completed edition is not restarted, and
                        // an id in neither list does nothing.
                        if (issueIds.contains(onMyDevIds.get(position))) {
                            int tempPosition = issueIds.indexOf(onMyDevIds.get(position));
                            if (!onMyDevList.get(position).getDownloadPercentage().equals("100"))
                                mainActivity.startDownload(issues.get(tempPosition), true, false);
                        } else if (specialIssueIds.size() > 0 && specialIssueIds.contains(onMyDevIds.get(position))) {
                            int tempPosition = specialIssueIds.indexOf(onMyDevIds.get(position));
                            if (!onMyDevList.get(position).getDownloadPercentage().equals("100"))
                                mainActivity.startDownload(specialIssue.get(tempPosition), true, false);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Opens the reader for the row's edition id, passing the tapped view along.
         */
        private void gotoReaderScreen(int position, View v) {
            mainActivity.gotoReaderScreen(onMyDevList.get(position).getEid(), v);
        }

        /**
         * Holds the row's view lookups so that recycled rows skip findViewById.
         */
        private class ViewHolder {

            private RelativeLayout mProgressRelay;
            private ImageView mImg, mDownloadImg, mDownloadComplete;
            private ProgressBar mProgress;
            private TextView mDownloadPercentage;
            private EvrorexTextViewFlamaSemicondensedLight mMagName, mIssueName, mLastRead;
            private Button mRead, mRemove;

        }
    }
}
