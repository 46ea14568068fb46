/*
 * Builds one DetailArticleWebView per article position and caches it by position, so a page that
 * is revisited reuses its view instead of being rebuilt. Every view gets the same shared
 * detailArticleHashMap. ReaderActivity reads and clears the cache in onDestroy. For video feeds,
 * building a page blanks the cached views two positions away on either side.
 */
package com.news.live;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.news.live.parser.DetailArticleValues;
import com.garvalix.model.GetArticles;

import java.util.ArrayList;
import java.util.HashMap;

public class ReaderViewAdapter extends PagerAdapter {

	private Context mContext;
	private HashMap<String, DetailArticleValues> detailArticleHashMap = new HashMap<String, DetailArticleValues>();
	/**
	 * Public so ReaderActivity can reach it; entries are only added here, never removed.
	 */
	public SparseArray<DetailArticleWebView> detailArticleWebArray = new SparseArray<DetailArticleWebView>();
	private ArrayList<GetArticles> articleArrayList;
	private int noOfArtilesCount = 0;
	private String viewFormat;
	private String feedId;

	ReaderViewAdapter(Activity mActivity, int noOfArticles, ArrayList<GetArticles> articleArray, String viewFormat, String feedID) {

		mContext = mActivity;
		noOfArtilesCount = noOfArticles;
		articleArrayList = articleArray;
		this.viewFormat = viewFormat;
		this.feedId = feedID;
	}

	@Override
	public int getCount() {
		return noOfArtilesCount;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is its own view, so plain identity is enough.
		return arg0 == arg1;
	}

	/**
	 * Only detaches the view; the cached instance stays in detailArticleWebArray so
	 * instantiateItem can add it back.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		DetailArticleWebView mDetail;
		if (detailArticleWebArray.get(position) == null) {
			mDetail = new DetailArticleWebView(mContext, detailArticleHashMap, articleArrayList.get(position).getURL(), articleArrayList.get(position).getFormat(), feedId);
			mDetail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mDetail.checkForValue();
			detailArticleWebArray.put(position, mDetail);
		} else {
			mDetail = detailArticleWebArray.get(position);
		}
		// Moving to page 5 blanks the cached views at 3 and 7 and calls checkForValue on them
		// again. SparseArray.get returns null for absent keys, including -1 and -2 near the start.
		if (viewFormat.equalsIgnoreCase("video")) {
			if (detailArticleWebArray.get(position - 2) != null) {
				detailArticleWebArray.get(position - 2).loadUrl("about:blank");
				detailArticleWebArray.get(position - 2).checkForValue();
			}
			if (detailArticleWebArray.get(position + 2) != null) {
				detailArticleWebArray.get(position + 2).loadUrl("about:blank");
				detailArticleWebArray.get(position + 2).checkForValue();
			}
		}

		container.addView(mDetail);
		return mDetail;
	}

}
