/*
 * Shows three clickable settings tiles (account, redeem, help) inside a scroll view, each an icon
 * above a label. Tiles are laid out in a row on screens of 6 inches or less, and in a column
 * otherwise. Tile size depends on that inch size and on orientation. A click on any tile passes
 * the tile view to an ISettingClick, so receivers tell tiles apart by id. The context must be an
 * Activity, because setTabs casts it.
 */
package com.garvalix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.utils.Utility;

public class SingleLayeredVerticalTabView extends ScrollView implements View.OnClickListener{
	int layout_Width;
	int layout_Height;
	LinearLayout ll;
	private ISettingClick _listner;
	private Context mContext;
	/**
	 * Id of the tile to highlight. With 0, the tile built with a non-zero colour argument
	 * (account) gets the highlight instead.
	 */
	int mPreviousClick = 0;
	public SingleLayeredVerticalTabView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	public SingleLayeredVerticalTabView(Context context,ISettingClick _settingsScreen) {
		super(context);
		mContext = context;
		_listner = _settingsScreen;
		init();
	}
	public SingleLayeredVerticalTabView(Context context,ISettingClick _settingsScreen,int id) {
		super(context);
		mContext = context;
		_listner = _settingsScreen;
		mPreviousClick = id;
		init();
	}
	
	@SuppressLint("NewApi")
	public void init() {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		 
		ll = new LinearLayout(mContext);

		if(Utility.getScreenInch(mContext) <=6)
			ll.setOrientation(LinearLayout.HORIZONTAL);
		else
			ll.setOrientation(LinearLayout.VERTICAL);
		
		setTabs(mContext);
		if (_listner == null && mContext instanceof ISettingClick) {
			_listner = (ISettingClick) mContext;
		}
	}
	
	@SuppressLint("NewApi")
	private void setTabs(Context context) {
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenOrientation = getResources().getConfiguration().orientation;
		// Tile size in dp is 80x80 for small portrait, 120x100 for large portrait and 160x90 for
		// landscape. At density 2, small portrait gives 160x160 px.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if(Utility.getScreenInch(mContext) <=6)
			{
				layout_Width = (int) Utility.convertDpToPixel(80, context);
				layout_Height = (int) Utility.convertDpToPixel(80, context);
			}
			else
			{
				layout_Width = (int) Utility.convertDpToPixel(120, context);
				layout_Height = (int) Utility.convertDpToPixel(100, context);	
			}
		} else {
			layout_Width = (int) Utility.convertDpToPixel(160, context);
			layout_Height = (int) Utility.convertDpToPixel(90, context);
		}

		// One params object is set on all three tiles, and its size drives the icon and label
		// sizes.
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(layout_Width,
				layout_Height);

		
		// Tiles are added in the order account, redeem, help, with ids 1, 3 and 2.
		LinearLayout linearChild1 = addLinearLayout(mContext, rootParams, Color.parseColor("#F6F6F6"), 1);
		linearChild1.setOnClickListener(this);
		
		linearChild1.addView(addImageView(mContext,
				rootParams, R.drawable.account));
		linearChild1.addView(addTextView(mContext,
				rootParams, getResources().getString(R.string.settings_account)));
		ll.addView(linearChild1);
		
		
		LinearLayout couponLayout = addLinearLayout(mContext, rootParams, 0, 3);
		couponLayout.setOnClickListener(this);
		couponLayout.addView(addImageView(mContext, rootParams, R.drawable.ic_redeem));
		couponLayout.addView(addTextView(mContext, rootParams, getResources().getString(R.string.redeem)));
		ll.addView(couponLayout);
		
		
		LinearLayout linearChild7 = addLinearLayout(mContext, rootParams, 0, 2);
		linearChild7.setOnClickListener(this);
		linearChild7.addView(addImageView(mContext,
				rootParams, R.drawable.help_new));
		linearChild7.addView(addTextView(mContext,
				rootParams, getResources().getString(R.string.help)));
		ll.addView(linearChild7);

		addView(ll);

	}
	
	public LinearLayout addLinearLayout(Context context, FrameLayout.LayoutParams parentParams, int backgroundColor, int id)
	{
		LinearLayout linearChild = new LinearLayout(context);
		linearChild.setOrientation(LinearLayout.VERTICAL);
		linearChild.setGravity(Gravity.CENTER);
		linearChild.setHorizontalScrollBarEnabled(false);
		linearChild.setLayoutParams(parentParams);
		linearChild.setId(id);
		// The colour argument only acts as a flag. The highlight colour is always the same fixed
		// value.
		if(backgroundColor != 0 && mPreviousClick == 0)
		{
			linearChild.setBackgroundColor(Color.parseColor("#F6F6F6"));
		}
		else if(mPreviousClick == id)
		{
			linearChild.setBackgroundColor(Color.parseColor("#F6F6F6"));
		}
		return linearChild;
	}
	
	public ImageView addImageView(Context context, FrameLayout.LayoutParams parentParams, int drawable)
	{
		ImageView image = new ImageView(context);
		FrameLayout.LayoutParams firstTabParams;
		  
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// A 160x160 px portrait tile gives an icon of 160*36/100 = 57 px square. In landscape
			// the icon width is 50% of the tile width.
			firstTabParams = new FrameLayout.LayoutParams(
					parentParams.width * 36 / 100, parentParams.height * 36 / 100);
		} else {
			firstTabParams = new FrameLayout.LayoutParams(
					parentParams.width * 50 / 100, parentParams.height * 36 / 100);
        }
		image.setLayoutParams(firstTabParams);
		image.setImageResource(drawable);
		image.setPadding(5, 0, 5, 5);
		firstTabParams.gravity = Gravity.CENTER;
		return image;
	}

	
	public TextView addTextView(Context context, FrameLayout.LayoutParams parentParams, String text)
	{
		TextView accountLabel = new EvrorexTextViewFlamaSemicondensedLight(context);
		accountLabel.setText(text);
		accountLabel.setTextColor(Color.parseColor("#595959"));
		accountLabel.setSingleLine(true);
		
		// setTextSize(float) takes sp, so labels are 10 sp on small screens and 16 sp otherwise.
		if(Utility.getScreenInch(mContext) <=6)
		{
			accountLabel.setTextSize(10);
		}
		else
		{
			accountLabel.setTextSize(16);

		}
		accountLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The label spans the full tile width and 30% of the tile height.
		FrameLayout.LayoutParams accountTabParams = new FrameLayout.LayoutParams(
				layout_Width,
				parentParams.height * 30 / 100);
		
		accountLabel.setLayoutParams(accountTabParams);
		return accountLabel;
	}
	
	/**
	 * Does nothing when no listener was given or found.
	 */
	public void callListner(View whichId) {
		if (_listner != null) {
			_listner.onItemClick(whichId);
		}
	}
	
	public interface ISettingClick {
		public void onItemClick(View whichId);
	}
	@Override
	public void onClick(View v) {
		callListner(v);
	}

}
