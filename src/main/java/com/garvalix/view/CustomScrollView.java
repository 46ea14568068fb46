/*
 * ScrollView that, on every scroll change, measures how far its last child's bottom extends below
 * the visible area. It passes that distance to an inner listener, which asks the hosting
 * MainActivity to load more once the distance is 300 px or less. Every constructor and
 * setScrollViewListener install a fresh listener.
 */
package com.garvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.evrorex.motorcyclistmagazine.MainActivity;

public class CustomScrollView extends ScrollView {
	
	private EndlessScrollListener scrollViewListener = null;
	/**
	 * Cast to MainActivity when more content is requested; any other context throws
	 * ClassCastException, which onScrollChanged catches and prints.
	 */
	Context mContext;

	public CustomScrollView(Context context) {
		super(context);
		mContext = context;
		scrollViewListener = new EndlessScrollListener();
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		scrollViewListener = new EndlessScrollListener();
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		scrollViewListener = new EndlessScrollListener();
	}
	
	public void setScrollViewListener(Context context) {
		mContext = context;
		scrollViewListener = new EndlessScrollListener();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int diff	= 0;
		try {
			// Example: a last child bottom of 2400, height 1000 and scrollY 1200 give diff 200,
			// which triggers a load. With no children, getChildAt(-1) returns null, diff stays 0
			// and a load is still requested.
			View view 	= getChildAt(getChildCount() - 1);
			if(view != null)
				diff = (view.getBottom() - (getHeight() + getScrollY()));// Calculate the scrolldiff
			if (scrollViewListener != null)
				scrollViewListener.onScrollChanged(this, diff, l, t, oldl, oldt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * An inner class, so it reads the outer mContext at call time. Its two OnScrollListener
	 * methods are empty, and the scroll view calls the extra onScrollChanged directly.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		public void onScrollChanged(CustomScrollView scrollView, int diff,
				int l, int t, int oldl, int oldt) {
			// load more once the bottom is within 300 pixels
			if (diff <= 300) {
				((MainActivity)  mContext).checkForLoadMore();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		
			
		}
	}	

}
