package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evrorex.standin.StandInServer;
import com.garvalix.model.AutoLogin;
import com.talvarex.evrorex.amazon.DynamoDB;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** J10 without Play billing: the checkout web page MainActivity opens answers unpaid, unless the test pays. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPageTest {

    @Test
    public void theCheckoutPageAnswersUnpaidAndOnlyAPaymentTheTestMakesBuysTheIssue() throws Exception {
        StandInServer.start();
        ApiServices api = EvrorexService.getNormalServicess();
        AutoLogin guest = api.guestLogin("device-checkout", "token", "en", "US", "android", "1", "15537").execute().body();
        String userId = Security.getD(guest.getUserId(), "");

        WebViewActivity page = checkout(userId);
        assertEquals(-101, shadowOf(page).getResultCode());
        assertEquals(page.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        StandInServer.payNextCheckout();
        page = checkout(userId);
        assertEquals(101, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertEquals("1002", new DynamoDB(page).getPurchasedMagazines(Security.getD(guest.getUuid(), ""), "0").get(0).getIss_id());
    }

    /** Opens the page as MainActivity does for a single issue, and follows the checkout's answer as the WebView would. */
    private static WebViewActivity checkout(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("userId", userId).putExtra("magId", "15537").putExtra("issueId", "1002")
                .putExtra("subscDuration", "").putExtra("editionPrice", "USD 3.99").putExtra("subscription", "0")
                .putExtra("countryCode", "US").putExtra("local_cur", "USD").putExtra("local_price", "3.99");
        WebViewActivity page = AppDriver.start(WebViewActivity.class, intent);
        WebView webView = page.findViewById(R.id.webview);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String answer = connection.getHeaderField("Location");
        shadowOf(webView).getWebViewClient().onPageStarted(webView, answer, null);
        return page;
    }
}
