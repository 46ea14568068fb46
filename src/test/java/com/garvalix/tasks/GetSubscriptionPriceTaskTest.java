package com.garvalix.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvalix.model.DefaultPrice;
import com.garvalix.model.SubscriptionPriceNew;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price task against a getNsSubscriptionPrice_vfive server reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class GetSubscriptionPriceTaskTest {

    private HttpServer server;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/services/mobile/v4/newsstand/getNsSubscriptionPrice_vfive.php", exchange -> {
            asked.add(exchange.getRequestURI().getHost() + " " + exchange.getRequestURI().getQuery());
            byte[] body = ("{\"defaultPrice\":["
                    + "{\"subscriptionIdentifier\":\"motor_1y\",\"subscriptionPrice\":\"29.99\",\"subscriptionDuration\":\"1 Year\",\"numberOfIssues\":\"12\",\"freeTrialDays\":\"7\"},"
                    + "{\"subscriptionIdentifier\":\"motor_3m\",\"subscriptionPrice\":\"9.99\",\"subscriptionDuration\":\"3 Months\",\"numberOfIssues\":\"3\",\"freeTrialDays\":\"0\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().equals("mid=15537") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private List<Object> fetch(String magazineId) throws InterruptedException {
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
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers;
    }

    @Test
    public void replyBecomesThePriceRowsAndAMissingMagazineAFailure() throws Exception {
        List<Object> answers = fetch("15537");
        assertEquals("dev.newsstand.example mid=15537", asked.get(0));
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
