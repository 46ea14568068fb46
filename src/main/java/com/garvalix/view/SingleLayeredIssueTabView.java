/*
 * Builds a single horizontally scrolling row of text tabs with one highlighted tab. Both
 * constructors size the view and call the private setTabs(Context), which creates the scroller and
 * the empty firstTab row. The public setTabs(list, ...) then fills that row with one wrapper per
 * title. MAIN_SELECTION holds the highlighted index and is shared by the initial build, the click
 * handler and highlightTab. Per-index text colours come from colorDifference, so setTextColor must
 * be called before the public setTabs for those colours to show when the tabs are built.
 */
package com.garvalix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class SingleLayeredIssueTabView extends LinearLayout{

	private OnTabClickListener onTabClickListener;
	/**
	 * Index of the highlighted tab, used both as a child index of firstTab and as a view id. It
	 * starts at 0, so the first tab is highlighted after the tabs are built.
	 */
	private int MAIN_SELECTION = 0;
	private int NORMAL_COLOR = 0xFFCCCCCC;
	private String BG_COLOR = "#F3F3F3";
	private int HIGHLIGHT_COLOR = 0xFFFFFFFF;
	private String color_selected_bg = "#3399FF";
	private int NORMAL_TEXT_COLOR = Color.BLACK;
	private float TAB_HEIGHT = 70;
	private float height;
	/**
	 * Maps a tab index to a colour string for Color.parseColor. Any index without an entry gets
	 * "#000000" while the tabs are built, so get() never returns null there.
	 */
	private HashMap<Integer, String> colorDifference = new HashMap<Integer, String>();
	private LinearLayout firstTab;
	private LinearLayout.LayoutParams SELECT_PARAMS;
	private LinearLayout.LayoutParams NORMAL_PARAMS;
	private Context mContext;
	private HorizontalScrollView firstTabScroller;
	private int layout_Height;
	private Typeface bookTypeface,liteTypeface;
	private int screenOrientation;
	private boolean isMobile;
	private String magazineName;
	private String mScreenType;

	public SingleLayeredIssueTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// A screen_type resource equal to "1" selects the mobile sizes in setTabs(Context); any
		// other value selects the larger sizes.
		mScreenType = mContext.getString(R.string.screen_type);
		
		if (mScreenType.equals("1")) {
			isMobile = true;
		} else {
			isMobile = false;

		}
		 
		setOrientation(HORIZONTAL);

		// Converts TAB_HEIGHT from dp to pixels, so 70 dp at density 2.0 gives 140.0.
		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				TAB_HEIGHT, getResources().getDisplayMetrics());
		SELECT_PARAMS = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		NORMAL_PARAMS = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		setBackgroundColor(Color.parseColor(BG_COLOR));

		// The context must be an Activity, because setTabs casts it to read the display metrics.
		setTabs(context);

	}

	/**
	 * Takes the mobile flag from the caller instead of from the screen_type resource.
	 */
	public SingleLayeredIssueTabView(Context context,String magName,boolean _isMobile) {
		super(context);

		mContext = context;
		magazineName = magName;
		isMobile = _isMobile;

		setOrientation(HORIZONTAL);

		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				TAB_HEIGHT, getResources().getDisplayMetrics());
		SELECT_PARAMS = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		NORMAL_PARAMS = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		setBackgroundColor(Color.parseColor(BG_COLOR));

		setTabs(context);

	}

	private void setTabs(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int paddingDP = 0;

		screenOrientation = getResources().getConfiguration().orientation;

		// Row height is 50 dp for the non-mobile layout and 40 dp for mobile. Padding is a
		// percentage of the screen width in whole pixels, so a 1080 px mobile portrait screen
		// gives 1080*4/100 = 43.
		if (!isMobile) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				layout_Height = (int) Utility.convertDpToPixel(50, context);
				paddingDP = screenWidth * 1 / 100;
				
			} else {
				layout_Height = (int) Utility.convertDpToPixel(50, context);
				 paddingDP = screenWidth * 2 / 100;
				 
			}
		} else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				layout_Height = (int) Utility.convertDpToPixel(40, context);
				paddingDP = screenWidth * 4 / 100;
			} else {
				layout_Height = (int) Utility.convertDpToPixel(40, context);
				paddingDP = screenWidth * 3 / 100;
			}
		}

		// The scroller gets weight 1 and the computed height. The tab row inside it can grow wider
		// than the screen and scroll, with the scroll bar hidden.
		firstTabScroller = new HorizontalScrollView(context);

		LinearLayout.LayoutParams firstScrollParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, layout_Height, 1);
		firstTabScroller.setHorizontalScrollBarEnabled(false);
		firstTabScroller.setLayoutParams(firstScrollParams);

		firstTab = new LinearLayout(context);
		LinearLayout.LayoutParams firstTabParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, layout_Height);
		firstTab.setLayoutParams(firstTabParams);
		firstTabScroller.addView(firstTab);
		addView(firstTabScroller);

	}

	/**
	 * Appends one wrapper per title to firstTab, so calling it again adds more tabs after the
	 * existing ones. The wrapper at index i holds one text view with id i.
	 */
	public void setTabs(ArrayList<String> tabs, boolean isPublisher, Typeface bookTypeface, Typeface liteTypeFace) {
		
		this.bookTypeface = bookTypeface;
		this.liteTypeface = liteTypeFace;
		
		final int mTabSize = tabs.size();

		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Bottom margin is 10% of the row height, so a 100 px row gives a 10 px margin. This
		// params object is shared by every text view and reused in the click handler.
		textViewParams
				.setMargins(
						0,
						0,
						0,
						firstTab.getLayoutParams().height * 10 / 100);

		for (int i = 0; i < tabs.size(); i++) {

			final EvrorexTextViewHindRegular tv = (EvrorexTextViewHindRegular) getTextView();

			LinearLayout linearParent = new LinearLayout(mContext);
			// The wrapper id and the text view id both equal the list index. The click handler
			// relies on this, because tv.getId() becomes MAIN_SELECTION and is then used with
			// getChildAt.
			linearParent.setId(i);
			linearParent.setOrientation(LinearLayout.HORIZONTAL);
			tv.setText(tabs.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Fills in the default colour so the parseColor call below always has an entry.
			if (!colorDifference.containsKey(i)) {
				setTextColor(i, "#000000");
			}
			tv.setTextColor(Color.parseColor(colorDifference.get(i)
					.toString()));
			tv.setId(i);

			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// With no listener set, a click changes nothing, including the highlight.
					if (null != onTabClickListener) {
						((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
								.getChildAt(MAIN_SELECTION)).getChildAt(0))
								.setLayoutParams(textViewParams);
						((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
								.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTypeface(liteTypeface);
						((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
								.getChildAt(MAIN_SELECTION)).getChildAt(0))
								.setTextColor(Color.parseColor("#000000"));

						((LinearLayout) firstTab.getChildAt(MAIN_SELECTION))
								.setBackgroundColor(Color.parseColor(BG_COLOR));

						// Puts back the deselected tab's own colour from colorDifference. If the
						// last tab is titled "LIVE!", it is turned red again.
						if (!colorDifference.containsKey(MAIN_SELECTION)) {
							((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
									.getChildAt(MAIN_SELECTION)).getChildAt(0))
									.setTextColor(NORMAL_TEXT_COLOR);
							
						} else {
							((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
									.getChildAt(MAIN_SELECTION)).getChildAt(0))
									.setTextColor(Color.parseColor(colorDifference
									.get(MAIN_SELECTION)));
							if (String
									.valueOf(
											((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
													.getChildAt(mTabSize - 1))
													.getChildAt(0)).getText())
									.equals("LIVE!")) {
								((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
										.getChildAt(mTabSize - 1)).getChildAt(0))
										.setTextColor(Color.RED);
								

							}
						}

						// The new selection is the clicked tab's id, which is its index in
						// firstTab.
						MAIN_SELECTION = tv.getId();

						linearParent.setBackgroundColor(Color
								.parseColor(color_selected_bg));

						((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
								.getChildAt(MAIN_SELECTION)).getChildAt(0))
								.setLayoutParams(textViewParams);

						((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
								.getChildAt(MAIN_SELECTION)).getChildAt(0))
								.setTextColor(Color.parseColor(color_selected_bg));
						((EvrorexTextViewHindRegular) ((LinearLayout) firstTab
								.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTypeface(bookTypeface);

						
						LinearLayout.LayoutParams _childParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						linearParent.setLayoutParams(_childParams);
						
						// A selected "LIVE!" tab keeps red text instead of the highlight colour.
						if (tv.getText().equals("LIVE!")) {
							tv.setTextColor(Color.RED);
						}
						// The listener is called only after the visual state has been updated.
						onTabClickListener.onTabClicked(MAIN_SELECTION);
					}
				}
			});

			tv.setLayoutParams(textViewParams);
			tv.setBackgroundColor(Color.parseColor(BG_COLOR));

			// A "LIVE!" title is shown in red, overriding any colour from colorDifference.
			if (tv.getText().equals("LIVE!")) {
				tv.setTextColor(Color.RED);
			}

			linearParent.setBackgroundColor(Color.parseColor(BG_COLOR));
			linearParent
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			linearParent.addView(tv);

			firstTab.addView(linearParent);
		}

		// Highlights the tab at MAIN_SELECTION after the build, which is index 0 on first use.
		firstTab.getChildAt(MAIN_SELECTION).setBackgroundColor(
				Color.parseColor(color_selected_bg));
		((EvrorexTextViewHindRegular)((LinearLayout)firstTab.getChildAt(MAIN_SELECTION)).getChildAt(MAIN_SELECTION)).setTextColor(Color.parseColor(color_selected_bg));
		firstTab.getChildAt(MAIN_SELECTION).setLayoutParams(SELECT_PARAMS);
		((EvrorexTextViewHindRegular)((LinearLayout)firstTab.getChildAt(MAIN_SELECTION)).getChildAt(MAIN_SELECTION)).setTypeface(bookTypeface);
	}

	/**
	 * Moves the highlight in code without calling the listener. The old tab always gets black text
	 * and the lite typeface, whatever colorDifference holds for it. position must be an existing
	 * child index, or getChildAt returns null.
	 */
	public void highlightTab(int position) {

		firstTab.getChildAt(MAIN_SELECTION).setBackgroundColor(
				Color.parseColor(BG_COLOR));
		((EvrorexTextViewHindRegular) ((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTypeface(liteTypeface);
		((EvrorexTextViewHindRegular) ((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
		
		firstTab.getChildAt(position).setBackgroundColor(
				Color.parseColor(color_selected_bg));
		
		firstTab.getChildAt(position).setLayoutParams(SELECT_PARAMS);
		((EvrorexTextViewHindRegular) ((LinearLayout) firstTab.getChildAt(position)).getChildAt(0)).setTypeface(bookTypeface);
		((EvrorexTextViewHindRegular) ((LinearLayout) firstTab.getChildAt(position)).getChildAt(0)).setTextColor(Color.parseColor(color_selected_bg));
		MAIN_SELECTION = position;

	}

	/**
	 * In portrait, a position of 4 or more shifts the whole view 100 px to the left. Landscape is
	 * left unchanged.
	 */
	private void slideTab(int position) {

		screenOrientation = getResources().getConfiguration().orientation;

		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (position >= 4) {
				setX(-100);
			}
		}

	}

	/**
	 * Builds a centred tab label with 20 px of horizontal padding on the strip background.
	 */
	private TextView getTextView() {
		EvrorexTextViewHindRegular tv = new EvrorexTextViewHindRegular(mContext);
		tv.setPadding(20, 0, 20, 0);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.parseColor(BG_COLOR));
		return tv;
	}

	/**
	 * The colour string must be valid for Color.parseColor. It is read when tabs are built and
	 * when a tab loses the highlight through a click.
	 */
	public void setTextColor(int i, String color) {
		colorDifference.put(i, color);
	}

	/**
	 * Listeners
	 * 
	 */
	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	/**
	 * Receives the index of the tab that was clicked.
	 */
	public static interface OnTabClickListener {
		void onTabClicked(int position);
	}

}
