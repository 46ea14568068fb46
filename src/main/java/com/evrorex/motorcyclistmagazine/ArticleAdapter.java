package com.evrorex.motorcyclistmagazine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garvalix.db.DbHelper;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.Images;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.Utility;
import com.garvalix.view.ArticleParentViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The pages of one article, each a CustomView that draws the text from the element and word where
 * the article's layout put the page's start. Taps on a page go to the next article, share the
 * article or open its pictures.
 */
public class ArticleAdapter extends PagerAdapter implements OnViewObserver {

    private final Activity mActivity;
    private final ArticleParentViewPager mArticleHomeViewPager;
    private final UserDetails mUserDetails;
    private GetDetailedArticles.Articles mArticle;
    private Context mContext;
    private DbHelper mDb;
    private ArrayList<Point> mWordPosition = new ArrayList<Point>();
    private LinkedHashMap<String, Object> mTextList = new LinkedHashMap<String, Object>();
    private ArrayList<Images> mImages = new ArrayList<Images>();
    private int mOffsetHeight;
    private String mKeywords = "";
    private int mKeywordPage;

    public ArticleAdapter(Activity activity, ArticleParentViewPager articleHomeViewPager, GetDetailedArticles.Articles article,
                          UserDetails userDetails, String currencySymbol) {
        mActivity = activity;
        mContext = activity;
        mArticleHomeViewPager = articleHomeViewPager;
        mArticle = article;
        mUserDetails = userDetails;
    }

    public void setDB(DbHelper db) {
        mDb = db;
    }

    public void addElements(ArrayList<Point> wordPosition, LinkedHashMap<String, Object> textList, ArrayList<Images> images) {
        mWordPosition = wordPosition;
        mTextList = textList;
        mImages = images;
        notifyDataSetChanged();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setOffsetHeight(int offsetHeight) {
        mOffsetHeight = offsetHeight;
    }

    public void setHtmlString(GetDetailedArticles.Articles article) {
        mArticle = article;
    }

    public void setKeyWords(String keywords, int keywordPage) {
        mKeywords = keywords == null ? "" : keywords;
        mKeywordPage = keywordPage;
    }

    @Override
    public int getCount() {
        return mWordPosition.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Point start = mWordPosition.get(position);
        CustomView page = new CustomView(mContext, start.x, start.y, mImages.get(position));
        int padding = (int) Utility.convertDpToPixel(25, mContext);
        int paddingRight = (int) Utility.convertDpToPixel(15, mContext);
        page.setPadding(padding, padding, paddingRight, paddingRight);
        page.setTwoColumn(mContext.getString(R.string.screen_type).equals("1") ? ArticleFragmentNew.TWO_COLUMN : ArticleFragmentTablet.TWO_COLUMN);
        page.setContent(mTextList);
        page.setOffsetHeight(mOffsetHeight);
        page.setKeywords(mKeywords, new ArrayList<String>(), mDb, mKeywordPage);
        page.setOnViewObserver(this);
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

    @Override
    public void goNextPage() {
        mArticleHomeViewPager.setCurrentItem(mArticleHomeViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void share(int shareId) {
        String link = "http://www.reader-share.example/share/article/" + mArticle.getMagid() + "/" + mArticle.getIssueid() + "/"
                + mArticle.getArtid() + "?mg_pf=android_article&utm_ID=" + mUserDetails.getUserID();
        Intent share;
        if (shareId == R.id.action_email) {
            share = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        } else {
            share = new Intent(Intent.ACTION_SEND).setType("text/plain");
            if (shareId == R.id.action_facebook) {
                share.setPackage("com.facebook.katana");
            } else if (shareId == R.id.action_twitter) {
                share.setPackage("com.twitter.android");
            } else if (shareId == R.id.action_whatsapp) {
                share.setPackage("com.whatsapp");
            }
        }
        share.putExtra(Intent.EXTRA_SUBJECT, mArticle.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, mArticle.getTitle() + "\n" + link);
        if (share.getPackage() != null && share.resolveActivity(mActivity.getPackageManager()) == null) {
            share.setPackage(null);
        }
        mActivity.startActivity(Intent.createChooser(share, mArticle.getTitle()));
    }

    @Override
    public void imageClick(int imagePosition) {
        for (int i = 0; i < mArticleHomeViewPager.getChildCount(); i++) {
            View child = mArticleHomeViewPager.getChildAt(i);
            if (child instanceof ArticleFragmentNew && ((ArticleFragmentNew) child).mHtmlString == mArticle) {
                ((ArticleFragmentNew) child).showGallery(imagePosition);
            } else if (child instanceof ArticleFragmentTablet && ((ArticleFragmentTablet) child).mHtmlString == mArticle) {
                ((ArticleFragmentTablet) child).showGallery(imagePosition);
            }
        }
    }
}
