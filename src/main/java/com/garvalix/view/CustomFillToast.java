/*
 * Shows a slide-in message bar inside the host Activity's content view. Each constructor reads the
 * screen size, inflates custom_toast into android.R.id.content, then wires views and animations.
 * show sets the color, icon and text, slides the container down over 1500 ms and posts a hide
 * after the chosen duration. The hide slides the bar back out, and the out animation's listener
 * sets it GONE when done.
 */
package com.garvalix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrorex.motorcyclistmagazine.R;

public class CustomFillToast {
	
	private View mContainer;
	private ImageView mDrawbleToast;
	private EvrorexTextViewSemicondensedBook mMessageText,mTitleText;
	private TranslateAnimation mTransLateInAnimation;
	private TranslateAnimation mTransLateOutAnimation;
	/**
	 * Combined with CENTER_VERTICAL in show; CENTER already centers vertically as well.
	 */
	private int gravity = Gravity.CENTER;
	
	public static int DURATION_2000 = 2000;
	public static int DURATION_3000 = 3000;
	public static int DURATION_4000 = 4000;
	public static int DURATION_5000 = 5000;
	public static int DURATION_6000 = 6000;
	
	private int mScreenWidth, mScreenHeight;
	private int mBackgroundColor;
	private int mDrawable,mDuration;
	private Context mContext;
	private Handler mHandler;
	
	private static final int ANIMATION_DURATION = 1500;
	
	public CustomFillToast(Context context) {
		// Defaults are a green background, the white tick icon and a 4000 ms display time.
		mBackgroundColor 	= Color.parseColor("#8AD57C");
		mDrawable 			= R.drawable.white_tick;
		mDuration 			= DURATION_4000;
		mContext 			= context;
		
		// Must run after mContext is set, because init casts mContext to Activity.
		init();
		
		// The context must be an Activity; any other context throws ClassCastException here.
		ViewGroup container = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		// Inflating with a non-null root attaches the layout and returns that root, so the lookups
		// in init(v) search the whole content view.
		View v 				= ((Activity) context).getLayoutInflater().inflate(R.layout.custom_toast, container);
		init(v);
	}
	
	public CustomFillToast(Context context,int backgroundColor,int drawable,int duration) {
		mBackgroundColor 	= backgroundColor;
		mContext 			= context;
		mDrawable 			= drawable;
		mDuration 			= duration;
		
		init();
		
		ViewGroup container = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		View v 				= ((Activity) context).getLayoutInflater().inflate(R.layout.custom_toast, container);
		init(v);
	}
	
	private void init()	{
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mScreenWidth 	= dm.widthPixels;
		mScreenHeight 	= dm.heightPixels;
	
	}
	
    /**
     * Only starts the out animation; the GONE state comes from that animation's end listener.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mContainer.startAnimation(mTransLateOutAnimation);
        }
    };

	private void init(View v) {
		
		mContainer = v.findViewById(R.id.custom_toast_layout);
		mContainer.setBackgroundColor(mBackgroundColor);
		// Stays hidden until show makes it visible.
		mContainer.setVisibility(View.GONE);
		
		mDrawbleToast = (ImageView) v.findViewById(R.id.drawbleToast);
		// Sets the icon here only for a custom non-zero drawable; show sets mDrawable again
		// regardless of its value.
		if(mDrawable != R.drawable.white_tick && mDrawable !=0) {
			mDrawbleToast.setImageResource(mDrawable);
		}
		
		mMessageText = (EvrorexTextViewSemicondensedBook) v.findViewById(R.id.custom_toast_message);
		// In RELATIVE_TO_SELF units, -5 means five times the container's own height above its
		// resting place; the in animation slides from there to 0 and the out animation reverses
		// it.
		mTransLateInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -5, Animation.RELATIVE_TO_SELF, 0);

		mTransLateOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -5);

		mTransLateOutAnimation.setDuration(ANIMATION_DURATION);
		mTransLateOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mContainer.setVisibility(View.GONE);
			}
		});
		
		// Binds to the constructing thread's Looper, which the hide runnable later runs on; a
		// thread without a Looper throws here.
		mHandler = new Handler();
		
	}
	
	public void show(String messageText) {
		
		mContainer.setBackgroundColor(mBackgroundColor);
		mDrawbleToast.setImageResource(mDrawable);
		mContainer.setVisibility(View.VISIBLE);
		
		((LinearLayout)mContainer).setGravity(gravity | Gravity.CENTER_VERTICAL);
				
		mMessageText.setText(messageText);
		mTransLateInAnimation.setDuration(ANIMATION_DURATION);
		mContainer.startAnimation(mTransLateInAnimation);
		// The hide fires mDuration ms after the slide-in starts. With the defaults of 4000 ms and
		// a 1500 ms slide, the bar rests about 2500 ms. Each call to show posts its own hide.
		mHandler.postDelayed(mHideRunnable, mDuration);
		
	}
	
}
