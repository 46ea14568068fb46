/*
 * Two stacked rows of horizontally scrolling text tabs. Main tabs sit on top; below a 2 px gray
 * divider are the child tabs of the selected main tab, and that row is hidden when there are none.
 * setTabs fills the main row from an array of titles plus a SparseArray of child titles keyed by
 * main index, and setSecondTab builds the child row. The selected indexes live in MAIN_SELECTION
 * and CHILD_SELECTION. Each tab's id is its index in its row, so getChildAt(id) finds the view to
 * highlight or reset.
 */
package com.news.live.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexTextViewFlamaSemicondensedBasic;

public class TwoLayeredTabView extends LinearLayout
{

	private Context context;
	private LinearLayout firstTab, secondTab;
	private HorizontalScrollView firstTabScroller, secondTabScroller;
	/**
	 * Indexes of the highlighted main and child tabs, both 0 at the start.
	 */
	private int MAIN_SELECTION = 0, CHILD_SELECTION = 0;
	/**
	 * The selected main tab is red and the selected child tab gray, both with white text. A
	 * deselected tab is reset to light gray with black text.
	 */
	private int NORMAL_COLOR = Color.LTGRAY, FIRST_TAB_HIGHLIGHT_COLOR = Color.RED, CHILD_TAB_HIGHLIGHT_COLOR = Color.GRAY;
	private OnTabClickListener onTabClickListener;
	private float TAB_HEIGHT = 40;
	private float height;

