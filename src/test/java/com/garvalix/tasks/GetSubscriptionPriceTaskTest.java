package com.garvalix.tasks;

import static org.junit.Assert.assertEquals;

import com.garvalix.model.DefaultPrice;
import com.garvalix.model.SubscriptionPriceNew;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price task against a getNsSubscriptionPrice_vfive server. */
@RunWith(RobolectricTestRunner.class)
public class GetSubscriptionPriceTaskTest {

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
        ProxiedServer.runMainLooperUntil(() -> !answers.isEmpty());
        return answers;
    }

    @Test
    public void replyBecomesThePriceRowsAndAMissingMagazineAFailure() throws Exception {
        try (ProxiedServer server = new ProxiedServer().serve("/services/mobile/v4/newsstand/getNsSubscriptionPrice_vfive.php", "mid=15537",
                "{\"defaultPrice\":["
                + "{\"subscriptionIdentifier\":\"motor_1y\",\"subscriptionPrice\":\"29.99\",\"subscriptionDuration\":\"1 Year\",\"numberOfIssues\":\"12\",\"freeTrialDays\":\"7\"},"
                + "{\"subscriptionIdentifier\":\"motor_3m\",\"subscriptionPrice\":\"9.99\",\"subscriptionDuration\":\"3 Months\",\"numberOfIssues\":\"3\",\"freeTrialDays\":\"0\"}]}")) {
            List<Object> answers = fetch("15537");
            assertEquals("http://dev.newsstand.example/services/mobile/v4/newsstand/getNsSubscriptionPrice_vfive.php?mid=15537", server.asked.get(0));
            DefaultPrice[] rows = ((SubscriptionPriceNew) answers.get(0)).getDefaultPrice();
            assertEquals(2, rows.length);
            assertEquals("motor_1y", rows[0].getSubscriptionIdentifier());
            assertEquals("1 Year", rows[0].getSubscriptionDuration());
            assertEquals("29.99", rows[0].getSubscriptionPrice());
            assertEquals("7", rows[0].getFreeTrialDays());
            assertEquals("3", rows[1].getNumberOfIssues());

            assertEquals("failure", fetch("999").get(0));
        }
    }
}
