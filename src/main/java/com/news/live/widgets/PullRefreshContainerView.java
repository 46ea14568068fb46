/*
 * Vertical container that puts a collapsible header above a GridView and lets the user drag the
 * header open while the grid is at its top. dispatchTouchEvent measures each drag and passes it
 * through applyHeaderHeight and updateRefreshView to setRefreshViewHeight. changeState moves
 * mState between idle, pull, release and loading and informs any OnChangeStateListener. Lifting
 * the finger in release starts loading, and only completeRefresh or another changeState call ends
 * it.
 */
package com.news.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull to refresh container, usable in xml like this ....
 * <com.news.live.widgets.PullRefreshContainerView
 * 			android:id="@+id/pullRefreshView"
 *			android:layout_width="fill_parent"
 *			android:layout_height="fill_parent" />
 * 
 * you may also need to put your custom refresh header by calling the method :
 * pullRefreshView.setRefreshHeader(yourRefreshHeader);
 * 
 * you may also implement OnChangeStateListener to execute your action.
 *
 */
public class PullRefreshContainerView extends LinearLayout {

	public final static int STATE_IDLE = 0;
	public final static int STATE_PULL = 1;
	public final static int STATE_RELEASE = 2;
	public final static int STATE_LOADING = 3;

	/**
	 * init multiplies this threshold by the screen density. For example, 60 at density 2.0 becomes
	 * 120 pixels, and the compound assignment's cast drops any fraction.
	 */
	private int REFRESH_VIEW_HEIGHT = 60;
	private View mHeaderView;
	private LinearLayout mHeaderContainer;
	private int mLastMotionY;
	private int mState;
	private GridView mList;

	/**
	 * True while the gesture belongs to the grid. It becomes false once the header is being
	 * pulled, which keeps the up event away from the grid.
	 */
	private boolean mScrollingList = true;
	private int mCurRefreshViewHeight = REFRESH_VIEW_HEIGHT;

	private OnChangeStateListener mOnChangeStateListener;

	private float mInterceptY;

	public PullRefreshContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshContainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PullRefreshContainerView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The header container is added before the grid so it sits above it, and it starts collapsed.
	 */
	private void init(Context context) {
		mState = STATE_IDLE;
		float densityFactor = context.getResources().getDisplayMetrics().density;
		REFRESH_VIEW_HEIGHT *= densityFactor;
		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
		setOrientation(VERTICAL);
		mHeaderContainer = new LinearLayout(context);
		addView(mHeaderContainer);

		setRefreshViewHeight(1);
		TextView t = new TextView(context);
		t.setText("Default refresh header.");
		setRefreshHeader(t);

		GridView gridList = new GridView(context);
		setList(gridList);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;

		// intercept touch event ourself
		float curY = mInterceptY;
		mInterceptY = ev.getY();

		// While loading, gestures cannot change the state; every event goes straight to the
		// children.
		if (mState == STATE_LOADING) {
			result = super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = (int) ev.getY();
				mScrollingList = true;
				result = super.dispatchTouchEvent(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting after the header passed the threshold starts loading. Otherwise the
				// header collapses back.
				if (mState == STATE_RELEASE) {
					refresh();
				} else {
					changeState(STATE_IDLE);
				}

				// A gesture that pulled the header is not passed on, so the grid sees no up event
				// for it.
				if (mScrollingList) {
					result = super.dispatchTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mList.getFirstVisiblePosition() == 0
						&& (mList.getChildCount() == 0 || mList.getChildAt(0)
								.getTop() == 0)) {
					// at the top of the list: a downward move grows the header
					if (mInterceptY - curY > 5 || mState == STATE_PULL
							|| mState == STATE_RELEASE) {
						// A downward step of more than 5 px starts the pull. Once pulling or
						// releasing, every move resizes the header.
						mScrollingList = false;
						applyHeaderHeight(ev);
					} else {
						mScrollingList = true;
						result = super.dispatchTouchEvent(ev);
					}
				} else {
					if (mScrollingList) {
						result = super.dispatchTouchEvent(ev);
					} else {
						result = super.dispatchTouchEvent(ev);
					}
				}
				break;
			default:
				result = super.dispatchTouchEvent(ev);
				break;
			}
		}

		return result;
	}

