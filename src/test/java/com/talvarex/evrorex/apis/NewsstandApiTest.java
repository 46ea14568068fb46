package com.talvarex.evrorex.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrorex.standin.StandInServer;
import com.garvalix.model.IsIssuePurchased;
import com.garvalix.model.IssueVersion;
import com.garvalix.model.Issues;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** The app's Retrofit services against the stand-in newsstand (reached through the JVM's proxy setting). */
@RunWith(RobolectricTestRunner.class)
public class NewsstandApiTest {

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @Test
    public void issuesComeNewestFirstAPageAtATimeBeforeFrstDt() throws Exception {
        ApiServices api = EvrorexService.getCloudFrontServices();
        IssueVersion first = api.getIssues("15537", "1.0", "android").execute().body();
        assertEquals(Arrays.asList("1003", "1002"), ids(first));
        assertEquals("3.0", first.getMag_iss_ver());
        String last = first.getEdt_details().get(1).getEditionPublished();
        assertEquals(Arrays.asList("1001"), ids(api.getIssues("15537", last, "1.0", "android").execute().body()));
        assertTrue(api.getIssues("15537", "1740787200", "1.0", "android").execute().body().getEdt_details().isEmpty());
        assertEquals(Arrays.asList("2001"), ids(api.getSpecialIssues("15537", "1.0", "android").execute().body()));
    }

    @Test
    public void aPurchaseInsertedIsSeenByTheCheckAndOpensTheIssuesPages() throws Exception {
        ApiServices api = EvrorexService.getNormalServicess();
        String userId = guest(api, "device-purchase");
        assertEquals("0", isPurchased(api, userId, "1003").getResult());

        String receipt = "{\"productId\":\"com.evrorex.issue.1003\",\"purchaseState\":0}";
        assertEquals("1", api.insertSingleIssuePurchase("1003", userId, "GoogleNS", "live", receipt, "", "mobile", "acme@@x1")
                .execute().body().getFlag());

        IsIssuePurchased bought = isPurchased(api, userId, "1003");
        assertEquals("1", bought.getResult());
        Issues may = EvrorexService.getCloudFrontServices().getIssues("15537", "1.0", "android").execute().body().getEdt_details().get(0);
        String folder = decrypt(may.getFormats().get(0).getPath(), "YOUR_DECRYPTION_KEY1003");
        String sei = decrypt(bought.getFp(), "<SEI_PATH_KEY>1003");
        HttpURLConnection page = (HttpURLConnection) new URL(folder + "/" + sei + "/4.pdf").openConnection();
        assertEquals(200, page.getResponseCode());
        assertEquals(page.getContentLength(), page.getInputStream().readAllBytes().length);

        assertEquals("0", isPurchased(api, userId, "1002").getResult());
        assertEquals("1", isPurchased(api, userId, "1001").getResult()); // free
    }

    @Test
    public void theCheckoutPageLeadsToFailureUnlessTheTestPays() throws Exception {
        String userId = guest(EvrorexService.getNormalServicess(), "device-checkout");
        String page = "https://checkout.example/android/index.php?user_id=" + userId + "&mag_id=15537&issue_id=1002&duration=&price=3.99";
        assertTrue(redirect(page).contains("failure"));
        StandInServer.payNextCheckout();
        assertTrue(redirect(page).contains("success"));
        assertEquals("1", isPurchased(EvrorexService.getNormalServicess(), userId, "1002").getResult());
        assertTrue(redirect(page).contains("failure"));
    }

    private static String guest(ApiServices api, String udid) throws Exception {
        return decrypt(api.guestLogin(udid, "token", "en", "US", "android", "1", "15537").execute().body().getUserId(), "YOUR_DECRYPTION_KEY");
    }

    private static IsIssuePurchased isPurchased(ApiServices api, String userId, String issueId) throws Exception {
        return api.getIsUserPurchased("1", userId, "15537", issueId, "", "0", "udid", "android", "android", "4", "token").execute().body();
    }

    private static String redirect(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    private static String decrypt(String cipherText, String password) throws Exception {
        return new String(new AES256JNCryptor().decryptData(Base64.getDecoder().decode(cipherText), password.toCharArray()), "UTF-8");
    }

    private static List<String> ids(IssueVersion version) {
        List<String> ids = new ArrayList<>();
        for (Issues i : version.getEdt_details()) ids.add(i.getEditionId());
        return ids;
    }
}
