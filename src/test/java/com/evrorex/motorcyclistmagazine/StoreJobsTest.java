package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvalix.db.DbHelper;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.utils.Constants;
import com.garvalix.utils.SharedPreferenceUtility;
import com.artifex.mupdf.ReadingJobsTest;
import com.garvalix.view.CustomScrollView;
import com.garvalix.view.IssueLatestMobileView;
import com.garvalix.view.IssueView;
import com.evrorex.standin.StandInServer;
import com.googleinappbilling.util.IabHelper;
import com.talvarex.evrorex.amazon.DynamoDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Predicate;

/** Buying an issue, subscribing, the free trial, the renewal check and the publisher preview, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    private static MainActivity launched() {
        // a device has an ANDROID_ID (the guest sign-in is keyed on it)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        MainActivity main = AppDriver.launch();
        assertTrue(AppDriver.runUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null
                && card(main, "April 2025") != null));
        return main;
    }

    @After
    public void playForgetsThePurchases() {
        for (String sku : new String[] {"com.talvarex.evrorex.3.99", "com.evrorex.gold.1year", "com.evrorex.gold.1month"}) {
            IabHelper.setPurchase(sku, null);
        }
    }

    /** The first shown view under root of the type that passes the test. */
    static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (!root.isShown()) {
            return null;
        }
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView text(View root, String text) {
        return find(root, TextView.class, t -> t.getText().toString().equals(text));
    }

    /** The back-issue card with the title. */
    static IssueView card(Activity main, String title) {
        return find(main.getWindow().getDecorView(), IssueView.class, v -> text(v, title) != null);
    }

    /** The latest issue's card. */
    static IssueLatestMobileView latest(Activity main) {
        return find(main.getWindow().getDecorView(), IssueLatestMobileView.class, v -> true);
    }

    /** The user leaves for another screen and comes back to the main screen. */
    static void comeBack(Activity main) {
        Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnResume(main);
        AppDriver.runUntil(() -> true);
    }

    /** Registers on the login screen the app opened. */
    static void register(Intent opened) {
        LoginActivity1 login = AppDriver.start(LoginActivity1.class, opened);
        ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        ((EditText) login.findViewById(R.id.login_email)).setText("ada" + System.nanoTime() + "@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("s3cret");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));
    }

    @Test
    public void buyingABackIssueNeedsAUserThenPlayAndMarksItPurchased() {
        MainActivity main = launched();

        // no user yet: the price opens the login screen
        text(card(main, "April 2025"), "$ 3.99").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity1.class.getName(), opened.getComponent().getClassName());
        register(opened);
        comeBack(main);

        // Play answers unpaid: nothing bought, the card stays in preview
        text(card(main, "April 2025"), "$ 3.99").performClick();
        AppDriver.runUntil(() -> true);
        assertNotNull(text(card(main, "April 2025"), "$ 3.99"));

        // Play now holds the $3.99 tier: the server records it and the grid shows the issue bought
        IabHelper.setPurchase("com.talvarex.evrorex.3.99", "inapp");
        text(card(main, "April 2025"), "$ 3.99").performClick();
        assertTrue(AppDriver.runUntil(() -> text(card(main, "April 2025"), "$ 3.99") == null));
        assertNotNull(text(card(main, "April 2025"), main.getString(R.string.read)));
        String uuid = new DbHelper(RuntimeEnvironment.getApplication()).getUserDetails().getUuID();
        assertEquals("[1002]", new DbHelper(RuntimeEnvironment.getApplication()).getPurchasedIssue(uuid, "15537").toString());
    }

    /** Runs the steps while the newsstand's API answers every request with 503 Service Unavailable. */
    static void whileTheNewsstandFails(Runnable steps) {
        StandInServer.apiDown(true);
        try {
            steps.run();
        } finally {
            StandInServer.apiDown(false);
        }
    }

    static DbHelper db() {
        return new DbHelper(RuntimeEnvironment.getApplication());
    }

    static String shown(Dialog dialog) {
        return AppDriver.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** Opens the price dialog from the latest issue's "Subscribe Now". */
    static Dialog subscribeDialog(MainActivity main) {
        text(main.getWindow().getDecorView(), main.getString(R.string.subscribenow)).performClick();
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && shown(ShadowDialog.getLatestDialog()).contains("1 Year")));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void subscribingLogsInAGuestAndThenTheLatestIssueReadsInFull() {
        MainActivity main = launched();
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_popup_not_now).performClick();

        // the price rows: the free-trial row first, then the year with its saving against 12 single issues
        String rows = shown(subscribeDialog(main));
        assertTrue(rows, rows.contains("1 Month, 1 Issues\nAfter your free trial, you will be charged $ 3.49\n$ 3.49 per issue!\n"
                + "Try FREE for 7 days now\n1 Year,\n12 Issues\n($ 2 per issue)\nSave 37%\n$ 29.99\n"));

        // no user: a guest is signed in for the purchase; Play answers unpaid, so the guest is let go again
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "$ 29.99").performClick();
        assertTrue(AppDriver.runUntil(() -> "0".equals(SharedPreferenceUtility.getInstance(main).getString(Constants.isNewUser))));
        assertTrue(db().getUserDetails().getUserID().isEmpty());
        assertNotNull(text(latest(main), "$ 3.99"));

        // Play now holds the yearly subscription: it is recorded, and the latest issue is no longer for sale
        IabHelper.setPurchase("com.evrorex.gold.1year", IabHelper.ITEM_TYPE_SUBS);
        text(subscribeDialog(main).getWindow().getDecorView(), "$ 29.99").performClick();
        assertTrue(AppDriver.runUntil(() -> text(latest(main), "$ 3.99") == null));
        assertNotNull(text(card(main, "April 2025"), "$ 3.99")); // published before the subscription
        String uuid = db().getUserDetails().getUuID();
        GetSubscriptionDates dates = db().getSubscriptionDates(uuid, "15537").get(0);
        assertEquals(365, (dates.getEndDate() - System.currentTimeMillis() / 1000) / 86400, 1); // a year from now
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn)); // the new guest's "almost done"
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && shown(d).contains(main.getString(R.string.verfying_your_purchase))));
    }

    @Test
    public void aGuestSignInTheNewsstandAnswersWithAnErrorEndsWithAMessage() {
        MainActivity main = launched();
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_popup_not_now).performClick();
        Dialog prices = subscribeDialog(main);
        whileTheNewsstandFails(() -> {
            text(prices.getWindow().getDecorView(), "$ 29.99").performClick();
            assertTrue(AppDriver.runUntil(() -> "Oops something went wrong.".equals(ShadowToast.getTextOfLatestToast())));
        });
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && shown(d).contains(main.getString(R.string.please_wait))));
    }

    @Test
    public void claimingTheFreeTrialFromThePopupSubscribesForAMonth() {
        IabHelper.setPurchase("com.evrorex.gold.1month", IabHelper.ITEM_TYPE_SUBS);
        MainActivity main = launched();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(shown(popup), shown(popup).contains("Get 1 month FREE access to Motorcyclist Magazine!"));

        popup.findViewById(R.id.subscribe_popup_claim_button).performClick();
        assertTrue(AppDriver.runUntil(() -> text(latest(main), "$ 3.99") == null));
        GetSubscriptionDates dates = db().getSubscriptionDates(db().getUserDetails().getUuID(), "15537").get(0);
        long days = (dates.getEndDate() - System.currentTimeMillis() / 1000) / 86400;
        assertTrue("" + days, days >= 27 && days <= 31); // the one-month plan, not a single issue
    }

    @Test
    public void atStartASubscriptionPlayHoldsIsReportedForRenewal() {
        StandInServer.start();
        register(new Intent(RuntimeEnvironment.getApplication(), LoginActivity1.class).putExtra("fromIssueActivity", "IssueScreen"));
        IabHelper.setPurchase("com.evrorex.gold.1month", IabHelper.ITEM_TYPE_SUBS);
        String uuid = db().getUserDetails().getUuID();
        assertTrue(new DynamoDB(RuntimeEnvironment.getApplication()).getSubscribedMagazines(uuid, "0").isEmpty());

        launched();
        assertTrue(SharedPreferenceUtility.getInstance(RuntimeEnvironment.getApplication()).getString("subs").contains("com.evrorex.gold.1month"));
        assertTrue(AppDriver.runUntil(() -> !new DynamoDB(RuntimeEnvironment.getApplication()).getSubscribedMagazines(uuid, "0").isEmpty()));
    }

    @Test
    public void aPublisherWhoSignsInSeesEveryIssueWithoutPricesAndReadsThemInFull() {
        launched(); // the first start keeps the magazine
        LoginActivity1 login = AppDriver.start(LoginActivity1.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity1.class));
        ((EditText) login.findViewById(R.id.login_email)).setText("publisher@evrorex-media.example");
        ((EditText) login.findViewById(R.id.login_password)).setText("press301");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));

        // the next start shows all the publisher's issues at once, the oldest too, without a price and ready to read
        MainActivity main = launched();
        find(main.getWindow().getDecorView(), CustomScrollView.class, v -> true).scrollTo(0, 100000);
        assertTrue(AppDriver.runUntil(() -> card(main, "March 2025") != null));
        for (String title : new String[] {"April 2025", "March 2025"}) {
            assertNull(title, find(card(main, title), TextView.class, t -> t.getText().toString().contains("$")));
            assertNotNull(title, text(card(main, title), main.getString(R.string.read)));
        }
        text(card(main, "April 2025"), main.getString(R.string.read)).performClick();
        assertEquals(Arrays.asList("page 1", "page 2", "page 3", "ad"), ReadingJobsTest.pagesShown(ReadingJobsTest.reader(main)));
        text(card(main, "March 2025"), main.getString(R.string.read)).performClick();
        assertEquals(Arrays.asList("page 1", "page 2", "page 3", "ad", "ad", "page 4"), ReadingJobsTest.pagesShown(ReadingJobsTest.reader(main)));

        // the main screen started again while the newsstand answers with an error shows the issues kept
        whileTheNewsstandFails(() -> {
            MainActivity again = AppDriver.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            assertTrue(AppDriver.runUntil(() -> card(again, "April 2025") != null));
        });
    }
}
