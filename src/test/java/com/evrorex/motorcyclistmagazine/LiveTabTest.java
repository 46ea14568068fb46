package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.evrorex.standin.StandInServer;
import com.news.live.PhotoGalleryActivity;
import com.news.live.ReaderActivity;
import com.news.live.widgets.PullRefreshContainerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.List;

/** The Live tab's categories and their news, the reader and the photo gallery; offline, the stored categories. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    private static String screen(MainActivity main) {
        return AppDriver.visibleTexts(main.getWindow().getDecorView());
    }

    /** Waits for the Live grid to show these titles (and only as many rows). */
    private static GridView showing(MainActivity main, String... titles) {
        assertTrue(AppDriver.runUntil(() -> {
            PullRefreshContainerView live = main.findViewById(R.id.pullView);
            GridView grid = live == null ? null : live.getList();
            if (grid == null || grid.getAdapter().getCount() != titles.length) return false;
            for (String t : titles) if (!screen(main).contains(t)) return false;
            return true;
        }));
        return ((PullRefreshContainerView) main.findViewById(R.id.pullView)).getList();
    }

    private static void tapRow(GridView grid, int row) {
        grid.getChildAt(row).findViewById(R.id.article_thumb_layout).performClick();
    }

    @Test
    public void showsCategoriesAndOpensNewsAndPhotos() {
        MainActivity main = AppDriver.launch();
        ArticlesTabTest.selectTab(main, "Live");
        // the first category, with its sub-category's news too
        GridView grid = showing(main, "New adventure twin unveiled", "Sales up in spring");
        assertTrue(screen(main).contains("Industry"));

        // a news item opens the reader: its detail page, and a swipe to the next
        tapRow(grid, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        ReaderActivity reader = AppDriver.start(ReaderActivity.class, intent);
        ViewPager pager = reader.findViewById(R.id.viewpager);
        assertTrue(AppDriver.runUntil(() -> String.join("", htmls(pager)).contains("The new twin was shown in Milan today.")));
        pager.setCurrentItem(1);
        assertTrue(AppDriver.runUntil(() -> String.join("", htmls(pager)).contains("Spring sales were strong.")));

        // the sub-category tab, then the Videos category with its photo item opening the gallery
        DownloadJobsTest.find(main.findViewById(R.id.categories_tabView), DownloadJobsTest.text("Industry")).performClick();
        showing(main, "Sales up in spring");
        DownloadJobsTest.find(main.findViewById(R.id.categories_tabView), DownloadJobsTest.text("Videos")).performClick();
        grid = showing(main, "On board at the TT", "Show bikes in pictures");
        tapRow(grid, 0);
        ViewPager video = AppDriver.start(ReaderActivity.class, shadowOf(main).getNextStartedActivity()).findViewById(R.id.viewpager);
        assertTrue(AppDriver.runUntil(() -> String.join("", htmls(video)).contains("Hold on tight.")));
        assertFalse(String.join("", htmls(video)).contains("%%")); // its page's CSS percentages as written
        tapRow(grid, 1);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), intent.getComponent().getClassName());
        PhotoGalleryActivity gallery = AppDriver.start(PhotoGalleryActivity.class, intent);
        ViewPager photos = gallery.findViewById(R.id.galleryViewPager);
        assertTrue(AppDriver.runUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2
                && AppDriver.visibleTexts(photos).contains("The concept racer")));
    }

    @Test
    public void offlineItSaysSoAndShowsTheStoredCategories() {
        MainActivity online = AppDriver.launch();
        ArticlesTabTest.selectTab(online, "Live");
        showing(online, "New adventure twin unveiled", "Sales up in spring");
        String port = System.getProperty("http.proxyPort");
        MainActivity main = AppDriver.launch();
        System.setProperty("http.proxyPort", "1"); // the feed host cannot be reached
        try {
            assertFalse(screen(main).contains("Please check your internet connection."));
            ArticlesTabTest.selectTab(main, "Live");
            showing(main, "New adventure twin unveiled", "Sales up in spring");
            assertTrue(screen(main).contains("Please check your internet connection."));
            assertTrue(screen(main).contains("Videos"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void backFromAnotherTabItShowsTheCategoriesAndTheirNews() {
        MainActivity main = AppDriver.launch();
        ArticlesTabTest.selectTab(main, "Live");
        showing(main, "New adventure twin unveiled", "Sales up in spring");
        ArticlesTabTest.selectTab(main, "Issues"); // the Live tab's view goes, and comes again below
        ArticlesTabTest.selectTab(main, "Live");
        assertTrue(AppDriver.runUntil(() -> DownloadJobsTest.find(main.findViewById(R.id.categories_tabView), DownloadJobsTest.text("Videos")) != null));
        DownloadJobsTest.find(main.findViewById(R.id.categories_tabView), DownloadJobsTest.text("Videos")).performClick();
        showing(main, "On board at the TT", "Show bikes in pictures");
    }

    @Test
    public void theReaderSendsEachPageViewOnceAcrossPauses() throws Exception {
        MainActivity main = AppDriver.launch();
        ArticlesTabTest.selectTab(main, "Live");
        tapRow(showing(main, "New adventure twin unveiled", "Sales up in spring"), 0);
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        int before = StandInServer.kinesisRecords("article").size();
        ((ViewPager) reader.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        reader.pause(); // the two pages read so far
        Thread.sleep(1100); // away from the app for a while
        reader.resume().pause(); // the second page again, read since the return
        assertTrue(AppDriver.runUntil(() -> StandInServer.kinesisRecords("article").size() >= before + 3));
        List<String> sent = StandInServer.kinesisRecords("article");
        JSONObject again = new JSONObject(sent.get(before + 2));
        assertEquals(new JSONObject(sent.get(before + 1)).getString("articleId"), again.getString("articleId"));
        assertTrue(again.toString(), Float.parseFloat(again.getString("duration")) < 1);
    }

    private static List<String> htmls(ViewPager pager) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView w = (WebView) pager.getChildAt(i);
            if (shadowOf(w).getLastLoadDataWithBaseURL() != null) out.add(shadowOf(w).getLastLoadDataWithBaseURL().data);
            if (shadowOf(w).getLastLoadData() != null) out.add(shadowOf(w).getLastLoadData().data);
        }
        return out;
    }

    @Test
    public void pullingTheGridDownLoadsTheCategoryAgain() {
        MainActivity main = AppDriver.launch();
        ArticlesTabTest.selectTab(main, "Live");
        showing(main, "New adventure twin unveiled", "Sales up in spring");
        Dialog before = ShadowDialog.getLatestDialog();

        PullRefreshContainerView live = main.findViewById(R.id.pullView);
        long t = SystemClock.uptimeMillis();
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            live.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        live.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));

        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog() != before);
        assertTrue(AppDriver.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        showing(main, "New adventure twin unveiled", "Sales up in spring");
    }
}
