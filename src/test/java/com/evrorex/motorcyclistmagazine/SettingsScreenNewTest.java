package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evrorex.standin.StandInServer;
import com.garvalix.db.DbHelper;
import com.garvalix.model.AutoLogin;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coupons redeemed in SettingsScreenNew against the stand-in newsstand. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenNewTest {

    private String messageAfterAnswer(TextView message) throws InterruptedException {
        for (int i = 0; i < 1000 && message.getText().toString().equals("Please wait…"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message.getText().toString();
    }

    @Test
    public void pushedCouponIsRedeemedOnceAndABadOneRefused() throws Exception {
        StandInServer.start();
        AutoLogin guest = EvrorexService.getNormalServicess().guestLogin("device-" + System.nanoTime(), "", "en", "US",
                "android", "1", "15537").execute().body();
        ContentValues user = new ContentValues();
        user.put("user_id", Security.getD(guest.getUserId(), ""));
        user.put("uuid", Security.getD(guest.getUuid(), ""));
        new DbHelper(RuntimeEnvironment.getApplication()).insert_UserDetails(user);

        Intent push = new Intent(RuntimeEnvironment.getApplication(), SettingsScreenNew.class).putExtra("couponCode", "RIDEMONTH");
        SettingsScreenNew settings = Robolectric.buildActivity(SettingsScreenNew.class, push).setup().get();
        TextView message = settings.findViewById(R.id.settings_coupon_message);
        assertEquals("Your coupon is redeemed.", messageAfterAnswer(message));

        EditText coupon = settings.findViewById(R.id.settings_coupon);
        coupon.setText("RIDEMONTH");
        settings.findViewById(R.id.settings_redeem).performClick();
        assertEquals("You have already used this coupon.", messageAfterAnswer(message));

        coupon.setText("OLDCODE");
        settings.findViewById(R.id.settings_redeem).performClick();
        assertEquals("This coupon is not valid.", messageAfterAnswer(message));
    }
}
