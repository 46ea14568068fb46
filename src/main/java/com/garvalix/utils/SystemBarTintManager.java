package com.garvalix.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar on KitKat, which has no Window.setStatusBarColor: the bar is made
 * translucent and a coloured view of its height is laid under it (as jgilfelt's SystemBarTint does).
 */
public class SystemBarTintManager {

	private final Window window;
	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
		statusBarTintView = new View(activity);
		int height = activity.getResources().getDimensionPixelSize(
				activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		statusBarTintView.setVisibility(View.GONE);
		((ViewGroup) window.getDecorView()).addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (enabled)
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintColor(int color) {
		statusBarTintView.setBackgroundColor(color);
	}
}
