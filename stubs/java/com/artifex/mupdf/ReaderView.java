/*
 * Stands in for MuPDF's com.artifex.mupdf.ReaderView (not on Maven Central): a pager that shows
 * its adapter's view at the displayed index, keeps the neighbours ready, turns the page on a
 * fling and zooms on a pinch. The hooks onChildSetup, onMoveToChild, onSettle, onUnsettle and
 * onNotInUse are called as in MuPDF's ReaderView, for the reader to override.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class ReaderView extends ViewGroup implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    public static float MIN_SCALE = 1.0f;
    public static float mScale = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private Adapter mAdapter;
    private int mCurrent;
    private View mSettled;
    private boolean mButtonVisible;
    private final SparseArray<View> mChildViews = new SparseArray<View>(3);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public ReaderView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setAdapter(Adapter adapter) {
        while (mChildViews.size() > 0) {
            discard(mChildViews.keyAt(0));
        }
        mAdapter = adapter;
        requestLayout();
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    public void setDisplayedViewIndex(int i) {
        if (mAdapter != null && 0 <= i && i < mAdapter.getCount()) {
            View old = getDisplayedView();
            if (old != null && i != mCurrent) {
                onUnsettle(old);
            }
            mCurrent = i;
            onMoveToChild(i);
            requestLayout();
        }
    }

    public void moveToNext() {
        setDisplayedViewIndex(mCurrent + 1);
    }

    public void moveToPrevious() {
        setDisplayedViewIndex(mCurrent - 1);
    }

    public View getDisplayedView() {
        return mChildViews.get(mCurrent);
    }

    public SparseArray<View> getDisplayedViews() {
        return mChildViews;
    }

    /** Builds the view at index i again from the adapter. */
    public void refreshView(Adapter adapter, int i) {
        View v = mChildViews.get(i);
        if (v != null) {
            View fresh = adapter.getView(i, v, this);
            if (fresh != v) {
                discard(i);
                add(i, fresh);
            }
            requestLayout();
        }
    }

    /** Sets the views up again, as when they were first made. */
    public void resetupChildren() {
        for (int k = 0; k < mChildViews.size(); k++) {
            onChildSetup(mChildViews.keyAt(k), mChildViews.valueAt(k));
        }
    }

    /** While the reader's buttons show, a fling does not turn the page. */
    public void setButtonVisible(boolean visible) {
        mButtonVisible = visible;
    }

    protected void onChildSetup(int i, View v) {
    }

    protected void onMoveToChild(int i) {
    }

    protected void onSettle(View v) {
    }

    protected void onUnsettle(View v) {
    }

    protected void onNotInUse(View v) {
    }

    private void add(int i, View v) {
        mChildViews.put(i, v);
        onChildSetup(i, v);
        addViewInLayout(v, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void discard(int i) {
        View v = mChildViews.get(i);
        mChildViews.remove(i);
        onNotInUse(v);
        removeViewInLayout(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    /** Keeps the displayed view and its neighbours, centres the displayed one, and settles it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null) {
            return;
        }
        for (int k = mChildViews.size() - 1; k >= 0; k--) {
            int i = mChildViews.keyAt(k);
            if (i < mCurrent - 1 || i > mCurrent + 1 || i >= mAdapter.getCount()) {
                discard(i);
            }
        }
        for (int i = Math.max(0, mCurrent - 1); i <= mCurrent + 1 && i < mAdapter.getCount(); i++) {
            if (mChildViews.get(i) == null) {
                add(i, mAdapter.getView(i, null, this));
            }
            View v = mChildViews.get(i);
            int left = (r - l - v.getMeasuredWidth()) / 2 + (i - mCurrent) * (r - l);
            int top = (b - t - v.getMeasuredHeight()) / 2;
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
        final View current = getDisplayedView();
        if (current != null && current != mSettled) {
            mSettled = current;
            mScale = 1.0f;
            current.setScaleX(1.0f);
            current.setScaleY(1.0f);
            post(new Runnable() {
                @Override
                public void run() {
                    onSettle(current);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mButtonVisible && Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX < 0) {
                moveToNext();
            } else {
                moveToPrevious();
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mScale = Math.min(Math.max(mScale * detector.getScaleFactor(), MIN_SCALE), MAX_SCALE);
        View v = getDisplayedView();
        if (v != null) {
            v.setScaleX(mScale);
            v.setScaleY(mScale);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
