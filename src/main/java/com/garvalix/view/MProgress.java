package com.garvalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wheel shown while articles load.
 */
public class MProgress extends ProgressBar {

	public MProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
