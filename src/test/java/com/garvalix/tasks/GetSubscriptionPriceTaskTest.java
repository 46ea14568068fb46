package com.garvalix.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.evrorex.standin.StandInServer;
import com.garvalix.model.DefaultPrice;
import com.garvalix.model.SubscriptionPriceNew;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The price task against the stand-in newsstand's getNsSubscriptionPrice_vfive. */
@RunWith(RobolectricTestRunner.class)
public class GetSubscriptionPriceTaskTest {

    private static void runMainLooperUntil(List<?> answers) throws InterruptedException {
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<Object> fetch(String magazineId) throws InterruptedException {
        final List<Object> answers = new ArrayList<>();
        new GetSubscriptionPriceTask(magazineId) {
            @Override
            public void onSubscriptionPriceSuccess(SubscriptionPriceNew subscriptionPriceNew) {
                answers.add(subscriptionPriceNew);
            }

            @Override
            public void onSubscriptionPriceFailure() {
                answers.add("failure");
            }
        };
        runMainLooperUntil(answers);
        return answers;
    }

    @Test
    public void replyBecomesThePriceRowsAndAnUnknownMagazineAFailure() throws Exception {
        StandInServer.start();
        DefaultPrice[] rows = ((SubscriptionPriceNew) fetch("15537").get(0)).getDefaultPrice();
        assertEquals(2, rows.length);
        assertEquals("com.evrorex.gold.1year", rows[0].getSubscriptionIdentifier());
        assertEquals("1 Year", rows[0].getSubscriptionDuration());
        assertEquals("29.99", rows[0].getSubscriptionPrice());
        assertEquals("12", rows[0].getNumberOfIssues());
        assertEquals("7", rows[1].getFreeTrialDays());

        assertEquals("failure", fetch("999").get(0));
    }

    /** The screen ClaimFreeTrial reports to (MainActivity in the app). */
    static class Screen extends ContextWrapper implements ISubscribePriceClick {
        final List<String> offers = new ArrayList<>();

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onPriceClick(String subId, String duration, String price, boolean isPaymentThroughGoogle) {
            offers.add(subId + " " + duration + " " + price + " " + isPaymentThroughGoogle);
        }
    }

    @Test
    public void theFreeTrialOfferIsTheFirstPriceWithTrialDays() throws Exception {
        StandInServer.start();
        Screen screen = new Screen();
        new ClaimFreeTrial(screen, "15537", null);
        runMainLooperUntil(screen.offers);
        assertEquals("com.evrorex.gold.1month 1 Month 3.49 false", screen.offers.get(0));
    }
}
