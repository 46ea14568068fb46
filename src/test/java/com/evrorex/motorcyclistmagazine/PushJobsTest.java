package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.evrorex.standin.StandInServer;
import com.garvalix.db.DbHelper;
import com.garvalix.model.GetArticle;
import com.garvalix.utils.Constants;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.Utility;
import com.garvalix.utils.Values;
import com.googleinappbilling.util.IabHelper;
import com.news.live.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Map;

/** Registering for push, and each kind of push posting the notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private Context context;
    private MyGcmListenerService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Bundle push(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /** The screen the newest notification opens when tapped. */
    private Intent tapped(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Intent deliver(Bundle data) {
        int before = notifications.size();
        service.onMessageReceived("123456", data);
        assertEquals(before + 1, notifications.size());
        return tapped(notifications.getNotification(before));
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        Intent news = deliver(push("type", "1", "message", "Just in", "title", "News", "art_id", "n9001", "format", "news", "src_id", "5"));
        assertEquals(NotificationActivity.class.getName(), news.getComponent().getClassName());
        NotificationActivity article = AppDriver.start(NotificationActivity.class, news);
        WebView shown = (WebView) ((ViewGroup) article.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(AppDriver.runUntil(() -> shadowOf(shown).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("New adventure twin unveiled"));

        Intent subscribe = deliver(push("type", "3", "message", "Subscribe today", "title", "Offer"));
        assertEquals(MainActivity.class.getName(), subscribe.getComponent().getClassName());
        assertTrue(subscribe.getBooleanExtra("showSubscribe", false));

        Intent coupon = deliver(push("type", "4", "message", "A month free", "title", "Gift", "coupon", "RIDEMONTH"));
        assertEquals(SettingsScreenNew.class.getName(), coupon.getComponent().getClassName());
        assertEquals("RIDEMONTH", coupon.getStringExtra("couponCode"));

        Intent inside = deliver(push("type", "5", "message", "Read on", "title", "Web", "url", "http://www.evrorex.com/a"));
        assertEquals(MainActivity.class.getName(), inside.getComponent().getClassName());
        assertTrue(inside.getBooleanExtra("openInternalBrowser", false));
        assertEquals("http://www.evrorex.com/a", inside.getStringExtra("url"));
        Intent outside = deliver(push("type", "6", "message", "Read on", "title", "Web", "url", "http://www.evrorex.com/b"));
        assertTrue(outside.hasExtra("openInternalBrowser") && !outside.getBooleanExtra("openInternalBrowser", true));
        assertEquals("http://www.evrorex.com/b", outside.getStringExtra("url"));

        Intent other = deliver(push("type", "9", "message", "Hello", "title", "Motorcyclist"));
        assertEquals(SplashActivity.class.getName(), other.getComponent().getClassName());

        // a shared article: fetched from the articles host, its picture fetched and kept, then posted
        int before = notifications.size();
        service.onMessageReceived("123456", push("type", "7", "issis", "1003", "artid", "501", "msg", "Five bikes",
                "image", "http://img.newsstand.example/15537/articles/501_big.png", "keyword", "Motorcyclist"));
        assertTrue(AppDriver.runUntil(() -> notifications.size() == before + 1));
        Intent shared = tapped(notifications.getNotification(before));
        assertEquals(MainActivity1.class.getName(), shared.getComponent().getClassName());
        assertEquals("shared_articles", shared.getStringExtra("from"));
        assertEquals("Five middleweights on track", ((GetArticle) shared.getSerializableExtra("article")).getTitle());
        assertTrue(new File(EvrorexApp.ROOT_DIRECTORY + "/.EvrorexImages/501_big.png").length() > 0);
    }

    @Test
    public void aPushWithoutATypeOrToATopicPostsNothing() {
        service.onMessageReceived("123456", push("message", "no type", "title", "?"));
        service.onMessageReceived("/topics/news", push("type", "9", "message", "topic", "title", "?"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void registrationPutsTheTokenInThePushTable() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Map<String, AttributeValue> row = register();
        assertEquals("15537", row.get("MagID").getS());
        assertEquals("a1b2c3d4", row.get("GogId").getS());
        assertEquals("0", row.get("Uid").getS());
        assertEquals("0", row.get("IsSub").getS());
        assertEquals("1", row.get("Ver").getS());

        // the free trial claimed at start covers the latest issue: the user registers as a subscriber
        IabHelper.setPurchase("com.evrorex.gold.1month", IabHelper.ITEM_TYPE_SUBS);
        AppDriver.launch();
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_popup_claim_button) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_popup_claim_button).performClick();
        DbHelper db = new DbHelper(context);
        assertTrue(AppDriver.runUntil(() -> !db.getSubscriptionDates(db.getUserDetails().getUuID(), "15537").isEmpty()));
        row = register();
        assertEquals(db.getUserDetails().getUserID(), row.get("Uid").getS());
        assertEquals("1", row.get("IsSub").getS());
        IabHelper.setPurchase("com.evrorex.gold.1month", null);
    }

    /** Runs the registration service; returns this device's row of the push table. */
    private Map<String, AttributeValue> register() {
        Robolectric.buildIntentService(GcmTokenRegistrationService.class, new Intent(context, GcmTokenRegistrationService.class))
                .create().handleIntent();
        String token = Utility.SharedPreferenceUtility.getInstance(context).getString(Constants.registrationId, "");
        assertTrue(token, !token.isEmpty());

        Values keys = Values.getInstance();
        AmazonDynamoDBClient ddb = new AmazonDynamoDBClient(new CognitoCachingCredentialsProvider(context,
                keys.jGetKey_K_A(), keys.jGetKey_K_B(), keys.jGetKey_K_C(), null, Regions.EU_WEST_1));
        ddb.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));
        Map<String, AttributeValue> row = null;
        for (Map<String, AttributeValue> item : ddb.scan(new ScanRequest("and_news_push")).getItems()) {
            if (item.get("Token").getS().equals(token)) {
                row = item;
            }
        }
        return row;
    }
}
