package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evrorex.standin.StandInServer;
import com.garvalix.db.DbHelper;
import com.talvarex.evrorex.amazon.DynamoDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** On a device without Google Play services: the card's price opens the checkout web page, which answers unpaid
 *  unless the test pays. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPageTest {

    @Test
    public void theCheckoutPageAnswersUnpaidAndOnlyAPaymentTheTestMakesBuysTheIssue() throws Exception {
        MainActivity main = AppDriver.launchWithoutPlayServices();
        assertTrue(AppDriver.runUntil(() -> StoreJobsTest.card(main, "April 2025") != null));
        StoreJobsTest.text(StoreJobsTest.card(main, "April 2025"), "$ 3.99").performClick();
        StoreJobsTest.register(shadowOf(main).getNextStartedActivity());
        StoreJobsTest.comeBack(main);
        String uuid = new DbHelper(main).getUserDetails().getUuID();

        WebViewActivity page = checkout(main, StoreJobsTest.text(StoreJobsTest.card(main, "April 2025"), "$ 3.99"));
        assertEquals(page.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(new DynamoDB(main).getPurchasedMagazines(uuid, "0").isEmpty());

        StandInServer.payNextCheckout();
        checkout(main, StoreJobsTest.text(StoreJobsTest.card(main, "April 2025"), "$ 3.99"));
        assertTrue(AppDriver.runUntil(() -> StoreJobsTest.text(StoreJobsTest.card(main, "April 2025"), main.getString(R.string.read)) != null));
        assertEquals("1002", new DynamoDB(main).getPurchasedMagazines(uuid, "0").get(0).getIss_id());
    }

    /** Taps the price: the checkout page MainActivity opens follows the checkout's answer as the WebView would, and
     *  MainActivity gets its result. */
    private static WebViewActivity checkout(MainActivity main, android.view.View price) throws Exception {
        price.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        WebViewActivity page = AppDriver.start(WebViewActivity.class, opened);
        WebView webView = page.findViewById(R.id.webview);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String answer = connection.getHeaderField("Location");
        shadowOf(webView).getWebViewClient().onPageStarted(webView, answer, null);
        shadowOf(main).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return page;
    }
}
