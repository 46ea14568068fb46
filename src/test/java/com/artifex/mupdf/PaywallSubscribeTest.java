package com.artifex.mupdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evrorex.motorcyclistmagazine.AppDriver;
import com.evrorex.motorcyclistmagazine.LoginActivity1;
import com.evrorex.motorcyclistmagazine.MainActivity;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.googleinappbilling.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Subscribing from the paywall page of an issue's preview records the subscription and opens the issue in full. */
@RunWith(RobolectricTestRunner.class)
public class PaywallSubscribeTest {

    @Test
    public void aSubscriptionBoughtOnThePaywallReadsTheIssueInFull() {
        MainActivity main = AppDriver.launch();
        ReadingJobsTest.tap(main, "Preview");
        MuPDFActivity reader = ReadingJobsTest.reader(main);

        // signed in first (the reader's bookmark asks for it), the preview still ends at the paywall
        ReadingJobsTest.turnTo(reader, 0);
        reader.findViewById(R.id.bookmarklay).performClick();
        Intent login = ReadingJobsTest.started(LoginActivity1.class);
        Activity signedIn = ReadingJobsTest.register(login);
        shadowOf(reader).receiveResult(login, shadowOf(signedIn).getResultCode(), shadowOf(signedIn).getResultIntent());
        reader = ReadingJobsTest.reopened(main, reader);
        assertEquals(Arrays.asList("page 1", "page 2", "subscribe"), ReadingJobsTest.pagesShown(reader));

        // Google Play lists the month and holds it; the paywall's subscribe button lists the plans, Play's month is bought
        IabHelper.setSkuPrice("com.evrorex.gold.1month", "$3.49");
        IabHelper.setPurchase("com.evrorex.gold.1month", IabHelper.ITEM_TYPE_SUBS);
        reader.findViewById(R.id.mBtnSubscribe_Reader).performClick();
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_offer_buy_button) != null));
        String plans = AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(plans, plans.contains("$3.49"));
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_offer_buy_button).performClick();
        reader = ReadingJobsTest.reopened(main, reader);

        DbHelper db = new DbHelper(main);
        assertEquals(1, db.getSubscriptionDates(db.getUserDetails().getUuID(), "15537").size());
        assertEquals(Arrays.asList("page 1", "page 2", "page 3", "ad", "page 4"), ReadingJobsTest.pagesShown(reader));
        IabHelper.setSkuPrice("com.evrorex.gold.1month", null);
        IabHelper.setPurchase("com.evrorex.gold.1month", null);
    }
}
