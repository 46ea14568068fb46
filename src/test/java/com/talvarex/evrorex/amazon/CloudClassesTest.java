package com.talvarex.evrorex.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrorex.standin.StandInServer;
import com.garvalix.model.AutoLogin;
import com.garvalix.model.Bookmarks;
import com.garvalix.model.Clippings;
import com.garvalix.model.Magazines;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** DynamoDB, Kinesis and S3 as the app calls them, through the AWS SDK to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CloudClassesTest {

    private Context context;
    private DynamoDB ddb;

    @Before
    public void setUp() {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        ddb = new DynamoDB(context);
    }

    @Test
    public void purchasesAndSubscriptionsRecordedForAUserComeBackOnlyAfterTheGivenTime() throws Exception {
        ApiServices api = EvrorexService.getNormalServicess();
        AutoLogin guest = api.guestLogin("device-cloud", "token", "en", "US", "android", "1", "15537").execute().body();
        String userId = Security.getD(guest.getUserId(), "");
        String uuid = Security.getD(guest.getUuid(), "");
        api.insertSingleIssuePurchase("1002", userId, "GoogleNS", "live", "{\"productId\":\"com.talvarex.evrorex.3.99\"}", "", "mobile", "acme").execute();
        api.insertSubscription("15537", "6", "9.99", "{\"productId\":\"com.evrorex.gold.1year\"}", userId, "", "live", "", "mobile", "acme").execute();

        assertEquals("1002", ddb.getPurchasedMagazines(uuid, "0").get(0).getIss_id());
        assertEquals(1, ddb.getSubscribedMagazines(uuid, "0").size());
        String later = "" + (System.currentTimeMillis() / 1000 + 3600);
        assertTrue(ddb.getPurchasedMagazines(uuid, later).isEmpty());
        assertTrue(ddb.getSubscribedMagazines(uuid, later).isEmpty());
    }

    @Test
    public void bookmarksAreInsertedReadAndDeletedWithTheirVersion() {
        Bookmarks bookmark = new Bookmarks();
        bookmark.setId("bk1");
        bookmark.setBp("4");
        bookmark.setMid("15537");
        bookmark.setIss_id("1001");
        ddb.insertBookmarks("uuid-bk", bookmark);
        ddb.insertBookmarkVersion("uuid-bk", "1746000100");

        ArrayList<Bookmarks> read = ddb.getBookmarks("uuid-bk");
        assertEquals(1, read.size());
        assertEquals("4", read.get(0).getBp());
        assertEquals("1001", read.get(0).getIss_id());
        assertEquals("1746000100", ddb.getBookmarkVersion("uuid-bk"));

        ddb.deleteBookmarks("uuid-bk", "bk1");
        assertTrue(ddb.getBookmarks("uuid-bk").isEmpty());
    }

    @Test
    public void aClippingIsInsertedListedAndDeleted() {
        ddb.insertClippings("c1", "1001", "15537", "front wheel", "3", "uuid-clip", "1746000200");
        ArrayList<Clippings> clips = ddb.getClippings("uuid-clip");
        assertEquals(1, clips.size());
        assertEquals("front wheel", clips.get(0).getNotes());
        assertEquals("1", clips.get(0).getStatus());

        ddb.deleteClipping("c1", "1001", "15537", "front wheel", "3", "uuid-clip", "1746000200");
        assertEquals("0", ddb.getClippings("uuid-clip").get(0).getStatus());
    }

    @Test
    public void theMagazineRecordGivesItsVersions() {
        ArrayList<Magazines> magazines = ddb.getMagazines("15537");
        assertEquals(1, magazines.size());
        assertEquals("2.0", magazines.get(0).getMmv());
        assertEquals("3.0", magazines.get(0).getMiv());
    }

    @Test
    public void aKinesisRecordReachesTheStream() throws Exception {
        new Kinesis(context).putMagazine("15537", "77", "Mobile", "Android", "1746000300", "US", "0", "0");
        List<String> records = StandInServer.kinesisRecords("magazine");
        for (int i = 0; i < 100 && records.isEmpty(); i++) {
            Thread.sleep(50);
            records = StandInServer.kinesisRecords("magazine");
        }
        assertEquals(1, records.size());
        assertTrue(records.get(0).contains("\"dateTime\":\"1746000300\""));
    }
}
