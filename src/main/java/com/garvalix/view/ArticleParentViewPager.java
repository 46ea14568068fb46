/*
 * ViewPager that, on a touch-down in a thin strip at either edge, only runs the normal intercept
 * check when the current page is the one at that end. Otherwise that touch-down is not
 * intercepted. Every other action goes through the usual ViewPager intercept logic.
 */
package com.garvalix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ArticleParentViewPager extends ViewPager {

	/**
	 * Min distance needs to be swipe
	 */
	private final int MIN_DISTANCE = 150;
	
	public ArticleParentViewPager(Context context) {
		super(context);
	}
	
	public ArticleParentViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean returnFlag = false;
		// A touch-down near the left or right edge is only intercepted on the first or last page
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {

				float x = event.getX();

				// The right strip is 20 px wide and the left 25 px: on a 1080 px wide view, a down
				// at x=1065 is 15 px from the edge and counts as the right edge.
				if (getWidth() - x < 20) {
					{
						if (getCurrentItem() == getAdapter().getCount() - 1)
							returnFlag = super.onInterceptTouchEvent(event);

					}
				} else if (x < 25) {

					if (getCurrentItem() == 0)
						returnFlag = super.onInterceptTouchEvent(event);

				}  else
					returnFlag = super.onInterceptTouchEvent(event);

			} catch (Exception e) {
				// Any exception, such as a null adapter from getAdapter, is printed and the down
				// is not intercepted.
				e.printStackTrace();
			}
			break;
		default:
			returnFlag = super.onInterceptTouchEvent(event);
			break;
		}

		return returnFlag;
	}

	private boolean enabled;

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
