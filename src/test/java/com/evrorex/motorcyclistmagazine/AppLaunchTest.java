package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: from the launcher icon, the splash fetches the store and rates, and the main screen shows the server's catalogue. */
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
}
