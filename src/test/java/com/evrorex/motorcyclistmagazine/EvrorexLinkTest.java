package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Evrorex Inc." on the main screen opens the Evrorex newsstand app when it is installed, else its store page. */
@RunWith(RobolectricTestRunner.class)
public class EvrorexLinkTest {

    @Test
    public void theLinkOpensTheStorePageThenTheInstalledApp() {
        MainActivity main = AppDriver.launch();
        assertTrue(AppDriver.runUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null));
        main.findViewById(R.id.evrorex_inc).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.talvarex.evrorex", store.getData().getQueryParameter("id"));

        PackageInfo evrorex = new PackageInfo();
        evrorex.packageName = "com.talvarex.evrorex";
        shadowOf(main.getPackageManager()).installPackage(evrorex);
        ComponentName launcher = new ComponentName("com.talvarex.evrorex", "com.talvarex.evrorex.SplashActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        main.findViewById(R.id.powered_by).performClick();
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
    }
}
