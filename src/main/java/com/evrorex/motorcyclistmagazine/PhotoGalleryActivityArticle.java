/*
 * Shows a full-screen, swipeable gallery of article photos received in the "images" intent extra,
 * opening at the "tappedPosition" index. Each pager page is inflated on demand and loads its image
 * URL with Glide into a zoomable PhotoView. Its spinner is hidden once loading ends, whether it
 * succeeds or fails, and a circle indicator follows the pager. The share action downloads the
 * current page's image in a background task, writes it as a JPEG under external storage and offers
 * it through a send chooser. Screen metrics are measured at start and again on configuration
 * changes, where the pager height is recomputed and shared-preference flags are set.
 */
package com.evrorex.motorcyclistmagazine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.news.live.widgets.CirclePageIndicator;
import com.garvalix.model.PhotoGalleryValues;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.SystemBarTintManager;
import com.garvalix.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoGalleryActivityArticle extends AppCompatActivity {

    private ImageLoader photoGalleryLoader;
    private SharedPreferences pref;
    private ArrayList<PhotoGalleryValues> mGetArticle = new ArrayList<PhotoGalleryValues>();
    /**
     * Starting page index from the intent, defaulting to 0 when the extra is absent.
     */
    private int tappedPostion = 0;
    private int screenHeight;
    private int screenWidth;
    private int screenOrientation;
    private int thumbHeight;
    private int thumbWidth;
    float screenInches;
    /**
     * Orientation at creation, compared in onConfigurationChanged to detect a rotation away from
     * it.
     */
    private int mStartOrientation;
    private ViewPager galleryViewPager;
    LayoutInflater inflater;
    private Toolbar mToolbar;
    private DisplayMetrics displayMetrics;
    private CirclePageIndicator titleIndicator;
    private Bitmap mLoadedImage;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView; screen type "1" also locks the activity to portrait.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getResources().getString(com.evrorex.motorcyclistmagazine.R.string.screen_type).equalsIgnoreCase("1"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(com.evrorex.motorcyclistmagazine.R.layout.gallery_layout_article);
        // Passes a color resource id, which setStatusBarColor resolves.
        setStatusBarColor(com.evrorex.motorcyclistmagazine.R.color.articleStatusColor);

        galleryViewPager = (ViewPager) findViewById(com.evrorex.motorcyclistmagazine.R.id.galleryViewPager);
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Get photo news array from bundle
        mGetArticle = getIntent().getParcelableArrayListExtra("images");
        tappedPostion = getIntent().getIntExtra("tappedPosition", 0);

        //--------------------------toolbar settings------------------

        mToolbar = (Toolbar)findViewById(com.evrorex.motorcyclistmagazine.R.id.toolbar);
        // The toolbar becomes the action bar, so the menu and the home arrow are routed through
        // onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(com.evrorex.motorcyclistmagazine.R.drawable.ic_arrow_back);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        photoGalleryLoader = new ImageLoader(getApplicationContext());


        screenOrientation = getResources().getConfiguration().orientation;

        displayMetrics = getResources().getDisplayMetrics();
        // Refreshes the metrics object with the default display's values before they are used
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width and height in inches are pixels divided by the matching dpi; the float dpi makes
        // this a floating-point division.
        double x = Math.pow(
                displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(
                displayMetrics.heightPixels / displayMetrics.ydpi, 2);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Diagonal in inches, rounded to a whole number: 1080 by 1920 px at 420 dpi gives about
        // 2.57 and 4.57 in, squares summing to about 27.5, a root of about 5.24, stored as 5.
        double screenInc = Math.sqrt(x + y);
        double screen_Inches = Math.round(screenInc);
        screenInches = (float) screen_Inches;

        // Portrait takes a quarter of the height and a third of the width; landscape swaps which
        // dimension is divided, so 1080x1920 portrait and 1920x1080 landscape both yield 480 by
        // 360.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) { // portrait
            // mode
            thumbHeight = screenHeight / 4;
            thumbWidth = screenWidth / 3;

        } else {// landscape mode
            thumbHeight = screenWidth / 4;
            thumbWidth = screenHeight / 3;
        }

        mStartOrientation = getResources().getConfiguration().orientation;

        titleIndicator = (CirclePageIndicator) findViewById(com.evrorex.motorcyclistmagazine.R.id.circularIndicator);
        titleIndicator.setmExtraSpacing(10);
        // The adapter must be in place before the indicator is bound and before the start page is
        // selected.
        galleryViewPager.setAdapter(new PhotoViewAdapter());

        titleIndicator.setViewPager(galleryViewPager);
        // Opens directly on the photo the user tapped.
        galleryViewPager.setCurrentItem(tappedPostion);

    }

    @Override
    public void onBackPressed() {

        // The flag is cleared after the default back handling, which finishes the activity.
        super.onBackPressed();

        // Reset the photo gallery flag
        Utility.SharedPreferenceUtility.getInstance(PhotoGalleryActivityArticle.this).setBoolean("photoGalleryActivity",false);
    }


    /**
     * Builds one page per gallery entry; pages are added to and removed from the pager directly,
     * with no view recycling.
     */
    public class PhotoViewAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return (view == object);
        }

        @Override
        public int getCount() {
            return mGetArticle.size();

        }

        @Override
        public Object instantiateItem(final ViewGroup collection, int position) {
            // position indexes mGetArticle, within 0 to getCount() minus one.
            final PhotoGalleryValues value = mGetArticle.get(position);
            // Inflated without a parent and added to the pager below.
            final View layout = inflater.inflate(com.evrorex.motorcyclistmagazine.R.layout.photo_gallery_article, null);
            final ProgressBar spinner = (ProgressBar) layout.findViewById(com.evrorex.motorcyclistmagazine.R.id.loading);
            final PhotoView photoView = (PhotoView) layout.findViewById(com.evrorex.motorcyclistmagazine.R.id.imageView);
            TextView view = (TextView) layout.findViewById(com.evrorex.motorcyclistmagazine.R.id.imageDescription);
            // The spinner stays visible until Glide reports success or failure.
            spinner.setVisibility(View.VISIBLE);

            // Loads through the application context, so the request follows the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext())
                    .load(value.getmUrl())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            // Returning false in both callbacks lets Glide continue its default
                            // handling, setting the image or the error state on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);
            // The page is attached here and detached again in destroyItem.
            collection.addView(layout);
            return layout;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.evrorex.motorcyclistmagazine.R.menu.menu_photo_article, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * set statusbar Color
     */
    private void setStatusBarColor(int color) {
        // Lollipop and later color the status bar directly; KitKat uses a tint view instead;
        // earlier versions leave it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(color));
        }
    }

    /*
     * onConfigurationChanged(Configuration newConfig): On orientation change,
     * get new dimensions and resize the pager
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Runs when the system delivers a configuration change to this activity instead of
        // recreating it.
        super.onConfigurationChanged(newConfig);
        // get new dimension of layout
        if (mStartOrientation != newConfig.orientation) {

            // Records in shared preferences that the orientation now differs from the one at
            // creation.
            Utility.SharedPreferenceUtility.getInstance(this).setBoolean("resetArticleOrienation",true);

        }

        // Orientation and metrics are read again because the display has changed.
        screenOrientation = getResources().getConfiguration().orientation;

        displayMetrics = getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) galleryViewPager
                .getLayoutParams();
        imageViewParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // Pager height as a share of the new screen height: non-"1" uses 0.9 in portrait and 0.8
        // in landscape, while "1" uses 0.8 and 0.7; a 1920 px portrait non-"1" screen gives 1728
        // px.
        if(!getResources().getString(com.evrorex.motorcyclistmagazine.R.string.screen_type).equals("1")) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                imageViewParams.height = (int) ((screenHeight) * 0.9);

            } else {
                imageViewParams.height = (int) ((screenHeight) * 0.8);
            }
        }
        else
        {
            if(screenOrientation == Configuration.ORIENTATION_PORTRAIT)
            {
                imageViewParams.height = (int) ((screenHeight) * 0.8);
            }
            else
            {
                imageViewParams.height = (int) ((screenHeight) * 0.7);
            }
        }

        // Setting the params again triggers a new layout pass with the new height.
        galleryViewPager.setLayoutParams(imageViewParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The toolbar's back arrow behaves like the back button, so the preference flag is cleared
        // here too.
        if(id == android.R.id.home)
        {
            onBackPressed();

        }

        else if (id == com.evrorex.motorcyclistmagazine.R.id.action_share){
            // Captures the page index now, on the UI thread; it is used later to name the saved
            // file.
            final int currentImageItem = galleryViewPager.getCurrentItem();
            // The URL is read before the task starts and passed as its single argument.
            final String imageUrl = mGetArticle.get(galleryViewPager.getCurrentItem()).getmUrl();
            new AsyncTask<String, Void, File>() {

                ProgressDialog mProgressDialog = new ProgressDialog(PhotoGalleryActivityArticle.this);

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mProgressDialog.setMessage(getResources().getString(com.evrorex.motorcyclistmagazine.R.string.com_facebook_loading));
                    // Shown in onPreExecute, which runs on the UI thread before the download
                    // starts.
                    if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                }

                @Override
                protected File doInBackground(String... params) {
                    Bitmap mLoadedImage = null;
                    if(mLoadedImage == null) {
                        try {
                            // Downloads and decodes the image; an IOException leaves the bitmap
                            // null.
                            URL url = new URL(params[0]);
                            InputStream content = (InputStream)url.getContent();
                            mLoadedImage = BitmapFactory.decodeStream(content);
                            content.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // There is nothing to share without a decoded bitmap; null signals failure to
                    // onPostExecute.
                    if (mLoadedImage == null) return null;
                    String root = Environment.getExternalStorageDirectory().toString();
                    // Creates the share folder under external storage if needed; the result of
                    // mkdirs is ignored.
                    File myDir = new File(root +"/.EvrorexShare");
                    myDir.mkdirs();
                    // One file per page index, so page 2 becomes photoGalleryShare2.jpg; any older
                    // file with that name is deleted first.
                    String fname = "photoGalleryShare"+ String.valueOf(currentImageItem) +".jpg";
                    File file = new File (myDir, fname);
                    if (file.exists ()) file.delete ();
                    // try-with-resources closes the stream; the image is written as JPEG at
                    // quality 80, and a write failure returns null.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        mLoadedImage.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.flush();

                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    return file;
                }

                @Override
                protected void onPostExecute(File file) {
                    super.onPostExecute(file);
                    // Skips all UI work if the activity is finishing by the time the download
                    // ends.
                    if (!isFinishing()) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // A failure in either the download or the write shows a toast and shares
                        // nothing.
                        if (file == null) {
                            Toast.makeText(PhotoGalleryActivityArticle.this, com.evrorex.motorcyclistmagazine.R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A file URI to the saved JPEG, attached below as EXTRA_STREAM.
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        // Subject and text come from the first entry of the list whichever page is
                        // shown, with empty strings when the list is empty.
                        if(mGetArticle !=null && mGetArticle.size() > 0) {
                            PhotoGalleryValues images = mGetArticle.get(0);
                            intent.putExtra(Intent.EXTRA_SUBJECT, images.getShareTitle());
                            intent.putExtra(Intent.EXTRA_TEXT, images.getShareTitle() + " \n\n   " + images.getShareShortDesc() + " \n\n\n " + images.getShareUrl());
                        }
                        else {
                            intent.putExtra(Intent.EXTRA_SUBJECT, "");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, uri);

                        // The chooser lets the user pick the receiving app.
                        startActivity(Intent.createChooser(intent, "Share Article Photo"));
                    }
                }
            }.execute(imageUrl);
        }
        // Every item, handled or not, also goes through the superclass handler.
        return super.onOptionsItemSelected(item);
    }


}
