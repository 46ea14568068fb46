package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline, the Articles tab says there is no connection, and a tap on that shows the articles it kept. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesOfflineTest {

    @Test
    public void offlineTheTabShowsTheArticlesItKeptOnceTheMessageIsTapped() {
        MainActivity online = AppDriver.launch();
        ArticlesTabTest.selectTab(online, "Articles");
        assertTrue(AppDriver.runUntil(() -> {
            RecyclerView list = online.findViewById(R.id.mArticleListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
        }));

        MainActivity main = AppDriver.launch();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ArticlesTabTest.selectTab(main, "Articles");
        View message = main.findViewById(R.id.noInternet);
        assertTrue(AppDriver.runUntil(() -> message.isShown()));

        message.performClick();
        AppDriver.runUntil(() -> true);
        RecyclerView list = main.findViewById(R.id.mArticleListView);
        assertTrue(!message.isShown() && list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount()); // both pages it loaded
        list.scrollBy(0, 100000); // to the second page's articles
        String screen = AppDriver.visibleTexts(list);
        assertTrue(screen, screen.contains("The long way round, again"));
    }
}
