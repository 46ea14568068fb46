package com.garvalix.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.evrorex.standin.StandInServer;
import com.garvalix.db.DbHelper;
import com.garvalix.db.DbStructure;
import com.garvalix.model.Interactive;
import com.garvalix.model.MagazineMetaData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad campaign, fetched from the stand-in ad server, ends up where the reader reads it. */
@RunWith(RobolectricTestRunner.class)
public class GetAdCampaignTest {

    @Test
    public void storesTheCampaignsInteractiveAdsForTheReader() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        DbHelper db = new DbHelper(context);
        db.open();
        ContentValues user = new ContentValues();
        user.put("uuid", "u-42");
        user.put("country_code", "GB");
        db.insert_UserDetails(user);
        db.insertMagazineMetaData("15537", new MagazineMetaData());

        new GetAdCampaign(context, "15537", "1001");
        for (int i = 0; i < 1000 && db.getAdCampaigns("15537").isEmpty(); i++)
            Thread.sleep(10);

        ArrayList<Interactive> ads = db.getAdCampaigns("15537");
        assertEquals(1, ads.size());
        assertEquals("c81", ads.get(0).getCampid());
        assertEquals("2", ads.get(0).getAdafter());
        assertEquals("2", ads.get(0).getPage());
        assertEquals("Ride Safe helmets", ads.get(0).getTitle());
        assertTrue(ads.get(0).getPath(), ads.get(0).getPath().endsWith("/ads/c81.zip"));
    }

    @Test
    public void anErrorFromTheAdServerKeepsTheStoredAds() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        DbHelper db = new DbHelper(context);
        db.insertMagazineMetaData("15537", new MagazineMetaData());
        db.insertMagazineMetaData("15538", new MagazineMetaData());
        ContentValues stored = new ContentValues();
        stored.put(DbStructure.GetAdCampaigns.MID, "15538");
        stored.put(DbStructure.GetAdCampaigns.CAMPID, "c70");
        db.getDB().insert(DbStructure.TableNames.CAMPAGIN_TABLE, null, stored);

        new GetAdCampaign(context, "15538", "901"); // the ad server knows no 15538: it answers 404
        new GetAdCampaign(context, "15537", "1001"); // runs after it
        for (int i = 0; i < 1000 && db.getAdCampaigns("15537").isEmpty(); i++)
            Thread.sleep(10);

        assertEquals(1, db.getAdCampaigns("15537").size());
        assertEquals("c70", db.getAdCampaigns("15538").get(0).getCampid());
    }
}
