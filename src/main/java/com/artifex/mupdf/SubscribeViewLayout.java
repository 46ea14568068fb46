/*
 * Shows a subscription and purchase prompt inside the reader, over a blurred background image. The
 * constructor stores its arguments, creates the image loader and then calls init. init opens the
 * database if needed, reads the issue list for this magazine and edition, inflates one of two
 * layouts chosen by the screen_type resource, and wires the two buttons to the host activity. The
 * issue cover is fetched on a background thread and set on the main thread. The context must be a
 * MuPDFActivity, since it is cast to one for the price and both buttons.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Issues;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class SubscribeViewLayout extends FrameLayout {
    private FrameLayout.LayoutParams mParams;
    private Context context;
    private String magazineId = "";
    private String editionId = "";
    private DbHelper db;
    private ArrayList<Issues> getMagIssueList_DB;
    private ImageLoader mImageLoader;
    private ImageView mImgIssue;
    private int width;
    private int height;
    private boolean isLandscape = false;
    private boolean hasToShowSub = false;
    private ImageView mImageParent;
    private String mFilePath;
    private String issuePrice;
    private UserDetails userDetails;
    /**
     * Written on the background thread; stays null if the cover load fails.
     */
    private Bitmap loadedImage = null;

    public SubscribeViewLayout(Context context, String magazineId,
                               String editionId, boolean isLandscape, boolean hasToShowSubscription,
                               int width, int height, String filePath) {
        super(context);
        this.magazineId = magazineId;
        this.editionId = editionId;
        this.context = context;
        this.isLandscape = isLandscape;
        this.hasToShowSub = hasToShowSubscription;
        this.width = width;
        this.height = height;
        this.mFilePath = filePath;
        // Must be created before init, because init ends by calling blurImage on it.
        mImageLoader = new ImageLoader(context);
        // Runs last because it reads magazineId, editionId, width, height, hasToShowSub and
        // mFilePath, which must already be set.
        init(context);
    }

    private void init(Context c) {
        // init facebook sdk
        FacebookSdk.sdkInitialize(c);
        // db initialization
        db = new DbHelper(c);

        // Opens the database only if it is not already open, so an open connection is reused.
        if (!db.getDB().isOpen()) {
            db.open();
        }

        // An empty result skips the cover load below; the layout is still built.
        getMagIssueList_DB = db.getMagazineIssue(magazineId, "0", editionId);

        LayoutInflater inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;


        // Any screen_type other than "1" (case ignored) gets the centered reader layout with a
        // wrap-width child; "1" gets the mobile layout without centering.
        if(!context.getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mParams = new FrameLayout.LayoutParams(width, height);
            mParams.gravity = Gravity.CENTER;
            v = inflater.inflate(R.layout.reader_subscribe_layout, null);
            LinearLayout reader_subscribe_layout_child = (LinearLayout) v.findViewById(R.id.reader_subscribe_layout_child);
            FrameLayout.LayoutParams mParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            mParams1.gravity = Gravity.CENTER;
            reader_subscribe_layout_child.setLayoutParams(mParams1);

        }else {
            mParams = new FrameLayout.LayoutParams(width, height);
            v = inflater.inflate(R.layout.reader_subscription_layout_mobile, null);
        }

        addView(v);

        mImgIssue = (ImageView) v.findViewById(R.id.mImgIssue);
        FrameLayout layout = (FrameLayout) v.findViewById(R.id.reader_subscribe_layout);
        // Both branches give the inner frame a width by height size from the constructor.
        layout.setLayoutParams(mParams);
        mImageParent = (ImageView) v.findViewById(R.id.mImageParent);
        LinearLayout mLinearSubscription = (LinearLayout) v.findViewById(R.id.mLinearSubscription);

        // The background task reads element 0, so it starts only when the list has at least one
        // issue.
        if (getMagIssueList_DB.size() > 0) {
            bitmapConversion();
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        lp.setMargins(0,0,0,0);

        mLinearSubscription.setLayoutParams(lp);


        // Without the subscription offer only the single issue purchase is shown
        if (!hasToShowSub) {
            (v.findViewById(R.id.subscribe_main_layout))
                    .setVisibility(GONE);
            (v.findViewById(R.id.single_issue_layout))
                    .setVisibility(VISIBLE);
        }

        Button mBtnSubscribe_Reader = (Button) v
                .findViewById(R.id.mBtnSubscribe_Reader);
        Button mSinglePurchase = (Button) v
                .findViewById(R.id.mBtn_purchase_Reader);
        // Throws ClassCastException if the context is not a MuPDFActivity.
        MuPDFActivity muPDFActivity = (MuPDFActivity) context;
        issuePrice=muPDFActivity.getLocalPrice();
        // A null or empty price both show "Free"; otherwise the local price string is shown as is.
        if (issuePrice != null) {
            if(!issuePrice.isEmpty()) {
                mSinglePurchase.setText(issuePrice);
            } else {
                mSinglePurchase.setText("Free");
            }
        } else {
            mSinglePurchase.setText("Free");
        }

        // Both buttons only hand off to the host activity, which owns the subscription and
        // purchase flow.
        mBtnSubscribe_Reader.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MuPDFActivity muPDFActivity = (MuPDFActivity) context;
                muPDFActivity.showSubscription();
            }
        });




        mSinglePurchase.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                MuPDFActivity muPDFActivity = (MuPDFActivity) context;
                muPDFActivity.singleIssuePurchase();

            }
        });


        // The background is a blurred image built from the file path given to the constructor.
        mImageLoader.blurImage(mFilePath, mImageParent);

    }

    /**
     * AsyncTask that updates the bitmap field.
     */
    private void bitmapConversion() {
        // Glide's get() blocks until the load finishes, so it must run off the main thread; the
        // thread pool executor lets several instances load at once instead of waiting in the
        // default serial queue.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                if (getMagIssueList_DB.size() >= 0) {
                    try {
                        // If the wait is interrupted or the load fails, the stack trace is printed
                        // and loadedImage keeps its earlier value, null at first.
                        loadedImage = Glide.with(context)
                                .load(getMagIssueList_DB.get(0).getEditionImage())
                                .asBitmap()
                                .into(-1, -1)
                                .get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                return loadedImage;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A null result leaves the cover image view unchanged.
                if (bitmap != null) {
                    mImgIssue.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
