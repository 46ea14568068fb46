package com.evrorex.motorcyclistmagazine;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garvalix.model.GetArticle;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.UserDetails;
import com.garvalix.view.ArticleParentViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The articles of the reader, one page each: ArticleFragmentNew on phones, ArticleFragmentTablet
 * on tablets. Keeps each article's fetched text so a page made again does not fetch it again.
 */
public class ArticleHomeAdapterNew extends PagerAdapter {

    private final Activity mActivity;
    private final ArticleParentViewPager mViewPager;
    private final ArrayList<GetDetailedArticles.Articles> mArticleList;
    private final HashMap<Integer, GetArticle> mArticles;
    private final int userType;
    private final UserDetails userDetails;
    private final String currencySymbol;
    private final boolean isFullRead;
    private final int childPosition;
    private final boolean isMobile;

    public ArticleHomeAdapterNew(Activity activity, ArticleParentViewPager viewPager, ArrayList<GetDetailedArticles.Articles> articleList,
                                 HashMap<Integer, GetArticle> articles, int userType, UserDetails userDetails, String currencySymbol,
                                 boolean isFullRead, int childPosition) {
        mActivity = activity;
        mViewPager = viewPager;
        mArticleList = articleList;
        mArticles = articles;
        this.userType = userType;
        this.userDetails = userDetails;
        this.currencySymbol = currencySymbol;
        this.isFullRead = isFullRead;
        this.childPosition = childPosition;
        isMobile = activity.getString(R.string.screen_type).equals("1");
    }

    public GetArticle getArticles(int position) {
        return mArticles.get(position);
    }

    public void addArticles(GetArticle article, int position) {
        mArticles.put(position, article);
    }

    public int getUserType() {
        return userType;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    @Override
    public int getCount() {
        return mArticleList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // the title of the next article is shown at the end of this one
        String nextTitle = position + 1 < mArticleList.size() ? mArticleList.get(position + 1).getTitle() : "";
        int child = position == mViewPager.getCurrentItem() ? childPosition : 0;
        View page;
        if (isMobile) {
            ArticleFragmentNew article = new ArticleFragmentNew(mActivity, mArticleList.get(position), position, mViewPager, child,
                    nextTitle, currencySymbol, isFullRead);
            article.setLastItem(position == mArticleList.size() - 1);
            article.setId(position);
            article.onCreate();
            page = article;
        } else {
            ArticleFragmentTablet article = new ArticleFragmentTablet(mActivity, mArticleList.get(position), position, mViewPager, child,
                    nextTitle, currencySymbol, isFullRead);
            article.setLastItem(position == mArticleList.size() - 1);
            article.setId(position);
            article.onCreate();
            page = article;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
