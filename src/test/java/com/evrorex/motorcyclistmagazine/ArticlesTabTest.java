package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evrorex.standin.StandInServer;
import com.garvalix.model.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Articles tab pages its list, opens an article as teaser or full read, and its photos. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTabTest {

    private static String screen(View v) {
        return AppDriver.visibleTexts(v);
    }

    /** Selects a tab of the main screen by its label, as a user's tap on it. */
    static void selectTab(MainActivity main, String label) {
        assertTrue(AppDriver.runUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null));
        DownloadJobsTest.find(main.findViewById(R.id.issue_tab_view), DownloadJobsTest.text(label)).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        View screen = main.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // the screen's frames carry the pager's scroll to the tab
        assertTrue(AppDriver.runUntil(() -> {
            screen.draw(frame);
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        }));
        for (int i = 0; i < 3; i++) { // the frames after it let the pager settle on the tab's page
            screen.draw(frame);
            AppDriver.runUntil(() -> true);
        }
    }

    private static RecyclerView articleList(MainActivity main, int count) {
        assertTrue(AppDriver.runUntil(() -> {
            RecyclerView list = main.findViewById(R.id.mArticleListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        }));
        return main.findViewById(R.id.mArticleListView);
    }

    /** Taps the article row at a position and opens the reader it asks for; returns the article page once laid out. */
    private static ArticleFragmentNew open(MainActivity main, RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.mFrameParent).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("articles", intent.getStringExtra("from"));
        MainActivity1 reader = Robolectric.buildActivity(MainActivity1.class, intent).setup().visible().get();
        ViewPager pager = reader.findViewById(R.id.article_home_pager);
        assertTrue(AppDriver.runUntil(() -> pager.findViewById(row) instanceof ArticleFragmentNew
                && ((ArticleFragmentNew) pager.findViewById(row)).getmArticleViewPager().getAdapter() != null));
        return (ArticleFragmentNew) pager.findViewById(row);
    }

    /** Taps the picture on the article's first page. */
    private static void tapPicture(ArticleFragmentNew article) throws Exception {
        CustomView page = DownloadJobsTest.find(article.getmArticleViewPager(), v -> v instanceof CustomView);
        java.lang.reflect.Field f = CustomView.class.getDeclaredField("imageList");
        f.setAccessible(true);
        Rect r = ((Images) f.get(page)).getDimen().get(0);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    @Test
    public void pagesAndOpensATeaserWithTheSubscribeBar() throws Exception {
        MainActivity main = AppDriver.launch();
        selectTab(main, "Articles");
        // the first page fits the screen, so its end in view loads the next page; scrolling shows it
        RecyclerView list = articleList(main, 4);
        assertTrue(AppDriver.runUntil(() -> screen(list).contains("Five middleweights on track")));
        list.scrollBy(0, 100000);
        assertTrue(screen(list).contains("The long way round, again"));
        list.scrollBy(0, -100000);

        // no subscription: the teaser with the subscribe bar, its pictures stay closed, the bar leads to the offer
        ArticleFragmentNew article = open(main, list, 0);
        assertEquals(View.VISIBLE, article.findViewById(R.id.articleCountLayout).getVisibility());
        tapPicture(article);
        Activity reader = (Activity) article.getContext();
        assertNull(shadowOf(reader).getNextStartedActivity());
        article.findViewById(R.id.txtGoldSubsc).performClick();
        Intent offer = shadowOf(reader).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra("showSubscribe", false));
    }

    @Test
    @Config(qualifiers = "+h360dp") // the first page overfills the screen: the next one loads on scrolling to its end
    public void aPageThatFailedToLoadLoadsOnTheNextScroll() {
        MainActivity main = AppDriver.launch();
        selectTab(main, "Articles");
        RecyclerView list = articleList(main, 2);
        StandInServer.apiDown(true); // the server answers with an error
        try {
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the page's load ends before the server is back
            list.scrollBy(0, 100000);
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
            StandInServer.apiDown(false);
        }
        AppDriver.runUntil(() -> true);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        articleList(main, 4);
    }

    @Test
    @Config(qualifiers = "+h360dp")
    public void retryingAfterALoadThatEndedOfflineShowsEachArticleOnce() {
        MainActivity main = AppDriver.launch();
        selectTab(main, "Articles");
        RecyclerView list = articleList(main, 2);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the next page loads, then the connection goes
        list.scrollBy(0, 100000);
        ShadowPausedAsyncTask.overrideExecutor(null);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View message = main.findViewById(R.id.noInternet);
        assertTrue(AppDriver.runUntil(() -> message.isShown()));
        assertEquals(4, list.getAdapter().getItemCount());
        message.performClick();
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
