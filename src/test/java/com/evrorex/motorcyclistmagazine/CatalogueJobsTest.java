package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.evrorex.standin.StandInServer;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Magazines;
import com.garvalix.tasks.GetSingleIssuePurchase;
import com.garvalix.view.BannerViewNew;
import com.garvalix.view.CustomScrollView;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The catalogue on the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    @After
    public void backHome() {
        StandInServer.clientCountry("US");
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderIssuesFromTheServerAndShowsTheFreeOneAsFree() {
        MainActivity main = launched();
        assertTrue(screen(main), !screen(main).contains("March 2025"));

        assertTrue(AppDriver.runUntil(() -> scrollToEnd(main).contains("March 2025\nSpring riding special: ten bikes tested.\nFree to Read\n")));
    }

    @Test
    public void theBackFillStoresTheOlderIssuesAndTheGridShowsThem() {
        MainActivity main = launched();
        Intent started = backFillStarted(main);
        assertEquals("15537", started.getStringExtra("magazineId"));

        GetSingleIssuePurchase backFill = Robolectric.buildService(GetSingleIssuePurchase.class, started).create().startCommand(0, 1).get();
        DbHelper db = new DbHelper(main);
        db.open();
        assertTrue(AppDriver.runUntil(() -> db.getMagazineIssue("15537", "0", "").size() == 3));
        // the user scrolls once the back-fill has ended and MainActivity has taken in what it broadcast
        assertTrue(AppDriver.runUntil(() -> shadowOf(backFill).isStoppedBySelf()));
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long[] busy = {System.currentTimeMillis()};
        AppDriver.runUntil(() -> {
            if (tasks.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
                busy[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - busy[0] > 500;
        });
        assertTrue(AppDriver.runUntil(() -> scrollToEnd(main).contains("March 2025\n")));
    }

    @Test
    public void theBackFillEndsWhenTheServerHasNoOlderIssue() {
        MainActivity main = launched();
        Intent started = backFillStarted(main);
        // the magazine's first issue is older than any the server still lists
        DbHelper db = new DbHelper(main);
        ArrayList<Magazines> magazine = db.getDynamoDbData("15537");
        magazine.get(0).setAn_fid("1700000000");
        db.insertMagazineData("15537", magazine);

        GetSingleIssuePurchase backFill = Robolectric.buildService(GetSingleIssuePurchase.class, started).create().startCommand(0, 1).get();
        assertTrue(AppDriver.runUntil(() -> shadowOf(backFill).isStoppedBySelf()));
        assertEquals(3, db.getMagazineIssue("15537", "0", "").size());
    }

    @Test
    public void aUserInBritainSeesPoundsAndTheDescriptionDialog() {
        StandInServer.clientCountry("GB");
        MainActivity main = launched();
        String screen = screen(main);
        assertTrue(screen, screen.contains("£ 3.15\nMay 2025\n"));
        screen = scrollToEnd(main);
        assertTrue(screen, screen.contains("April 2025\nAdventure bikes and the long way round.\nPreview\n£ 3.15\n"));
        // the scroll has started the load of the older issues: the user taps once its "Please wait" has closed
        assertTrue(AppDriver.runUntil(() -> !shownDialogText().contains(main.getString(R.string.please_wait))));

        text(main.getWindow().getDecorView(), "Track days, tyres and the new middleweights.").performClick();
        AppDriver.runUntil(() -> shownDialogText().contains("Road tests"));
        String dialog = shownDialogText();
        assertTrue(dialog, dialog.contains("Road tests, riding gear and touring for motorcyclists."));
        assertTrue(dialog, dialog.contains("Track days, tyres and the new middleweights."));
    }

    @Test
    public void theIssuesTabTheSystemRestoresAfterTheProcessEndedStillOpensTheDescription() {
        MainActivity main = launched();
        Bundle state = new Bundle();
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnSaveInstanceState(main, state);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        for (String tab : new String[] {"Live", "Issues"}) { // the restored pager lays its pages out once a tab is chosen
            ArticlesTabTest.selectTab(restored, tab);
        }
        assertTrue(AppDriver.runUntil(() -> text(restored.getWindow().getDecorView(), "Track days, tyres and the new middleweights.") != null));
        text(restored.getWindow().getDecorView(), "Track days, tyres and the new middleweights.").performClick();
        assertTrue(AppDriver.runUntil(() -> shownDialogText().contains("Road tests")));
    }

    @Test
    public void theSpecialIssuesTabShowsTheSpecialIssueWithItsPrice() {
        MainActivity main = launched();
        text(main.getWindow().getDecorView(), "Special Issues").performClick();
        assertTrue(AppDriver.runUntil(() -> frame(main).contains("Adventure Touring Guide 2025\nRoutes, bikes and kit for the big trip.\nPreview\n$ 5.99\n")));
    }

    @Test
    public void eachBannerDoesWhatItsTypeSays() {
        MainActivity main = launched();
        BannerViewNew banners = main.findViewById(R.id.bannerView);

        tapBanner(banners, 0);
        assertTrue(AppDriver.runUntil(() -> shownDialogText().contains("29.99")));

        tapBanner(banners, 1);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1003", reader.getStringExtra("editionId"));

        tapBanner(banners, 2);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.evrorex.com/shop", link.getDataString());

        tapBanner(banners, 3);
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("http://www.evrorex.com/offer.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void otherMagazinesShowsThePublishersTitlesTheirDescriptionAndStoreLink() {
        MainActivity main = launched();
        text(main.getWindow().getDecorView(), "Other Magazines").performClick();
        assertTrue(AppDriver.runUntil(() -> frame(main).contains("Classic Bike\n") && screen(main).contains("Dirt Rider\n")));

        text(main.getWindow().getDecorView(), "Off-road riding, enduro and motocross.").performClick();
        assertTrue(AppDriver.runUntil(() -> shownDialogText().contains("Off-road riding, enduro and motocross.")));

        View row = (View) text(main.getWindow().getDecorView(), "Classic Bike").getParent().getParent();
        row.findViewById(R.id.btnDownload).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evrorex.classicbike&referrer=Motorcyclist", store.getDataString());
    }

    @Test
    public void theAdCampaignIsStoredForTheReader() {
        MainActivity main = launched();
        DbHelper db = new DbHelper(main);
        db.open();
        assertTrue(AppDriver.runUntil(() -> !db.getAdCampaigns("15537").isEmpty()));
        assertEquals("Ride Safe helmets", db.getAdCampaigns("15537").get(0).getTitle());
    }

    @Test
    public void offlineTheMainScreenAsksToCheckTheConnection() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = AppDriver.launch();
        assertTrue(AppDriver.runUntil(() -> screen(main).contains("Please check your internet connection.")));
    }

    /** The back-fill of the older issues, as MainActivity started it. */
    private static Intent backFillStarted(MainActivity main) {
        Intent started = shadowOf(main).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(GetSingleIssuePurchase.class.getName())) {
            started = shadowOf(main).getNextStartedService();
        }
        assertTrue("the back-fill service is started", started != null);
        return started;
    }

    private static MainActivity launched() {
        MainActivity main = AppDriver.launch();
        assertTrue(AppDriver.runUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null
                && screen(main).contains("May 2025")));
        return main;
    }

    private static String screen(MainActivity main) {
        return AppDriver.visibleTexts(main.getWindow().getDecorView());
    }

    /** Draws a frame (so the tabs' page scroll moves on) and gives what the screen then shows. */
    private static String frame(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return screen(main);
    }

    /** What the dialogs showing now show. */
    private static String shownDialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append(AppDriver.visibleTexts(dialog.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    /** Scrolls the issues to their end and gives what the screen then shows. */
    private static String scrollToEnd(MainActivity main) {
        CustomScrollView scroll = find(main.getWindow().getDecorView(), CustomScrollView.class);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return screen(main);
    }

    /** Swipes the banner strip (4 banners, looping) to the banner at this position and taps it. */
    private static void tapBanner(BannerViewNew banners, int position) {
        banners.setCurrentItem(4 + position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getId() == position) {
                banners.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no banner " + position);
    }

    /** The text on screen a user would tap. */
    private static TextView text(View root, String text) {
        if (!root.isShown() || !root.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