	public TwoLayeredTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		// Row height of 40 dp converted to pixels, for example 80 at density 2.0.
		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_HEIGHT, getResources().getDisplayMetrics());
		setTabs(context);
	}

	public TwoLayeredTabView(Context context)
	{
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_HEIGHT, getResources().getDisplayMetrics());
		setTabs(context);
	}

	/**
	 * Each row is a HorizontalScrollView holding a horizontal LinearLayout. The child row starts
	 * gone until the string-array overload of setTabs finds children.
	 */
	private void setTabs(Context context)
	{
		firstTabScroller = new HorizontalScrollView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
		firstTabScroller.setHorizontalScrollBarEnabled(false);
		firstTabScroller.setBackgroundColor(NORMAL_COLOR);
		firstTabScroller.setLayoutParams(params);
		firstTab = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
		firstTab.setLayoutParams(param);
		firstTabScroller.addView(firstTab);

		secondTabScroller = new HorizontalScrollView(context);
		LinearLayout.LayoutParams sparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
		secondTabScroller.setHorizontalScrollBarEnabled(false);
		secondTabScroller.setBackgroundColor(NORMAL_COLOR);
		secondTabScroller.setVisibility(GONE);
		secondTabScroller.setLayoutParams(sparam);
		secondTab = new LinearLayout(context);
		LinearLayout.LayoutParams sparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
		secondTab.setLayoutParams(sparams);
		secondTabScroller.addView(secondTab);

		addView(firstTabScroller);
		View v = new View(context);
		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
		v.setBackgroundColor(Color.GRAY);
		addView(v);
		addView(secondTabScroller);
	}

	/**
	 * strings must not be empty. map must hold an array, possibly empty, for every main index that
	 * gets selected, because its length is read. Main tab 0 starts highlighted with its children
	 * shown.
	 */
	public void setTabs(final String[] strings, final SparseArray<String[]> map)
	{
		for(int i = 0; i < strings.length; ++i)
		{
			final EvrorexTextViewFlamaSemicondensedBasic tv = getTextView();
			tv.setText(strings[i]);
			tv.setId(i);
			tv.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// With no listener set, clicks change nothing, not even the highlight.
					if(onTabClickListener != null)
					{
						firstTab.getChildAt(MAIN_SELECTION).setBackgroundColor(NORMAL_COLOR);
						((EvrorexTextViewFlamaSemicondensedBasic) firstTab.getChildAt(MAIN_SELECTION)).setTextColor(Color.BLACK);
						// The child row is emptied here because setSecondTab only adds views.
						secondTab.removeAllViews();
						MAIN_SELECTION = tv.getId();
						CHILD_SELECTION = 0;
						firstTab.getChildAt(MAIN_SELECTION).setBackgroundColor(FIRST_TAB_HIGHLIGHT_COLOR);
						((EvrorexTextViewFlamaSemicondensedBasic) firstTab.getChildAt(MAIN_SELECTION)).setTextColor(Color.WHITE);
						
						// -1 signals a main tab without child tabs
						if(map.get(MAIN_SELECTION).length == 0)
							onTabClickListener.onTabClicked(MAIN_SELECTION, -1);
						else
						{
							// The child index reported here is always 0, and it is sent before the
							// child row is rebuilt.
							onTabClickListener.onTabClicked(MAIN_SELECTION, CHILD_SELECTION);
						}
						setSecondTab(map.get(MAIN_SELECTION));
					}
					
				}
			});
			firstTab.addView(tv);
		}
		firstTab.getChildAt(MAIN_SELECTION).setBackgroundColor(FIRST_TAB_HIGHLIGHT_COLOR);
		((EvrorexTextViewFlamaSemicondensedBasic) firstTab.getChildAt(MAIN_SELECTION)).setTextColor(Color.WHITE);
		setSecondTab(map.get(MAIN_SELECTION));
	}
	

	public void setChildSelection(int childSelection)
	{
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener)
	{
		this.onTabClickListener = onTabClickListener;
	}

	private void setSecondTab(String[] strings)
	{
		// An empty array hides the child row. Otherwise one tab is added per title, and the tab at
		// CHILD_SELECTION (0 after any main click) is highlighted.
		if(strings.length > 0)
		{
			secondTabScroller.setVisibility(VISIBLE);
			
			for(int i = 0; i < strings.length; ++i)
			{
				final EvrorexTextViewFlamaSemicondensedBasic tv = getTextView();
				tv.setText(strings[i]);
				tv.setId(i);
				secondTab.addView(tv);
				tv.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						
						// Restores the old child tab's colors, stores the new index and reports it
						// together with the current main index.
						if(onTabClickListener != null)
						{
							secondTab.getChildAt(CHILD_SELECTION).setBackgroundColor(NORMAL_COLOR);
							((EvrorexTextViewFlamaSemicondensedBasic) secondTab.getChildAt(CHILD_SELECTION)).setTextColor(Color.BLACK);
							CHILD_SELECTION = tv.getId();
							
							secondTab.getChildAt(CHILD_SELECTION).setBackgroundColor(CHILD_TAB_HIGHLIGHT_COLOR);
							((EvrorexTextViewFlamaSemicondensedBasic) secondTab.getChildAt(CHILD_SELECTION)).setTextColor(Color.WHITE);
							onTabClickListener.onTabClicked(MAIN_SELECTION, CHILD_SELECTION);
						}
					}
				});
			}
			secondTab.getChildAt(CHILD_SELECTION).setBackgroundColor(CHILD_TAB_HIGHLIGHT_COLOR);
			((EvrorexTextViewFlamaSemicondensedBasic) secondTab.getChildAt(CHILD_SELECTION)).setTextColor(Color.WHITE);
		}
		else
		{
			secondTabScroller.setVisibility(GONE);
		}
	}
	

	/**
	 * Each tab gets a single-line width of Utility.convertDpToPixel(100, context) and text size 15
	 * in sp, so rows with many tabs scroll sideways.
	 */
	private EvrorexTextViewFlamaSemicondensedBasic getTextView()
	{
		EvrorexTextViewFlamaSemicondensedBasic tv = new EvrorexTextViewFlamaSemicondensedBasic(context);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setTextSize(15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(100, context),
				LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(params);
		tv.setSingleLine(true);
		tv.setTextColor(Color.BLACK);
		return tv;
	}
}
