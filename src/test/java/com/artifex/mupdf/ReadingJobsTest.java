package com.artifex.mupdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.ActivityTableOfContents;
import com.evrorex.motorcyclistmagazine.AppDriver;
import com.evrorex.motorcyclistmagazine.LoginActivity1;
import com.evrorex.motorcyclistmagazine.MainActivity;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.OnMyDevice;
import com.garvalix.utils.EvrorexApp;
import com.googleinappbilling.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reading jobs from the main screen: open an issue from its card, preview and paywall, bookmarks, navigation. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    /** The latest issue's Preview shows its preview pages then the paywall; buying it there shows every page. */
    @Test
    public void previewThenSignInAndBuyOnThePaywallShowsEveryPage() throws Exception {
        MainActivity main = AppDriver.launch();
        tap(main, "Preview");
        MuPDFActivity reader = reader(main);
        assertEquals(Arrays.asList("page 1", "page 2", "subscribe"), pagesShown(reader));
        reader = buy(main, reader);
        assertEquals(Arrays.asList("page 1", "page 2", "page 3", "ad", "page 4"), pagesShown(reader));
    }

    /** In a bought issue, thumbnails, contents and re-download; a bookmark; on exit On my device; back at the last page. */
    @Test
    public void aBoughtIssueNavigatesBookmarksAndResumesAtTheLastPage() throws Exception {
        MainActivity main = AppDriver.launch();
        tap(main, "Preview");
        MuPDFActivity reader = buy(main, reader(main));
        pagesShown(reader);
        downloaded(reader);

        Gallery thumbs = reader.findViewById(R.id.gallery_thumbnails);
        assertEquals(5, thumbs.getAdapter().getCount());
        thumbs.performItemClick(thumbs.getAdapter().getView(2, null, thumbs), 2, 2);
        assertEquals(2, docView(reader).getDisplayedViewIndex());

        // the contents row's "Page 4" comes after the ad page: the reader turns to page 4, as its own pageto: link does
        tapContentsRow(reader, 1);
        assertTrue(AppDriver.runUntil(() -> docView(reader).getDisplayedView() instanceof MuPDFPageView
                && ((MuPDFPageView) docView(reader).getDisplayedView()).getPageNumber() == 3));

        turnTo(reader, 1);
        File page2 = new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/15537/15537/1003/1");
        long drawn = page2.lastModified();
        Thread.sleep(20);
        reader.findViewById(R.id.downloadButton).performClick();
        assertTrue(AppDriver.runUntil(() -> page2.exists() && page2.lastModified() != drawn));

        reader.findViewById(R.id.bookmarklay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bookmark this page?", ((TextView) dialog.findViewById(R.id.bookmark_thispage)).getText().toString());
        dialog.findViewById(R.id.addbookmark_yes).performClick();
        reader.findViewById(R.id.bookmarklay).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) dialog.findViewById(R.id.addbookmarkList)).getAdapter().getCount());
        dialog.findViewById(R.id.closebtn).performClick();

        reader.findViewById(R.id.closeButton_layout).performClick();
        readerScreen.pause().stop().destroy();
        shadowOf(main).receiveResult(readerRequest, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        OnMyDevice onMyDevice = new DbHelper(main).getOnMyDev().get(0);
        assertEquals("1003", onMyDevice.getEid());
        assertEquals("100", onMyDevice.getDownloadPercentage());

        // the main screen comes back when the reader has gone
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        tap(main, "Read");
        assertEquals(1, docView(reader(main)).getDisplayedViewIndex());
    }

    /** Turned to landscape, a bought issue shows the cover alone, then two pages a view and the ad page alone. */
    @Test
    public void inLandscapeEveryPageAndTheAdPageShowOnceAndTheContentsFindThePageAfterTheAd() throws Exception {
        MainActivity main = AppDriver.launch();
        tap(main, "Preview");
        MuPDFActivity reader = buy(main, reader(main));
        turnTo(reader, 0);
        downloaded(reader);
        RuntimeEnvironment.setQualifiers("+land");
        readerScreen.configurationChange();
        assertEquals(Arrays.asList("page 1", "pages 2+3", "ad", "page 4"), pagesShown(reader));

        turnTo(reader, 0);
        tapContentsRow(reader, 1);
        assertTrue(AppDriver.runUntil(() -> docView(reader).getDisplayedViewIndex() == 3
                && ((MuPDFPageView) docView(reader).getDisplayedView()).getPageNumber() == 3));
    }

    /** The last page of a bought issue (four pages, an ad page after the third) is bookmarked like the others. */
    @Test
    public void theLastPageOfABoughtIssueIsBookmarked() {
        MainActivity main = AppDriver.launch();
        tap(main, "Preview");
        MuPDFActivity reader = buy(main, reader(main));
        turnTo(reader, 4);
        downloaded(reader);
        reader.findViewById(R.id.bookmarklay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addbookmark_yes).performClick();
        assertEquals(R.drawable.bookmark_red, shadowOf(reader.findViewById(R.id.bookmarkButton).getBackground()).getCreatedFromResId());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits until the reader's page downloads have ended, so that none lands while the test turns the pages. */
    static void downloaded(MuPDFActivity reader) {
        assertTrue(AppDriver.runUntil(() -> reader.findViewById(R.id.downloadPercentage_layout).getVisibility() == View.GONE));
    }

    /** Opens the reader's contents page, taps the row and hands its result back to the reader. */
    static void tapContentsRow(MuPDFActivity reader, int row) {
        View contents = reader.findViewById(R.id.table_of_contents);
        assertTrue(AppDriver.runUntil(() -> contents.getVisibility() == View.VISIBLE));
        contents.performClick();
        Intent tocRequest = started(ActivityTableOfContents.class);
        ActivityTableOfContents toc = AppDriver.start(ActivityTableOfContents.class, tocRequest);
        ListView rows = toc.getListView();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        shadowOf(reader).receiveResult(tocRequest, shadowOf(toc).getResultCode(), shadowOf(toc).getResultIntent());
    }

    /** From the preview: bookmarking asks to sign in (a new account); the paywall's single-issue button then buys it. */
    static MuPDFActivity buy(MainActivity main, MuPDFActivity reader) {
        // a harmless mistake: bookmarking without being signed in opens the sign-in screen
        turnTo(reader, 0);
        reader.findViewById(R.id.bookmarklay).performClick();
        Intent login = started(LoginActivity1.class);
        Activity signedIn = register(login);
        shadowOf(reader).receiveResult(login, shadowOf(signedIn).getResultCode(), shadowOf(signedIn).getResultIntent());
        reader = reopened(main, reader);
        assertEquals(Arrays.asList("page 1", "page 2", "subscribe"), pagesShown(reader));

        // Google Play holds the purchase of the issue's price tier
        IabHelper.setPurchase("com.talvarex.evrorex.3.99", "inapp");
        reader.findViewById(R.id.mBtn_purchase_Reader).performClick();
        return reopened(main, reader);
    }

    /** Taps the visible text a user sees (the cards' buttons are plain text views). */
    static void tap(Activity activity, String text) {
        assertTrue(text, AppDriver.runUntil(() -> find(activity.getWindow().getDecorView(), text) != null));
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The reader the main screen asked for. */
    public static MuPDFActivity reader(Activity main) {
        readerRequest = started(MuPDFActivity.class);
        readerScreen = Robolectric.buildActivity(MuPDFActivity.class, readerRequest).setup();
        return readerScreen.get();
    }

    static Intent readerRequest;
    static ActivityController<MuPDFActivity> readerScreen;

    /** The latest screen of that type the app asked for (started activities are one queue for the whole app). */
    static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        assertTrue(type.getSimpleName() + " not started", found != null);
        return found;
    }

    /** The reader closed with its result; the main screen gets it and opens the reader again. */
    static MuPDFActivity reopened(MainActivity main, MuPDFActivity reader) {
        assertTrue(AppDriver.runUntil(reader::isFinishing));
        shadowOf(main).receiveResult(readerRequest, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        return reader(main);
    }

    /** Registers a new account on the sign-in screen the reader opened. */
    static Activity register(Intent intent) {
        LoginActivity1 login = AppDriver.start(LoginActivity1.class, intent);
        login.findViewById(R.id.login_switch_mode).performClick();
        ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        ((EditText) login.findViewById(R.id.login_email)).setText("reader" + System.nanoTime() + "@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("s3cret");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));
        return login;
    }

    /** The reader's pages, once it has made them (an SEI issue first asks the server for its keys). */
    static ReaderView docView(MuPDFActivity reader) {
        ViewGroup content = reader.findViewById(android.R.id.content);
        assertTrue(AppDriver.runUntil(() -> content.getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ReaderView));
        return (ReaderView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Turns to page view i and waits until it shows. */
    static View turnTo(MuPDFActivity reader, int i) {
        ReaderView pages = docView(reader);
        pages.setDisplayedViewIndex(i);
        AppDriver.runUntil(() -> shows(pages.getDisplayedView()));
        return pages.getDisplayedView();
    }

    /** Turns every page: each shows its downloaded page or the subscribe page. */
    public static List<String> pagesShown(MuPDFActivity reader) {
        ReaderView pages = docView(reader);
        List<String> shown = new ArrayList<>();
        for (int i = 0; ; i++) {
            pages.setDisplayedViewIndex(i);
            if (pages.getDisplayedViewIndex() != i) {
                return shown;
            }
            AppDriver.runUntil(() -> shows(pages.getDisplayedView()));
            View v = pages.getDisplayedView();
            if (v instanceof MuPDFPageView && shows(v)) {
                MuPDFPageView page = (MuPDFPageView) v;
                int n = page.getPageNumber() + 1;
                shown.add(page.mSize.x < page.mSize.y ? "page " + n : "pages " + n + "+" + (n + 1)); // a spread is wider than high
            } else {
                shown.add(v instanceof SubscribeViewLayout ? "subscribe" : v instanceof WebPageView ? "ad" : "blank page");
            }
        }
    }

    private static boolean shows(View v) {
        return v instanceof SubscribeViewLayout || v instanceof WebPageView || v instanceof MuPDFPageView && ((MuPDFPageView) v).mEntireBm.getBm() != null;
    }
}
