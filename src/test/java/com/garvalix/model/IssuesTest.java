package com.garvalix.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The getNsIssues reply as Retrofit's Gson converter reads it, and the order the issue lists are shown in. */
@RunWith(RobolectricTestRunner.class)
public class IssuesTest {

    @Test
    public void gsonFillsIssuesWithFormatsAndAdPagesAndSortPutsNewestFirst() {
        String reply = "{\"mag_iss_ver\":\"2.5\",\"edt_details\":["
                + issue("501", "March 2016", 1456790400L, "free")
                + "," + issue("503", "May 2016", 1462060800L, "3.99")
                + "," + issue("502", "April 2016", 1459468800L, "3.99") + "]}";
        IssueVersion version = new Gson().fromJson(reply, IssueVersion.class);
        assertEquals("2.5", version.getMag_iss_ver());
        ArrayList<Issues> issues = version.getEdt_details();
        assertEquals(3, issues.size());

        Issues march = issues.get(0);
        assertEquals("March 2016", march.getEditionName());
        assertEquals("free", march.getEditionPrice());
        assertEquals("1456790400", march.getEditionPublished());
        assertEquals("http://cdn/501/cover.jpg", march.getHighRes());
        assertEquals("http://toc/501.json", march.getIs_tocAvailable());
        assertEquals("", march.getDownloadPercentage());
        Formats pdf = march.getFormats().get(0);
        assertEquals("enc-path-501", pdf.getPath());
        assertEquals("48", pdf.getNumber_pages());
        assertEquals("1,2,3", pdf.getPreview());
        assertEquals("0", pdf.getIs_sei());
        AdvertisementPage ad = march.getAdvPages().get(0);
        assertEquals("4", ad.getPage());
        assertEquals("2", ad.getPagetype());

        Collections.sort(issues);
        assertEquals("503", issues.get(0).getEditionId());
        assertEquals("502", issues.get(1).getEditionId());
        assertEquals("501", issues.get(2).getEditionId());
    }

    private static String issue(String id, String name, long published, String price) {
        return "{\"editionId\":\"" + id + "\",\"editionName\":\"" + name + "\",\"editionDescription\":\"d\","
                + "\"editionImage\":\"http://cdn/" + id + "/thumb.jpg\",\"editionPrice\":\"" + price + "\","
                + "\"editionPriceIdentifier\":\"com.evrorex.issue." + id + "\",\"editionPublished\":" + published + ","
                + "\"highRes\":\"http://cdn/" + id + "/cover.jpg\",\"isSpecialIssue\":\"0\",\"ismagfly\":\"0\","
                + "\"is_tocAvailable\":\"http://toc/" + id + ".json\","
                + "\"advPages\":[{\"page\":\"4\",\"pagetype\":\"2\",\"title\":\"Ad\",\"url\":\"http://ads/" + id + "\"}],"
                + "\"formats\":[{\"format_type\":\"1\",\"path\":\"enc-path-" + id + "\",\"bucketname\":\"enc-bucket\",\"issthree\":\"0\","
                + "\"is_sei\":\"0\",\"number_pages\":\"48\",\"preview\":\"1,2,3\",\"is_rht_lft\":\"0\"}]}";
    }
}
