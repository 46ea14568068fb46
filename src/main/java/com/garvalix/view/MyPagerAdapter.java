/*
 * A ViewPager adapter that shows banner images, one per page. Each page is a vertical LinearLayout
 * holding a single image view. The constructor copies the banner list, creates the image loader
 * and runs init(). init() works out the page height from the screen size, orientation and a
 * screen-type string resource, and takes the context as the banner click listener. With infinite
 * looping on and two or more banners, the pager sees Integer.MAX_VALUE pages, and instantiateItem
 * maps each position onto a real banner with a modulo. Each page stores that real index as its
 * view id, so a tap reports the real banner index to the context.
 */
package com.garvalix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.Banners;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.MLog;
import com.garvalix.view.BannerViewNew.OnItemBannerClickListener;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {

    /**
     * The constructor replaces this with a shallow clone of the caller's list, so later changes to
     * the caller's list don't change the page count, though the Banners objects are shared.
     */
    private ArrayList<Banners> mImageURL = new ArrayList<Banners>();
    public Context mContext;
    private ImageLoader mImageLoader;
    private final String ANDROID_RESOURCE = "android.resource://";
    private final String FORESLASH = "/";
    private boolean isInfiniteLoop;
    private int size;
    private float mScreenWidth;
    /**
     * After init() this holds the page height in pixels, not the screen height.
     */
    private float mScreenHeight;
    private OnItemBannerClickListener onItemClickListener;

    private View mCurrentView;

    private int mOrientation;
    private String screenType;
    private boolean isTablet;

    public MyPagerAdapter(Context context, ArrayList<Banners> imageURL) {
        this.mContext = context;
        this.mImageURL = imageURL;
        this.mImageURL = (ArrayList<Banners>) mImageURL.clone();
        setImageLoader();
        init();
    }

    @Override
    public int getCount() {
        if (mImageURL.size() == 1) {
            return mImageURL.size();
        } else {
            return mImageURL.size() == 0 ? 1 : isInfiniteLoop ? Integer.MAX_VALUE : mImageURL.size();
        }
    }

    public int getRealCount() {
        return mImageURL.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void setImageLoader() {
        mImageLoader = new ImageLoader(mContext);
    }

    @SuppressLint("NewApi")
    private void init() {

        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On API 17 and up, getRealSize gives the full display size, including system bars. If
        // that call is missing at runtime, the error is logged and both sizes stay 0, which makes
        // every page 0 px tall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            try {
                ((Activity) mContext)
                        .getWindowManager()
                        .getDefaultDisplay()
                        .getRealSize(size);
                this.mScreenWidth = size.x;
                this.mScreenHeight = size.y;
            } catch (NoSuchMethodError e) {
                MLog.i("error", "it can't work");
            }
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.mScreenWidth = metrics.widthPixels;
            this.mScreenHeight = metrics.heightPixels;
        }

        // The context must implement OnItemBannerClickListener, or this cast throws
        // ClassCastException.
        onItemClickListener = (OnItemBannerClickListener) mContext;

        screenType = mContext.getString(R.string.screen_type);

        // Any screen_type value other than "1", compared without case, counts as a tablet.
        if (!screenType.equalsIgnoreCase("1")) {
            isTablet = true;
        }

        mOrientation = mContext.getResources().getConfiguration().orientation;
        // The height is scaled as a fraction of a 1024-pixel reference in portrait (240 for
        // tablets, 210 for phones) and of 768 in landscape. Examples: a 1920 px tall portrait
        // phone gives 1920 / 1024 × 210 = 393.75, cut to 393 when used, and a 1080 px landscape
        // height gives 337.5.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                mScreenHeight = (mScreenHeight / 1024.0f) * 240;
            } else {
                mScreenHeight = (mScreenHeight / 1024.0f) * 210;
            }
        } else {
            mScreenHeight = (mScreenHeight / 768.0f) * 240;
        }
    }

    private int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }


    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }


    /**
     * Returns this so it can be chained after construction. The pager caches the count, so set
     * this before attaching the adapter or call notifyDataSetChanged after changing it.
     */
    public MyPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        View returnView;

        if (mImageURL.size() == 0) {
            MImageView imageView = new MImageView(mContext);
            imageView.setId(9000 + position);
            imageView.setImageMode(1);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) mScreenHeight);
            imageParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(imageParams);
            mImageLoader.displayImageFile(mImageURL.get(position).getImage(), imageView);

            LinearLayout linear = new LinearLayout(mContext);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setBackgroundColor(Color.parseColor("#666666"));
            linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) mScreenHeight));
            linear.setId(position);
            linear.addView(imageView);
            container.addView(linear);

            returnView = linear;
        } else {
            // Maps the possibly huge pager position to a banner index. With 3 banners, position 7
            // gives 7 % 3 = 1, so paging left or right wraps around the list.
            int p = position % getRealCount(); //This takes care of left and right swipe.

            MImageView imageView = new MImageView(mContext);
            // The image id is offset by 9000 so it stays apart from the container's id, which is
            // the bare index.
            imageView.setId(9000 + p);
            imageView.setImageMode(1);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) mScreenHeight);
            imageParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(imageParams);
            mImageLoader.displayImage(mImageURL.get(p).getImage(), imageView);

            LinearLayout linear = new LinearLayout(mContext);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) mScreenHeight));
            // The container id carries the real banner index; the click handler reads it back
            // through v.getId() rather than using the pager position.
            linear.setId(p);
            linear.addView(imageView);

            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int realPosition = v.getId();

                    // With no listener the tap is ignored; the context is cast to this type in
                    // init().
                    if (onItemClickListener != null)
                        onItemClickListener.onSingleTapListener(realPosition);
                }
            });

            container.addView(linear);

            returnView = linear;
        }

        return returnView;
    }

    /**
     * Samples three pixels on the bitmap's middle row: the left edge, the centre and two pixels in
     * from the right. The bitmap must be at least two pixels wide. A null bitmap falls back to
     * three fixed opaque colours.
     */
    public GradientDrawable getGradientColor(Bitmap bitmap) {

        int c1, c2, c3;
        if (bitmap != null) {
            c1 = bitmap.getPixel(0, (bitmap.getHeight() / 2));
            c2 = bitmap.getPixel((bitmap.getWidth() / 2), (bitmap.getHeight() / 2));
            c3 = bitmap.getPixel((bitmap.getWidth() - 2), (bitmap.getHeight() / 2));
        } else {
            c1 = 0xff7b6e5a;
            c2 = 0xffe3d0b8;
            c3 = 0xffa99787;
        }

        return drawGradient(c1, c2, c3);
    }

    /**
     * Builds a left-to-right, three-stop gradient with square corners from the colours in the
     * order given.
     */
    public GradientDrawable drawGradient(int c1, int c2, int c3) {
        GradientDrawable gd = new GradientDrawable(Orientation.LEFT_RIGHT,
                new int[] {c1, c2, c3});
        gd.setLevel(0);
        gd.setCornerRadius(0f);
        return gd;
    }

    @Override
    public void finishUpdate(View container) {
        super.finishUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * Both branches of instantiateItem return a LinearLayout, so this cast holds for every page
     * the adapter created.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }


    public Uri resIdToUri(Context context, int resId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName()
                + FORESLASH + resId);
    }
}
