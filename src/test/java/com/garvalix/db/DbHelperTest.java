package com.garvalix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.garvalix.model.Bookmarks;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.IssueVersion;
import com.garvalix.model.Issues;
import com.garvalix.model.OnMyDevice;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.SubscribedMagazines;
import com.garvalix.model.UserDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Round trips through the local database the way the screens and the sync use it. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private static final String MAG = "15537";
    private static final String UUID = "uuid-7";

    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        db.close();
    }

    @Test
    public void userDetailsAreOneRowUpdatedByEachPartialInsert() {
        assertTrue(db.getDB().isOpen());
        assertEquals("", db.getUserDetails().getUserID());

        ContentValues store = new ContentValues();
        store.put("store_id", "4");
        store.put("country_code", "GB");
        db.insert_UserDetails(store);
        ContentValues login = new ContentValues();
        login.put("user_id", "42");
        login.put("uuid", UUID);
        db.insert_UserDetails(login);

        DbHelper other = new DbHelper(RuntimeEnvironment.getApplication()); // as another screen opens it
        UserDetails user = other.getUserDetails();
        other.close();
        assertEquals("42", user.getUserID());
        assertEquals(UUID, user.getUuID());
        assertEquals("4", user.getStoreID());
        assertEquals("GB", user.getCountry_Code());
        assertEquals("", user.getIsPublisher());
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getDB(), DbStructure.TableNames.USER_DETAILS));
    }

    @Test
    public void purchasesAndSubscriptionsFromSyncGiveTheEntitlement() {
        ArrayList<PurchasedMagazine> purchases = new ArrayList<>(Arrays.asList(
                purchase("501", MAG), purchase("502", MAG), purchase("900", "777")));
        db.insert_Purchase_Magazines(purchases);
        db.insert_Purchase_Magazines(purchases); // the next sync brings the same items again
        assertEquals(Arrays.asList("501", "502"), db.getPurchasedIssue(UUID, MAG));
        assertTrue(db.getPurchasedIssue("someone-else", MAG).isEmpty());

        SubscribedMagazines sub = new SubscribedMagazines();
        sub.setId("s1");
        sub.setMid(MAG);
        sub.setUid(UUID);
        sub.setAd("1450000000");
        sub.setSd("1450000000");
        sub.setEd("1481622400");
        db.insert_Subscribed_Magazines(new ArrayList<>(Arrays.asList(sub)));
        db.insert_Subscribed_Magazines(new ArrayList<>(Arrays.asList(sub)));

        ArrayList<GetSubscriptionDates> dates = db.getSubscriptionDates(UUID, MAG);
        assertEquals(1, dates.size());
        Long published = 1459468800L; // as MainActivity.getPurchaseList compares an issue's date
        assertEquals(1, published.compareTo(dates.get(0).getStartDate()));
        assertEquals(-1, published.compareTo(dates.get(0).getEndDate()));
        assertTrue(db.getSubscriptionDates(UUID, "777").isEmpty());
    }

    @Test
    public void issuesWithFormatsFromGetNsIssuesReadBackForTheListAndTheReader() {
        IssueVersion reply = new Gson().fromJson("{\"mag_iss_ver\":\"2.5\",\"edt_details\":["
                + issue("501", 1456790400L) + "," + issue("503", 1462060800L) + "," + issue("502", 1459468800L) + "]}",
                IssueVersion.class);
        db.insertissueVersion(MAG, reply.getMag_iss_ver());
        db.insertIssueDetails(MAG, "0", reply.getEdt_details());
        db.insertIssueDetails(MAG, "0", reply.getEdt_details()); // fetched again: no duplicates
        db.insertIssueDetails(MAG, "1", new Gson().fromJson("{\"edt_details\":[" + issue("601", 1460000000L) + "]}",
                IssueVersion.class).getEdt_details());
        db.updateIsuuePercentage(MAG, "502", "1", "100", "");

        assertEquals(2.5f, Float.parseFloat(db.getIssueVersion(MAG)), 0f);
        ArrayList<Issues> issues = db.getMagazineIssue(MAG, "1", "0", "");
        assertEquals(3, issues.size());
        assertEquals("503", issues.get(0).getEditionId());
        assertEquals("501", issues.get(2).getEditionId());
        assertEquals("0", issues.get(0).getDownloadPercentage());
        assertEquals("100", issues.get(1).getDownloadPercentage());
        assertEquals("Issue 503", issues.get(0).getEditionName());
        assertEquals("3.99", issues.get(0).getEditionPrice());
        assertEquals(1, issues.get(0).getFormats().size());
        assertEquals("4", issues.get(0).getAdvPages().get(0).getPage());
        assertEquals("http://toc/503.json", issues.get(0).getIs_tocAvailable());
        assertEquals("601", db.getMagazineIssue(MAG, "1", "1", "").get(0).getEditionId());
        assertEquals(3, db.getMagazineIssue(MAG, "0", "").size());

        Issues reader = db.getMagazineIssue(MAG, "0", "502").get(0);
        assertEquals("1459468800", reader.getEditionPublished());
        assertEquals("enc-path-502", reader.getFormats().get(0).getPath());
        assertEquals("1,2,3", reader.getFormats().get(0).getPreview());
        assertEquals("48", reader.getFormats().get(0).getNumber_pages());
        assertEquals("1", reader.getFormats().get(0).getIs_sei());
        assertEquals("enc-bucket", reader.getFormats().get(0).getBucketname());

        db.delete_IssueTable_Updation();
        assertTrue(db.getMagazineIssue(MAG, "1", "0", "").isEmpty());
    }

    @Test
    public void bookmarkAddAndDeleteLeavePendingSyncRows() {
        Bookmarks older = bookmark("b1", "12", "1450000000");
        Bookmarks newer = bookmark("b2", "20", "1460000000");
        for (Bookmarks b : Arrays.asList(older, newer)) { // as MuPDFActivity adds one
            ArrayList<Bookmarks> one = new ArrayList<>(Arrays.asList(b));
            db.deleterow_BookmarkSubTable(b.getId());
            db.insert_BookmarkSub(one, "1");
            db.insert_Bookmarks(one);
        }
        ArrayList<Bookmarks> shown = db.getBookmarks(UUID, MAG, "");
        assertEquals("b2", shown.get(0).getId());
        assertEquals("b1", shown.get(1).getId());
        assertEquals("20", shown.get(0).getPi());
        assertEquals(2, db.getBookmarks(UUID, MAG, "501").size());
        assertTrue(db.getBookmarks(UUID, MAG, "502").isEmpty());
        assertEquals(2, db.getBookmarkSub(UUID, "1").size());

        db.deleterow_BookmarkSubTable("b1"); // as BookmarksFragment deletes one
        db.insert_BookmarkSub(new ArrayList<>(Arrays.asList(older)), "2");
        db.deleterow_BookmarkTable("b1");
        assertEquals(1, db.getBookmarks(UUID, MAG, "").size());
        assertEquals("b2", db.getBookmarkSub(UUID, "1").get(0).getId());
        assertEquals("b1", db.getBookmarkSub(UUID, "2").get(0).getId());

        db.delete_BookmarkSubTable(); // as SyncUserData does after sending them
        db.delete_BookmarkTable();
        assertTrue(db.getBookmarkSub(UUID, "2").isEmpty());
        assertTrue(db.getBookmarks(UUID, MAG, "").isEmpty());
    }

    @Test
    public void onMyDeviceRowFollowsDownloadAndRemoval() {
        db.insertOnMyDev(MAG, "502", "1", "Mar 01, 2016", "April 2016", "Motorcyclist", "1", "1456790400000", "", "4");
        db.updateIsuuePercentage(MAG, "502", "1", "40", "");
        db.insertOnMyDev(MAG, "502", "1", "Mar 02, 2016", "April 2016", "Motorcyclist", "1", "1456876800000", "", "4");

        ArrayList<OnMyDevice> onDevice = db.getOnMyDev();
        assertEquals(1, onDevice.size());
        assertEquals("502", onDevice.get(0).getEid());
        assertEquals("Motorcyclist", onDevice.get(0).getMn());
        assertEquals("April 2016", onDevice.get(0).getEn());
        assertEquals("Mar 02, 2016", onDevice.get(0).getLastreadissue());
        assertEquals("40", onDevice.get(0).getDownloadPercentage());

        db.updateIsuuePercentage(MAG, "502", "1", "100", "");
        assertEquals("100", db.getOnMyDev().get(0).getDownloadPercentage());

        db.removeOnMyDevRow("502"); // as MainActivity deletes a download
        db.updateIsuuePercentage(MAG, "502", "1", "0", "0");
        assertTrue(db.getOnMyDev().isEmpty());
    }

    private static PurchasedMagazine purchase(String issueId, String magId) {
        PurchasedMagazine p = new PurchasedMagazine();
        p.setIss_id(issueId);
        p.setMid(magId);
        p.setUid(UUID);
        p.setAd("1456790400");
        return p;
    }

    private static Bookmarks bookmark(String id, String page, String date) {
        Bookmarks b = new Bookmarks();
        b.setId(id);
        b.setUid(UUID);
        b.setMid(MAG);
        b.setIss_id("501");
        b.setPi(page);
        b.setBd(date);
        b.setTit("Motorcyclist");
        return b;
    }

    private static String issue(String id, long published) {
        return "{\"editionId\":\"" + id + "\",\"editionName\":\"Issue " + id + "\",\"editionPrice\":\"3.99\","
                + "\"editionPublished\":" + published + ",\"is_tocAvailable\":\"http://toc/" + id + ".json\","
                + "\"advPages\":[{\"page\":\"4\",\"pagetype\":\"2\",\"title\":\"Ad\",\"url\":\"http://ads/" + id + "\"}],"
                + "\"formats\":[{\"format_type\":\"1\",\"path\":\"enc-path-" + id + "\",\"bucketname\":\"enc-bucket\","
                + "\"issthree\":\"0\",\"is_sei\":\"1\",\"number_pages\":\"48\",\"preview\":\"1,2,3\",\"is_rht_lft\":\"0\"}]}";
    }
}
