package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvalix.db.DbHelper;
import com.garvalix.db.DbStructure.TableNames;
import com.garvalix.model.Bookmarks;
import com.garvalix.utils.Constants;
import com.garvalix.utils.Utility;
import com.googleinappbilling.util.IabHelper;
import com.talvarex.evrorex.amazon.DynamoDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** An account made and signed in from the main screen, its cloud data synced, sign-out noticed, start-up sync. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String LATEST_PRICE = "$ 3.99\nMay 2025\n";

    private static String screen(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String redeem(SettingsScreenNew settings, String code) {
        ((EditText) settings.findViewById(R.id.settings_coupon)).setText(code);
        settings.findViewById(R.id.settings_redeem).performClick();
        TextView message = settings.findViewById(R.id.settings_coupon_message);
        AppDriver.runUntil(() -> !message.getText().toString().equals("Please wait…"));
        return message.getText().toString();
    }

    private static SettingsScreenNew openSettings(MainActivity main) {
        main.findViewById(R.id.img_Settings).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        return AppDriver.start(SettingsScreenNew.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }

    private static void backTo(MainActivity main) {
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
    }

    @Test
    public void anAccountMadeInSettingsSyncsOnSignInAndSignOutIsNoticed() {
        MainActivity main = AppDriver.launch();
        assertTrue(AppDriver.runUntil(() -> screen(main).contains(LATEST_PRICE)));
        String email = "rider" + System.nanoTime() + "@example.com";

        // settings → sign in → a new account (the form switched to register)
        SettingsScreenNew settings = openSettings(main);
        settings.findViewById(R.id.settings_sign_in).performClick();
        Intent toLogin = shadowOf(settings).getNextStartedActivityForResult().intent;
        LoginActivity1 login = AppDriver.start(LoginActivity1.class, toLogin);
        login.findViewById(R.id.login_switch_mode).performClick();
        ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText("s3cret");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));
        shadowOf(settings).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        assertTrue(screen(settings), screen(settings).contains(email));

        // the new account redeems an issue and a month's subscription
        assertEquals("Your coupon is redeemed.", redeem(settings, "MAYFREE"));
        assertEquals("Your coupon is redeemed.", redeem(settings, "RIDEMONTH"));
        DbHelper db = new DbHelper(main);
        String uuid = db.getUserDetails().getUuID();

        // another device bookmarks a page and clips one
        DynamoDB ddb = new DynamoDB(main);
        Bookmarks bookmark = new Bookmarks();
        bookmark.setId("bk-other");
        bookmark.setUid(uuid);
        bookmark.setMid("15537");
        bookmark.setIss_id("1002");
        bookmark.setBp("7");
        ddb.insertBookmarks(uuid, bookmark);
        ddb.insertBookmarkVersion(uuid, "" + System.currentTimeMillis() / 1000);
        ddb.insertClippings("clip-other", "1002", "15537", "exhaust note", "9", uuid, "" + System.currentTimeMillis() / 1000);

        // sign out: settings closes, the main screen asks for the price of the latest issue again
        settings.findViewById(R.id.settings_sign_out).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("", db.getUserDetails().getUserID());
        backTo(main);
        assertTrue(AppDriver.runUntil(() -> screen(main).contains(LATEST_PRICE)));

        // this device has lost what it knew of the purchases (as a fresh one would)
        db.getDB().delete(TableNames.PURCHASE_TABLE, null, null);
        db.getDB().delete(TableNames.SUBSCRIPTION_TABLE, null, null);

        // the price of the latest issue asks a signed-out user to sign in; the same account signs in
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        withText(main.getWindow().getDecorView(), "$ 3.99").performClick();
        Intent fromIssue = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("IssueScreen", fromIssue.getStringExtra("fromIssueActivity"));
        login = AppDriver.start(LoginActivity1.class, fromIssue);
        login.findViewById(R.id.login_switch_mode).performClick();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText("s3cret");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));
        assertEquals(111, shadowOf(login).getResultCode());

        assertEquals(uuid, db.getUserDetails().getUuID());
        assertTrue(db.getPurchasedIssue(uuid, "15537").contains("1003"));
        assertEquals(1, db.getSubscriptionDates(uuid, "15537").size());
        assertEquals("7", db.getBookmarks(uuid, "15537", "1002").get(0).getBp());
        assertEquals("exhaust note", db.getClippings(uuid, "1").get(0).getNotes());
        backTo(main);
        assertTrue(AppDriver.runUntil(() -> screen(main).contains("May 2025") && !screen(main).contains(LATEST_PRICE)));

        // next start-up: the splash syncs the known user's purchases again
        db.getDB().delete(TableNames.PURCHASE_TABLE, null, null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppDriver.runUntil(() -> db.getPurchasedIssue(uuid, "15537").contains("1003")));
    }

    @Test
    public void aGuestMadeForAPurchaseRegistersAndKeepsItsId() {
        IabHelper.setPurchase("com.evrorex.gold.1month", IabHelper.ITEM_TYPE_SUBS);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        MainActivity main = AppDriver.launch();
        assertTrue(AppDriver.runUntil(() -> screen(main).contains(LATEST_PRICE)));

        // no one is signed in: subscribing makes a guest account (autoLogin), then Play's purchase goes through
        withText(main.getWindow().getDecorView(), "Subscribe Now").performClick();
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Try FREE for 7 days now") != null));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Try FREE for 7 days now").performClick();
        Utility.SharedPreferenceUtility prefs = Utility.SharedPreferenceUtility.getInstance(main);
        assertTrue(AppDriver.runUntil(() -> prefs.getString(Constants.isNewUser).equals("1")));
        DbHelper db = new DbHelper(main);
        String guestId = db.getUserDetails().getUserID();
        assertEquals(prefs.getString("uid"), guestId);
        IabHelper.setPurchase("com.evrorex.gold.1month", null);

        // the guest is asked to register before reading; the account made keeps the guest's id
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        withText(main.getWindow().getDecorView(), "$ 3.99").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRegister).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals("IssueScreen", toLogin.getStringExtra("fromIssueActivity"));
        LoginActivity1 login = AppDriver.start(LoginActivity1.class, toLogin);
        ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        ((EditText) login.findViewById(R.id.login_email)).setText("guest" + System.nanoTime() + "@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("s3cret");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));
        assertEquals(guestId, db.getUserDetails().getUserID());
        assertEquals("0", prefs.getString(Constants.isNewUser));
    }
}
