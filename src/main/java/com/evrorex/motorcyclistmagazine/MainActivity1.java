package com.evrorex.motorcyclistmagazine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.garvalix.db.DbHelper;
import com.garvalix.model.Forex;
import com.garvalix.model.GetArticle;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.UserDetails;
import com.garvalix.view.ArticleParentViewPager;
import com.garvalix.view.MProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The article reader: swipes sideways through the articles it is given ("articlemodel" from the
 * articles tab or an issue's easy read, or the one shared "article" of a push) from "position".
 * Subscribers, and easy reads of a bought issue ("isFullRead"), read whole articles; others get
 * the teaser and the subscribe bar, which leads to the subscription offer.
 */
public class MainActivity1 extends Activity implements IArticleListner {

    private ArticleParentViewPager mViewPager;
    private MProgress mProgress;
    private ArrayList<GetDetailedArticles.Articles> mArticleList;
    private final HashMap<Integer, GetArticle> mArticles = new HashMap<Integer, GetArticle>();
    private UserDetails userDetails;
    private int userType;
    private String currencySymbol;
    private boolean isFullRead;
    private int mArticlePosition, mPageInArticle;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        mViewPager = (ArticleParentViewPager) findViewById(R.id.article_home_pager);
        mProgress = (MProgress) findViewById(R.id.article_home_progress);

        Intent intent = getIntent();
        isFullRead = intent.getBooleanExtra("isFullRead", false);
        if ("shared_articles".equals(intent.getStringExtra("from"))) {
            GetArticle article = (GetArticle) intent.getSerializableExtra("article");
            GetDetailedArticles.Articles item = new GetDetailedArticles().new Articles();
            item.setArtid(article.getArticleID());
            item.setTitle(article.getTitle());
            item.setMagname(article.getMagazineName());
            item.setShort_desc(article.getShortDesc());
            mArticleList = new ArrayList<GetDetailedArticles.Articles>();
            mArticleList.add(item);
            mArticles.put(0, article);
        } else {
            mArticleList = (ArrayList<GetDetailedArticles.Articles>) intent.getSerializableExtra("articlemodel");
        }
        mArticlePosition = intent.getIntExtra("position", 0);

        DbHelper db = new DbHelper(this);
        db.open();
        userDetails = db.getUserDetails();
        userType = isSubscribed(db) ? 1 : 0;
        currencySymbol = getCurrencySymbol(db);
        setAdapter();
    }

    /** A subscription to the articles' magazine running now lets the user read whole articles. */
    private boolean isSubscribed(DbHelper db) {
        long now = System.currentTimeMillis() / 1000;
        String magazineId = mArticleList.isEmpty() ? "" : mArticleList.get(0).getMagid();
        for (GetSubscriptionDates dates : db.getSubscriptionDates(userDetails.getUuID(), magazineId)) {
            if (dates.getStartDate() <= now && now <= dates.getEndDate()) {
                return true;
            }
        }
        return false;
    }

    private String getCurrencySymbol(DbHelper db) {
        ArrayList<Forex> forex = db.getForex(userDetails.getCountry_Code());
        String currencyCode = forex.isEmpty() ? "USD" : forex.get(0).getCurrencyCode();
        int index = Arrays.asList(getResources().getStringArray(R.array.currencycode)).indexOf(currencyCode);
        return getResources().getStringArray(R.array.currencysign)[Math.max(index, 0)];
    }

    private void setAdapter() {
        mViewPager.setAdapter(new ArticleHomeAdapterNew(this, mViewPager, mArticleList, mArticles, userType, userDetails,
                currencySymbol, isFullRead, mPageInArticle));
        mViewPager.setCurrentItem(mArticlePosition, false);
    }

    /** Articles are laid out for the screen's size: after a turn they are laid out again, at the same place. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mArticlePosition = mViewPager.getCurrentItem();
        // after the articles have told their page (childPoition)
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                setAdapter();
            }
        });
    }

    @Override
    public void onPaymentClicked() {
        // the main screen opens the subscription offer (as for a subscribe push)
        startActivity(new Intent(this, MainActivity.class)
                .putExtra("showSubscribe", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onShowProgress(boolean isShowProgress) {
        mProgress.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
    }

    /** The article list, to jump to another article. */
    @Override
    public void onMenuClicked() {
        String[] titles = new String[mArticleList.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mArticleList.get(i).getTitle();
        }
        new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mViewPager.setCurrentItem(which);
            }
        }).show();
    }

    /** The page of the article being read (called by the article before a turn of the screen). */
    @Override
    public void childPoition(int groupPostion, int childPosition) {
        mPageInArticle = groupPostion;
        mArticlePosition = childPosition;
    }
}
