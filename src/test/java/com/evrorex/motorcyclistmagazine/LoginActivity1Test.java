package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrorex.standin.StandInServer;
import com.garvalix.db.DbHelper;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering and signing in through LoginActivity1 against the stand-in newsstand. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivity1Test {

    private final String email = "rider" + System.nanoTime() + "@example.com";

    @Before
    public void startServer() {
        StandInServer.start();
    }

    /** Fills the form (register: from an issue, the form opens on a new account) and waits for the answer. */
    private LoginActivity1 submit(boolean register, String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity1.class);
        if (register) {
            intent.putExtra("fromIssueActivity", "IssueScreen");
        }
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class, intent).setup().get();
        if (register) {
            ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        }
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        TextView error = login.findViewById(R.id.login_error);
        for (int i = 0; i < 3000 && !login.isFinishing() && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return login;
    }

    private UserDetails storedUser() {
        return new DbHelper(RuntimeEnvironment.getApplication()).getUserDetails();
    }

    private void signOut() {
        ContentValues values = new ContentValues();
        values.put("user_id", "");
        values.put("uuid", "");
        new DbHelper(RuntimeEnvironment.getApplication()).insert_UserDetails(values);
    }

    @Test
    public void registerThenSignInStoresTheUserAndReturns111() throws Exception {
        LoginActivity1 login = submit(true, "s3cret");
        assertTrue(login.isFinishing());
        assertEquals(111, shadowOf(login).getResultCode());
        String userId = storedUser().getUserID();
        assertTrue(userId.matches("\\d+"));
        assertEquals("Ada", storedUser().getUsrFName());

        signOut();
        login = submit(false, "s3cret");
        assertEquals(111, shadowOf(login).getResultCode());
        UserDetails user = storedUser();
        assertEquals(userId, user.getUserID());
        assertEquals(email, user.getUsrEmail());
        assertEquals(user.getUuID(), Utility.SharedPreferenceUtility.getInstance(login).getString("uuid"));
        assertEquals("false", Utility.SharedPreferenceUtility.getInstance(login).getString("sync"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheErrorAndStoresNothing() throws Exception {
        submit(true, "s3cret");
        signOut();

        LoginActivity1 login = submit(false, "wrong");
        assertFalse(login.isFinishing());
        assertEquals("Wrong e-mail or password.", ((TextView) login.findViewById(R.id.login_error)).getText().toString());
        assertEquals("", storedUser().getUserID());

        login = submit(false, "");
        assertEquals("Please enter your password.", ((TextView) login.findViewById(R.id.login_error)).getText().toString());
        assertEquals("", storedUser().getUserID());
    }
}
