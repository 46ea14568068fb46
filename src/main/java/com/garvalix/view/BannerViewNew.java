/*
 * Auto-scrolling banner pager that sizes its height from the display and a screen_type resource,
 * then fills itself with a looping adapter of banner images. Both constructors run initialInit,
 * which creates the image loader, reads screen size and orientation, and starts auto-scroll with a
 * 4000 ms interval. Callers then use showBanner with a list, or showExistBanner to reuse the
 * stored one. Each reruns init to pick up rotation, applies the computed height, measures a probe
 * image and installs a fresh adapter.
 */
package com.garvalix.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.Banners;
import com.garvalix.utils.ImageLoader;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BannerViewNew extends AutoScrollViewPager {

	/**
	 * Cast to Activity in init, so a non-Activity context throws ClassCastException during
	 * construction.
	 */
	private Context context;
	private int screenOrientation;
	private String screenType;

	/**
	 * Only ever set to true, so once a tablet screen type is seen it stays true on later init
	 * calls.
	 */
	private boolean isTablet;

	private AutoScrollViewPager mViewPagger;
	private ImageLoader mImageLoader;

	private ArrayList<Banners> mBannerList = new ArrayList<Banners>();

	float layout_Height;
	float layout_Width;

	/**
	 * Variable to store screen Height and Width
	 */
	int mScreenWidth, mScreenHeight;
	int mMeasuredWidth, mMeasuredHeight;

	// keep track of gesture
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	public BannerViewNew(Context context) {
		super(context);
		this.context = context;
		mViewPagger = this;
		initialInit();
		// Only this constructor keeps five pages alive on each side; the XML constructor leaves
		// the ViewPager default of one.
		setOffscreenPageLimit(5);
	}

	public BannerViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mViewPagger = this;
		initialInit();
	}

	public void initialInit() {
		setImageLoader();
		init();
		setAutoScroll();
		startAutoScroll(4000);
		setAutoScrollDurationFactor(10);
		setInterval(4000);
	}

	@SuppressLint("NewApi")
	private void init() {

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		// From API 17, getRealSize includes system bars, while older versions use getMetrics,
		// which excludes them. If getRealSize fails, the error is swallowed and the old size
		// stays, zero on the first call.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point size = new Point();
			try {
				((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(size);
				mScreenWidth = size.x;
				mScreenHeight = size.y;
			} catch (NoSuchMethodError e) {
			}
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
		}

		// Any screen_type other than "1", ignoring case, counts as a tablet.
		screenType = context.getString(R.string.screen_type);
		if(!screenType.equalsIgnoreCase("1"))
			isTablet = true;

		screenOrientation = getResources().getConfiguration().orientation;

		// Height scales the screen height to a 1024 px portrait base (240 on tablets, 210
		// otherwise) or a 768 px landscape base (240). A 1920 px portrait phone gets 1920/1024*210
		// = 393.75, cast to 393 when used as a layout height.
		if(screenOrientation==Configuration.ORIENTATION_PORTRAIT) {

			if(isTablet) {
				layout_Height = (float)mScreenHeight/1024;
				layout_Height = layout_Height*240;
			} else {
				layout_Height = (float)mScreenHeight/1024;
				layout_Height = layout_Height*210;
			}

		} else{
			layout_Height = (float)mScreenHeight/768;
			layout_Height = layout_Height * 240;
		}


	}

	private void setAutoScroll() {
	}

	public void showExistBanner() {

		init();

		// These are full-width RelativeLayout params, whereas showBanner uses wrap-content
		// LinearLayout params; pick the method that matches the parent layout.
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) this.layout_Height);
		setLayoutParams(params);
		setClipToPadding(false);

				MImageView imageView = new MImageView(context);
					imageView.setImageMode(1);
				
				// With an empty list no image is loaded, but the probe is still measured and an
				// empty adapter installed.
				if (mBannerList.size() > 0)
					mImageLoader.displayImage(mBannerList.get(0).getImage(), imageView, 0);
		imageView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec((int) layout_Height, MeasureSpec.EXACTLY));
		mMeasuredWidth = imageView.getMeasuredWidth();
		mMeasuredHeight = imageView.getMeasuredHeight();

		int mPadding  = mScreenWidth - mMeasuredWidth;
		if(screenOrientation==Configuration.ORIENTATION_LANDSCAPE)
			mPadding = (int) ((float)mPadding/2.65);
		else 
			mPadding = (int) ((float)mPadding/2.50);

		setAdapter();

	}

	public void showBanner(ArrayList<Banners> bannersArrayList) {

		// Keeps the caller's list object, not a copy; a null list throws at the size check below.
		mBannerList = bannersArrayList;
		init();

		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.layout_Height);
		setLayoutParams(params);
		setClipToPadding(false);

		MImageView imageView = new MImageView(context);
		imageView.setImageMode(1);

		if (mBannerList.size() > 0)
			mImageLoader.displayImage(mBannerList.get(0).getImage(), imageView, 0);
		imageView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec((int) layout_Height, MeasureSpec.EXACTLY));
		mMeasuredWidth = imageView.getMeasuredWidth();
		mMeasuredHeight = imageView.getMeasuredHeight();

		int mPadding  = mScreenWidth - mMeasuredWidth;
		if(screenOrientation==Configuration.ORIENTATION_LANDSCAPE)
			mPadding = (int) ((float)mPadding/2.65);
		else 
			mPadding = (int) ((float)mPadding/2.50);

		setAdapter();
	}

	public void setAdapter() {

		MyPagerAdapter mynPageAdapter = new MyPagerAdapter(context, mBannerList);
		mynPageAdapter.setInfiniteLoop(true);
		setAdapter(mynPageAdapter);
		// The start item equals the banner count, so with 3 banners the looping adapter opens at
		// item 3 rather than 0.
		mViewPagger.setCurrentItem(mBannerList.size());

	}

	private int currentPageNumber=0;

	private Handler myHandler = new Handler();
	/**
	 * While currentPageNumber is 0, it copies the pager's current item and retries after 1000 ms.
	 * After that, each run moves to the stored page with animation, reposts after 5000 ms and
	 * increments its own counter without reading the pager again.
	 */
	private Runnable flipController = new Runnable() {

		@Override
		public void run() {

			if(currentPageNumber != 0) {
				mViewPagger.setCurrentItem(currentPageNumber, true);
				myHandler.postDelayed(flipController, 5000);
				currentPageNumber++;
			} else {
				currentPageNumber = mViewPagger.getCurrentItem();
				myHandler.postDelayed(flipController, 1000);
			}

		}
	};

	private void setImageLoader() {
		mImageLoader = new ImageLoader(context);
	}

	/**
	 * Interface for item click (opening the magazine)
	 */
	private OnItemBannerClickListener onItemClickListener;

	/**
	 * @param onItemClickListener
	 *            listener to set
	 */
	public void setOnItemClickListener(OnItemBannerClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Interface for opening the magazine supplements
	 */
	public interface OnItemBannerClickListener {

		/**
		 * Does open magazine and issue supplement details
		 * 
		 * @param position
		 *            to return swaped position
		 */
		public void onSingleTapListener(int position);
	}

}
