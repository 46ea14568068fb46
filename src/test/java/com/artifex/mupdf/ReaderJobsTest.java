package com.artifex.mupdf;

import static com.artifex.mupdf.ReadingJobsTest.buy;
import static com.artifex.mupdf.ReadingJobsTest.docView;
import static com.artifex.mupdf.ReadingJobsTest.pagesShown;
import static com.artifex.mupdf.ReadingJobsTest.reader;
import static com.artifex.mupdf.ReadingJobsTest.readerRequest;
import static com.artifex.mupdf.ReadingJobsTest.readerScreen;
import static com.artifex.mupdf.ReadingJobsTest.register;
import static com.artifex.mupdf.ReadingJobsTest.reopened;
import static com.artifex.mupdf.ReadingJobsTest.started;
import static com.artifex.mupdf.ReadingJobsTest.turnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.DeleteItemRequest;
import com.evrorex.motorcyclistmagazine.AppDriver;
import com.evrorex.motorcyclistmagazine.LoginActivity1;
import com.evrorex.motorcyclistmagazine.MainActivity;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.view.CustomScrollView;
import com.garvalix.utils.Values;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** Reading jobs: the server's purchase re-check, subscribing on the paywall, the Bookmarks tab, a free issue. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

    private static final List<String> ALL_OF_1003 = Arrays.asList("page 1", "page 2", "page 3", "ad", "page 4");

    /** A bought issue refunded on the server: opened again after its copy was removed, the check wipes it and closes. */
    @Test
    public void aPurchaseTheServerNoLongerHasClosesTheIssueWithBuyToRead() throws Exception {
        MainActivity main = AppDriver.launch();
        tap(main, "Preview");
        MuPDFActivity reader = buy(main, reader(main));
        assertEquals(ALL_OF_1003, pagesShown(reader));
        close(main, reader);

        // a refund: the purchase goes from DynamoDB's user_issues
        DbHelper db = new DbHelper(main);
        Map<String, AttributeValue> key = new HashMap<>();
        key.put("uid", new AttributeValue(db.getUserDetails().getUuID()));
        key.put("iss_id", new AttributeValue("1003"));
        dynamoDb().deleteItem(new DeleteItemRequest("user_issues", key));

        // the copy is removed from On My Device, then the issue is opened again from its card
        tap(main, "On My Device");
        tap(main, "Remove");
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File copy = new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/15537/15537/1003");
        assertTrue(AppDriver.runUntil(() -> !copy.exists()));
        tap(main, "Issues");
        tap(main, "Read");
        MuPDFActivity again = reader(main);
        assertTrue(AppDriver.runUntil(again::isFinishing));
        assertEquals("Buy this issue to read the full page.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(copy, "0.pdf").exists());
    }

    /** The free issue, opened by a signed-in user, reads in full. */
    @Test
    public void aFreeIssueReadsInFullOnceSignedIn() {
        MainActivity main = AppDriver.launch();
        MuPDFActivity reader = readFreeIssue(main);
        assertEquals("1001", readerRequest.getStringExtra("editionId"));
        // every page, the issue's own ad page after page 3 and a campaign's ad page
        assertEquals(Arrays.asList("page 1", "page 2", "page 3", "ad", "ad", "page 4"), pagesShown(reader));
    }

    /** A bookmark made in the reader is listed in the Bookmarks tab, opens the reader at its page, and is deleted there. */
    @Test
    public void theBookmarksTabListsOpensAndDeletesABookmark() throws Exception {
        MainActivity main = AppDriver.launch();
        MuPDFActivity reader = readFreeIssue(main);
        turnTo(reader, 1);
        reader.findViewById(R.id.bookmarklay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addbookmark_yes).performClick();
        close(main, reader);

        tap(main, "Bookmarks");
        GridView list = main.findViewById(R.id.bookmarkList);
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.pageno)).getText().toString().startsWith("2"));
        row.findViewById(R.id.bookmark_image).performClick();
        assertEquals(1, docView(reader(main)).getDisplayedViewIndex());
        close(main, readerScreen.get());

        row.findViewById(R.id.bookmark_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        // the fragment deletes the bookmark off the main thread, then takes it from the grid's list on the main thread
        DbHelper db = new DbHelper(main);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100 && (!db.getBookmarks(db.getUserDetails().getUuID(), "15537", "").isEmpty() || tasks.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }
        assertTrue(db.getBookmarks(db.getUserDetails().getUuID(), "15537", "").isEmpty());
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() == 0));
    }

    // ------------------------------------------------------------------ helpers (the others are ReadingJobsTest's)

    /** A user signs in (a new account) from the latest issue's preview, then taps the free issue among the older ones. */
    private static MuPDFActivity readFreeIssue(MainActivity main) {
        tap(main, "Preview");
        MuPDFActivity preview = reader(main);
        turnTo(preview, 0);
        preview.findViewById(R.id.bookmarklay).performClick();
        Intent login = started(LoginActivity1.class);
        Activity signedIn = register(login);
        shadowOf(preview).receiveResult(login, shadowOf(signedIn).getResultCode(), shadowOf(signedIn).getResultIntent());
        assertTrue(AppDriver.runUntil(preview::isFinishing));
        shadowOf(main).receiveResult(readerRequest, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        // the older issues come in pages as the issue list is scrolled down
        assertTrue(AppDriver.runUntil(() -> scrolledDown(main.getWindow().getDecorView())
                && ReadingJobsTest.find(main.getWindow().getDecorView(), "Free to Read") != null));
        started(MuPDFActivity.class); // the preview the main screen reopens after the sign-in
        tap(main, "Free to Read");
        return reader(main);
    }

    private static AmazonDynamoDBClient dynamoDb() {
        Values keys = Values.getInstance();
        AmazonDynamoDBClient ddb = new AmazonDynamoDBClient(new CognitoCachingCredentialsProvider(RuntimeEnvironment.getApplication(),
                keys.jGetKey_K_A(), keys.jGetKey_K_B(), keys.jGetKey_K_C(), null, Regions.EU_WEST_1));
        ddb.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));
        return ddb;
    }

    /** The reader's close button; the main screen gets its result and comes back. */
    private static void close(MainActivity main, MuPDFActivity reader) {
        reader.findViewById(R.id.closeButton_layout).performClick();
        readerScreen.pause().stop().destroy();
        shadowOf(main).receiveResult(readerRequest, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
    }

    private static void tap(Activity activity, String text) {
        assertTrue(text, AppDriver.runUntil(() -> ReadingJobsTest.find(activity.getWindow().getDecorView(), text) != null));
        View v = ReadingJobsTest.find(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static boolean scrolledDown(View view) {
        if (view instanceof CustomScrollView && view.isShown()) {
            view.scrollTo(0, ((ViewGroup) view).getChildAt(0).getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrolledDown(((ViewGroup) view).getChildAt(i));
            }
        }
        return true;
    }
}
