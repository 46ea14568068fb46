package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the launcher icon, the splash fetches the store and rates, and the main screen shows the server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void theMainScreenShowsTheTabsAndTheLatestIssueWithItsPrice() {
        MainActivity main = AppDriver.launch();
        assertTrue(AppDriver.runUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null));

        String screen = AppDriver.visibleTexts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Issues\nSpecial Issues\nArticles\nOn My Device\nClips\nBookmarks\nOther Magazines\nLive\n"));
        assertTrue(screen, screen.contains("$ 3.99\nMay 2025\n"));
        assertTrue(screen, screen.contains("Previous Issues\nApril 2025\n"));
    }

    /** Signed out, the Clips tab asks the user to log in, and its button opens the sign-in screen. */
    @Test
    public void signedOutTheClipsTabAsksToLogIn() {
        MainActivity main = AppDriver.launch();
        View screen = main.getWindow().getDecorView();
        assertTrue(AppDriver.runUntil(() -> StoreJobsTest.text(screen, "Clips") != null));
        StoreJobsTest.text(screen, "Clips").performClick();
        assertTrue(AppDriver.runUntil(() -> StoreJobsTest.text(screen, main.getString(R.string.login_to_see_clips)) != null));
        TextView logIn = main.findViewById(R.id.mBtnLogClippingFrag);
        assertTrue(logIn.isShown() && logIn.getText().toString().equals(main.getString(R.string.login)));
        logIn.performClick();
        assertEquals(LoginActivity1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
