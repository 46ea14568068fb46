package com.evrorex.motorcyclistmagazine;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (see README): the app from its launcher icon to the main screen, and what that screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity main = AppDriver.launch();
        AppDriver.runUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null || main.findViewById(R.id.main_failure_layout).isShown());
        System.out.println("---- the main screen shows ----");
        System.out.print(AppDriver.visibleTexts(main.getWindow().getDecorView()));
    }
}
