package com.evrorex.motorcyclistmagazine;

import static com.evrorex.motorcyclistmagazine.DownloadJobsTest.card;
import static com.evrorex.motorcyclistmagazine.DownloadJobsTest.find;
import static com.evrorex.motorcyclistmagazine.DownloadJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrorex.standin.StandInServer;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.view.CustomScrollView;
import com.garvalix.view.IssueView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A download in progress is stopped from its card and resumed from On my device; after a restart On my device shows it complete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStopResumeTest {

    private static IssueView march(MainActivity main) {
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.runUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null));
        ((CustomScrollView) find(root, v -> v instanceof CustomScrollView)).scrollTo(0, 100000);
        if (!AppDriver.runUntil(() -> card(root, "March 2025") != null)) {
            main.checkForLoadMore(); // what the scroll does when it cannot scroll further
            assertTrue(AppDriver.runUntil(() -> card(root, "March 2025") != null));
        }
        return card(root, "March 2025");
    }

    private static int pages(File dir) {
        String[] pdfs = dir.list((d, name) -> name.endsWith(".pdf"));
        return pdfs == null ? 0 : pdfs.length;
    }

    @Test
    public void aDownloadStoppedFromItsCardResumesFromOnMyDeviceAndStaysCompleteAfterARestart() {
        StandInServer.holdPagesFrom(3); // the server answers pages 1 and 2, and page 3 only when released
        try {
            DownloadJobsTest.register();
            MainActivity main = AppDriver.launch();
            IssueView march = march(main);
            View download = (View) ((View) find(march, v -> v instanceof ProgressBar)).getParent();
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            File dir = new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/15537/15537/1001");

            download.performClick();
            DownloadJobsTest.runService(service);
            assertTrue(AppDriver.runUntil(() -> find(march, text("50% Downloading")) != null));

            download.performClick(); // stop
            DownloadJobsTest.runService(service);
            assertTrue(AppDriver.runUntil(() -> find(march, text("50% Downloaded")) != null));
            assertEquals(2, pages(dir));
            StandInServer.releasePages();

            // On my device shows it at 50%; its progress area resumes it: the pages there are kept, the rest fetched
            ViewPager pager = main.findViewById(R.id.viewPager);
            pager.setCurrentItem(3);
            assertTrue(AppDriver.runUntil(() -> main.findViewById(R.id.onMyDeviceGrid) != null));
            View row = ((GridView) main.findViewById(R.id.onMyDeviceGrid)).getChildAt(0);
            assertEquals("50%", ((TextView) row.findViewById(R.id.mPercentage)).getText().toString());
            row.findViewById(R.id.lay1).performClick();
            DownloadJobsTest.runService(service);
            assertTrue(AppDriver.runUntil(() -> find(march, text("100% Downloaded")) != null));
            assertEquals(4, pages(dir));
        } finally {
            StandInServer.releasePages();
        }

        // the app starts again: On my device shows the issue downloaded in full
        MainActivity again = AppDriver.launch();
        ViewPager pager = again.findViewById(R.id.viewPager);
        assertTrue(AppDriver.runUntil(() -> pager.getAdapter() != null));
        pager.setCurrentItem(3);
        assertTrue(AppDriver.runUntil(() -> again.findViewById(R.id.onMyDeviceGrid) != null));
        View row = ((GridView) again.findViewById(R.id.onMyDeviceGrid)).getChildAt(0);
        assertEquals("March 2025", ((TextView) row.findViewById(R.id.mTxtIssueName)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.mDownComplete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.mPercentage).getVisibility());
    }
}
