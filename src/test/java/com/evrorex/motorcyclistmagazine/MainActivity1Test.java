package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrorex.standin.StandInServer;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.view.ArticleParentViewPager;
import com.talvarex.evrorex.apis.EvrorexService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The article reader opened from the articles tab fetches the tapped article and lays it out in pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    /** The article reader's pager, opened on the second of the articles as a tap on it in the Articles tab opens it. */
    private static ArticleParentViewPager openedOnTheSecond(GetDetailedArticles articles) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity1.class)
                .putExtra("articlemodel", articles.getmArticlesList()).putExtra("position", 1).putExtra("from", "articles");
        MainActivity1 reader = Robolectric.buildActivity(MainActivity1.class, intent).setup().visible().get();
        return reader.findViewById(R.id.article_home_pager);
    }

    @Test
    public void showsTheTappedArticleInPages() throws Exception {
        StandInServer.start();
        GetDetailedArticles articles = EvrorexService.getNormalServicess().getIssueArticles("15537", "0").execute().body();
        ArticleParentViewPager pager = openedOnTheSecond(articles);
        assertEquals(1, pager.getCurrentItem());

        ArticleFragmentNew article = null;
        for (int i = 0; i < 1000 && (article == null || article.getmArticleViewPager().getAdapter() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            article = (ArticleFragmentNew) pager.findViewById(1);
        }
        assertTrue(article.getmArticleViewPager().getAdapter().getCount() > 0);
        assertEquals(articles.getmArticlesList().get(1).getMagname(), ((TextView) article.findViewById(R.id.magName)).getText().toString());
        // its paragraph, wrapped in a <div>, is laid out once
        assertEquals(1, Collections.frequency(article.mTextList.values(), "Grip is everything."));
    }

    @Test
    @Config(qualifiers = "sw600dp-port-xhdpi")
    public void aTabletLaysOutAWrappedParagraphOnceAndTheGoldButtonsAThirdOfTheScreenWide() throws Exception {
        StandInServer.start();
        GetDetailedArticles articles = EvrorexService.getNormalServicess().getIssueArticles("15537", "0").execute().body();
        ArticleParentViewPager pager = openedOnTheSecond(articles);
        assertTrue(AppDriver.runUntil(() -> pager.findViewById(1) instanceof ArticleFragmentTablet
                && ((ArticleFragmentTablet) pager.findViewById(1)).getmArticleViewPager().getAdapter() != null));
        ArticleFragmentTablet article = (ArticleFragmentTablet) pager.findViewById(1);
        assertEquals(1, Collections.frequency(article.mTextList.values(), "Grip is everything."));
        assertEquals(pager.getResources().getDisplayMetrics().widthPixels / 3, article.findViewById(R.id.txtGoldLable).getLayoutParams().width);
    }
}
