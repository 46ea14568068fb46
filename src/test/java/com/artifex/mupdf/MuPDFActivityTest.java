package com.artifex.mupdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evrorex.standin.StandInServer;
import com.garvalix.db.DbHelper;
import com.garvalix.model.AutoLogin;
import com.talvarex.evrorex.amazon.DynamoDB;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reader opens issue 1002 (3 pages, preview "1") stored the way MainActivity stores it, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MuPDFActivityTest {
    private static final String MAG = "15537", ISSUE = "1002";
    private final Context context = RuntimeEnvironment.getApplication();
    private DbHelper db;
    private String uid, uuid;

    @Before
    public void storeIssueAndUser() throws Exception {
        StandInServer.start();
        db = new DbHelper(context);
        db.open();
        ApiServices cloud = EvrorexService.getCloudFrontServices();
        db.insertMagazineMetaData(MAG, cloud.getMagazineMetaData(MAG, "1.0", "android").execute().body());
        db.insertIssueDetails(MAG, "0", cloud.getIssues(MAG, "1.0", "android").execute().body().getEdt_details());
        AutoLogin guest = EvrorexService.getNormalServicess().guestLogin("reader", "token", "en", "US", "android", "1", MAG).execute().body();
        uid = Security.getD(guest.getUserId(), "");
        uuid = Security.getD(guest.getUuid(), "");
        ContentValues user = new ContentValues();
        user.put("user_id", uid);
        user.put("uuid", uuid);
        db.insert_UserDetails(user);
    }

    @Test
    public void previewShowsThePreviewPagesThenTheSubscribePage() throws Exception {
        assertEquals(Arrays.asList("page 1", "subscribe"), pagesShown());
    }

    @Test
    public void aPurchaseRecordedForTheUserShowsEveryPage() throws Exception {
        String receipt = "{\"productId\":\"com.evrorex.issue.1002\",\"purchaseState\":0}";
        EvrorexService.getNormalServicess().insertSingleIssuePurchase(ISSUE, uid, "GoogleNS", "live", receipt, "", "mobile", "x").execute();
        db.insert_Purchase_Magazines(new DynamoDB(context).getPurchasedMagazines(uuid, "0"));
        assertEquals(Arrays.asList("page 1", "page 2", "page 3"), pagesShown());
    }

    /** Opens the reader as MainActivity does and turns its pages: each shows its downloaded page or the subscribe page. */
    private List<String> pagesShown() throws Exception {
        Intent intent = new Intent(context, MuPDFActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra("magazineName", "Motorcyclist").putExtra("magazineId", MAG).putExtra("editionId", ISSUE)
                .putExtra("hasToShowSubscription", true);
        MuPDFActivity reader = Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();
        ReaderView pages = (ReaderView) ((ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; ; i++) {
            pages.setDisplayedViewIndex(i);
            if (pages.getDisplayedViewIndex() != i) {
                return shown;
            }
            for (int wait = 0; wait < 500 && !shows(pages.getDisplayedView()); wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View v = pages.getDisplayedView();
            shown.add(v instanceof SubscribeViewLayout ? "subscribe"
                    : shows(v) ? "page " + (((MuPDFPageView) v).getPageNumber() + 1) : "blank page");
        }
    }

    private static boolean shows(View v) {
        return v instanceof SubscribeViewLayout || v instanceof MuPDFPageView && ((MuPDFPageView) v).mEntireBm.getBm() != null;
    }
}
