package com.garvalix.view;

import android.content.Context;
import android.widget.GridView;

/**
 * GridView that, when expanded, takes the height of all its rows (it sits inside a ScrollView).
 */
public class ExpandedGridView extends GridView {

	private boolean expanded = false;

	public ExpandedGridView(Context context) {
		super(context);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			getLayoutParams().height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
