package com.garvalix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView for banners. In image mode 1 the height is the given one and the width follows the
 * picture's aspect ratio.
 */
public class MImageView extends ImageView {

	private int imageMode = 0;

	public MImageView(Context context) {
		super(context);
	}

	public void setImageMode(int imageMode) {
		this.imageMode = imageMode;
		if (imageMode == 1) {
			setScaleType(ScaleType.FIT_CENTER);
			setAdjustViewBounds(true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (imageMode == 1 && d != null && d.getIntrinsicHeight() > 0 && height > 0) {
			setMeasuredDimension(height * d.getIntrinsicWidth() / d.getIntrinsicHeight(), height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
