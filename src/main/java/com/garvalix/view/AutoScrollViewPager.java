package com.garvalix.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval; a touch holds it until the finger lifts.
 * The duration factor slows down the page change animation.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 4000;
	private double durationFactor = 1.0;
	private boolean isAutoScroll = false;
	private boolean isTouching = false;
	private final Handler handler = new Handler();

	private final Runnable scrollNext = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (!isTouching && adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				setCurrentItem(next < adapter.getCount() ? next : 0, true);
			}
			if (isAutoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScroller();
	}

	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		handler.removeCallbacks(scrollNext);
		handler.postDelayed(scrollNext, delayTimeInMills);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setAutoScrollDurationFactor(double scrollFactor) {
		durationFactor = scrollFactor;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		isTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollNext);
		super.onDetachedFromWindow();
	}

	/** ViewPager keeps its Scroller private; this one stretches each animation by the factor. */
	private void setScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scrollerField.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
