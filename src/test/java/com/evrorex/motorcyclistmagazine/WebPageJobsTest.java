package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.artifex.mupdf.MagflyWebPageActivity;
import com.artifex.mupdf.WebPageActivity;
import com.garvalix.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A type-5 push opens its link in WebPageActivity (with the user's id filled in); MagFly links in MagflyWebPageActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    private static String loaded(android.app.Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void aLinkPushOpensTheLinkWithTheUsersIdAndBackFromAPushGoesToTheStart() {
        DownloadJobsTest.register();
        String userId = new DbHelper(RuntimeEnvironment.getApplication()).getUserDetails().getUserID();
        assertTrue(userId.matches("[1-9][0-9]*"));
        MyGcmListenerService gcm = Robolectric.buildService(MyGcmListenerService.class).create().get();
        Bundle push = new Bundle();
        for (String[] kv : new String[][]{{"type", "5"}, {"message", "Read on"}, {"title", "Web"},
                {"url", "http://www.evrorex.com/offer page?u=MGZ_USR_ID#top"}}) {
            push.putString(kv[0], kv[1]);
        }
        ShadowNotificationManager notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class));
        gcm.onMessageReceived("123456", push);
        Intent tapped = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();

        MainActivity main = AppDriver.start(MainActivity.class, tapped);
        assertTrue(AppDriver.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        WebPageActivity page = AppDriver.start(WebPageActivity.class, web);
        assertEquals("http://www.evrorex.com/offer%20page?u=" + userId + "%23top", loaded(page));
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // opened with isPush=1, back goes to the start of the app
        WebPageActivity fromPush = AppDriver.start(WebPageActivity.class, new Intent(web).putExtra("isPush", "1"));
        fromPush.onBackPressed();
        assertEquals(SplashActivity.class.getName(), shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromPush.isFinishing());
    }

    @Test
    public void aMagflyLinkLoadsInItsPageAndRefreshLoadsItAgain() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MagflyWebPageActivity.class).putExtra("url", "http://www.evrorex.com/magfly");
        MagflyWebPageActivity page = AppDriver.start(MagflyWebPageActivity.class, link);
        assertEquals("http://www.evrorex.com/magfly", loaded(page));
        WebView view = page.findViewById(R.id.webview);
        view.loadUrl("http://www.evrorex.com/elsewhere");
        page.findViewById(R.id.refresh).performClick();
        assertEquals("http://www.evrorex.com/magfly", loaded(page));
        page.findViewById(R.id.menuButton).performClick();
        assertTrue(page.isFinishing());
    }
}