	private void applyHeaderHeight(MotionEvent ev) {
		// Samples batched into one move event are applied in order so the header follows each of
		// them.
		final int historySize = ev.getHistorySize();
		if (historySize > 0) {
			for (int h = 0; h < historySize; h++) {
				int height = (int) ev.getHistoricalY(h);
				updateRefreshView(height - mLastMotionY);
			}
		} else {
			int height = (int) ev.getY();
			updateRefreshView(height - mLastMotionY);
		}
	}

	private void updateRefreshView(int height) {
		// Decisions use the height before this update, so the state lags one sample. With a
		// threshold of 120, a current height below 30 changes only the height, 30 to 119 means
		// pull, and from 120 on the header is damped and the state is release.
		if (height > 0) {
			if (REFRESH_VIEW_HEIGHT / 4 <= mCurRefreshViewHeight
					&& mCurRefreshViewHeight < REFRESH_VIEW_HEIGHT) {
				setRefreshViewHeight(height);
				changeState(STATE_PULL);
			} else if (mCurRefreshViewHeight >= REFRESH_VIEW_HEIGHT) {
				// do not let head grown bigger and bigger
				setRefreshViewHeight(height > REFRESH_VIEW_HEIGHT ? (int) (REFRESH_VIEW_HEIGHT + (height - REFRESH_VIEW_HEIGHT)
						* REFRESH_VIEW_HEIGHT * 1.0f / height)
						: height);
				// The damped height R + (h - R) * R / h stays below 2R. With R = 120, a drag of
				// 240 gives 120 + 120 * 120 / 240 = 180.
				changeState(STATE_RELEASE);
			} else {
				setRefreshViewHeight(height);
			}
		}
	}

	private void setRefreshViewHeight(int height) {
		if (mCurRefreshViewHeight != height) {
			// A height of 1 shrinks both width and height to one pixel. Any other value keeps full
			// width.
			if (height == 1) {
				mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(
						1, 1));
			} else {
				mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height));
			}
			mCurRefreshViewHeight = height;
		}
	}

	/**
	 * Only idle and loading set the height here. The listener is told on every call, even when the
	 * state does not change.
	 */
	private void changeState(int state) {
		switch (state) {
		case STATE_IDLE:
			setRefreshViewHeight(1);
			break;
		case STATE_LOADING:
			setRefreshViewHeight(REFRESH_VIEW_HEIGHT);
			break;
		default:
			break;
		}

		mState = state;
		notifyStateChanged();
	}

	/**
	 * A view that already has a parent cannot be added, so the new grid is detached first and then
	 * added full size below the header.
	 */
	public void setList(GridView lv) {
		if (mList != null) {
			removeView(mList);
		}

		mList = lv;
		if (mList.getParent() != null) {
			ViewGroup p = (ViewGroup) mList.getParent();
			p.removeView(mList);
		}

		LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		mList.setLayoutParams(params);
		addView(mList);
		
		

	}

	public GridView getList() {
		return mList;
	}

	public void setRefreshHeader(View headerView) {
		if (mHeaderView != null) {
			mHeaderContainer.removeView(mHeaderView);
		}

		if (headerView == null) {
			throw new RuntimeException(
					"Please supply a non-null header container.");
		}
		mHeaderContainer.addView(headerView, 0);
		mHeaderView = headerView;
	}

	public void refresh() {
		changeState(STATE_LOADING);
	}

	/**
	 * Must be called once loading is done, because touches cannot leave the loading state.
	 */
	public void completeRefresh() {
		changeState(STATE_IDLE);
	}

	private void notifyStateChanged() {
		if (mOnChangeStateListener != null) {
			mOnChangeStateListener.onChangeState(this, mState);
		}
	}

	public void setOnChangeStateListener(OnChangeStateListener listener) {
		mOnChangeStateListener = listener;
	}

	public static interface OnChangeStateListener {
		void onChangeState(PullRefreshContainerView container, int state);
	}

}
