package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garvalix.db.DbHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A coupon redeemed in SettingsScreenNew against an availpromo server reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenNewTest {

    private HttpServer server;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/services/mobile/v4/nl/availpromo.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            asked.add(query);
            String reply = query.contains("coupon_code=RIDE2026")
                    ? "{\"status\":\"1\",\"msg\":\"Coupon redeemed: one month free.\"}"
                    : "{\"status\":\"0\",\"msg\":\"This coupon is not valid.\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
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

    private String messageAfterAnswer(TextView message, int answers) throws InterruptedException {
        for (int i = 0; i < 1000 && asked.size() < answers; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 100 && message.getText().toString().equals("Please wait…"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message.getText().toString();
    }

    @Test
    public void couponFromThePushIsRedeemedAndABadOneRefused() throws Exception {
        ContentValues user = new ContentValues();
        user.put("user_id", "4242");
        user.put("uuid", "u-4242");
        user.put("usr_email", "rider@example.com");
        new DbHelper(RuntimeEnvironment.getApplication()).insert_UserDetails(user);

        Intent push = new Intent(RuntimeEnvironment.getApplication(), SettingsScreenNew.class).putExtra("couponCode", "RIDE2026");
        SettingsScreenNew settings = Robolectric.buildActivity(SettingsScreenNew.class, push).setup().get();
        TextView message = settings.findViewById(R.id.settings_coupon_message);
        assertEquals("Coupon redeemed: one month free.", messageAfterAnswer(message, 1));
        assertEquals("uid=4242&coupon_code=RIDE2026&uuid=u-4242&lan=en&ns=1&mid=15537", asked.get(0));

        ((EditText) settings.findViewById(R.id.settings_coupon)).setText("NOPE");
        settings.findViewById(R.id.settings_redeem).performClick();
        assertEquals("This coupon is not valid.", messageAfterAnswer(message, 2));
    }
}
