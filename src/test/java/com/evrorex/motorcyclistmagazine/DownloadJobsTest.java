package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.evrorex.standin.StandInServer;
import com.garvalix.db.DbHelper;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.view.CustomScrollView;
import com.garvalix.view.IssueView;
import com.googleinappbilling.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.Predicate;

/** Downloading an issue from its card (offline: the message), On my device reads and removes it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    static void register() {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity1.class).putExtra("fromIssueActivity", "IssueScreen");
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        ((EditText) login.findViewById(R.id.login_email)).setText("rider" + System.nanoTime() + "@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("s3cret");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Predicate<View> p) {
        if (p.test(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return (T) f;
            }
        }
        return null;
    }

    static Predicate<View> text(String s) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().equals(s);
    }

    /** The card showing the issue named. */
    static IssueView card(View root, String name) {
        return find(root, v -> v instanceof IssueView && find(v, text(name)) != null);
    }

    /** Waits for the app to start DownloadService and hands it the intents, as the system would. */
    static void runService(DownloadService service) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppDriver.runUntil(() -> {
            boolean sent = false;
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(DownloadService.class.getName())) {
                    service.onStart(i, 1);
                    sent = true;
                }
            }
            return sent;
        }));
    }

    @After
    public void playForgetsThePurchase() {
        IabHelper.setPurchase("com.talvarex.evrorex.5.99", null);
    }

    @Test
    public void aSpecialIssueOnTheDeviceInFullIsNotFetchedAgainFromItsProgressArea() {
        register();
        IabHelper.setPurchase("com.talvarex.evrorex.5.99", "inapp");
        MainActivity main = AppDriver.launch();
        View root = main.getWindow().getDecorView();
        ArticlesTabTest.selectTab(main, "Special Issues");
        assertTrue(AppDriver.runUntil(() -> card(root, "Adventure Touring Guide 2025") != null));
        ((View) find(card(root, "Adventure Touring Guide 2025"), text("$ 5.99"))).performClick();
        assertTrue(AppDriver.runUntil(() -> find(card(root, "Adventure Touring Guide 2025"), text("Not Downloaded")) != null));
        ((View) ((View) find(card(root, "Adventure Touring Guide 2025"), v -> v instanceof ProgressBar)).getParent()).performClick();
        runService(Robolectric.buildService(DownloadService.class).create().get());
        assertTrue(AppDriver.runUntil(() -> find(card(root, "Adventure Touring Guide 2025"), text("100% Downloaded")) != null));

        // offline, a tap on the finished download's progress area starts nothing (and asks for no connection)
        ArticlesTabTest.selectTab(main, "On My Device");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((GridView) main.findViewById(R.id.onMyDeviceGrid)).getChildAt(0).findViewById(R.id.lay1).performClick();
        AppDriver.runUntil(() -> true);
        assertFalse(AppDriver.visibleTexts(root).contains("Please check your internet connection."));
    }

    @Test
    public void aFreeIssueDownloadsFromItsCardAndOnMyDeviceReadsAndRemovesIt() {
        register();
        MainActivity main = AppDriver.launch();
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.runUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null));
        CustomScrollView scroll = find(root, v -> v instanceof CustomScrollView);
        scroll.scrollTo(0, 100000);
        if (!AppDriver.runUntil(() -> card(root, "March 2025") != null)) {
            main.checkForLoadMore(); // what the scroll does when it cannot scroll further
            assertTrue(AppDriver.runUntil(() -> card(root, "March 2025") != null));
        }
        IssueView march = card(root, "March 2025");
        assertNotNull(find(march, text("Not Downloaded")));

        View download = (View) ((View) find(march, v -> v instanceof ProgressBar)).getParent();

        // offline, the tap only tells the user so
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        download.performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(root).contains("Please check your internet connection.")));
        assertTrue(new DbHelper(main).getOnMyDev().isEmpty());
        shadowOf(cm).setActiveNetworkInfo(network);

        download.performClick();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        runService(service);
        File dir = new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/15537/15537/1001");
        assertTrue(AppDriver.runUntil(() -> find(march, text("100% Downloaded")) != null));
        assertEquals(4, dir.list().length);

        for (String tab : new String[] {"On My Device", "Live", "On My Device"}) { // there, away (its view is let go) and back
            ArticlesTabTest.selectTab(main, tab);
        }
        GridView grid = main.findViewById(R.id.onMyDeviceGrid);
        View row = grid.getChildAt(0);
        assertEquals("March 2025", ((TextView) row.findViewById(R.id.mTxtIssueName)).getText().toString());

        row.findViewById(R.id.mBtnRead).performClick();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("editionId"));

        row.findViewById(R.id.mBtnRemove).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
        assertTrue(AppDriver.runUntil(() -> !dir.exists() && grid.getVisibility() == View.GONE));
        assertTrue(new DbHelper(main).getOnMyDev().isEmpty());
    }
}
