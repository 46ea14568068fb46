package com.artifex.mupdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.AppDriver;
import com.evrorex.motorcyclistmagazine.LoginActivity1;
import com.evrorex.motorcyclistmagazine.MainActivity;
import com.evrorex.motorcyclistmagazine.R;
import com.googleinappbilling.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reading jobs from the main screen: open an issue from its card, preview and paywall, bookmarks, navigation. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    /** J15/J18/J19: the latest issue's Preview shows its preview pages then the paywall; buying it there shows every page. */
    @Test
    public void previewThenSignInAndBuyOnThePaywallShowsEveryPage() throws Exception {
        MainActivity main = AppDriver.launch();
        tap(main, "Preview");
        MuPDFActivity reader = reader(main);
        assertEquals(Arrays.asList("page 1", "page 2", "subscribe"), pagesShown(reader));

        // a harmless mistake: bookmarking without being signed in opens the sign-in screen
        turnTo(reader, 0);
        reader.findViewById(R.id.bookmarklay).performClick();
        Intent login = started(LoginActivity1.class);
        Activity signedIn = register(login);
        shadowOf(reader).receiveResult(login, shadowOf(signedIn).getResultCode(), shadowOf(signedIn).getResultIntent());
        reader = reopened(main, reader);
        assertEquals(Arrays.asList("page 1", "page 2", "subscribe"), pagesShown(reader));

        // the paywall's single-issue button: Google Play holds the price tier's purchase
        IabHelper.setPurchase("com.talvarex.evrorex.3.99", "inapp");
        reader.findViewById(R.id.mBtn_purchase_Reader).performClick();
        final MuPDFActivity paying = reader;
        assertTrue(AppDriver.runUntil(paying::isFinishing));
        reader = reopened(main, reader);
        assertEquals(Arrays.asList("page 1", "page 2", "page 3", "ad", "page 4"), pagesShown(reader));
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the visible text a user sees (the cards' buttons are plain text views). */
    static void tap(Activity activity, String text) {
        assertTrue(text, AppDriver.runUntil(() -> find(activity.getWindow().getDecorView(), text) != null));
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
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
    static MuPDFActivity reader(Activity main) {
        readerRequest = started(MuPDFActivity.class);
        return AppDriver.start(MuPDFActivity.class, readerRequest);
    }

    private static Intent readerRequest;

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
    static List<String> pagesShown(MuPDFActivity reader) {
        ReaderView pages = docView(reader);
        List<String> shown = new ArrayList<>();
        for (int i = 0; ; i++) {
            pages.setDisplayedViewIndex(i);
            if (pages.getDisplayedViewIndex() != i) {
                return shown;
            }
            AppDriver.runUntil(() -> shows(pages.getDisplayedView()));
            View v = pages.getDisplayedView();
            shown.add(v instanceof SubscribeViewLayout ? "subscribe" : v instanceof WebPageView ? "ad"
                    : shows(v) ? "page " + (((MuPDFPageView) v).getPageNumber() + 1) : "blank page");
        }
    }

    private static boolean shows(View v) {
        return v instanceof SubscribeViewLayout || v instanceof WebPageView || v instanceof MuPDFPageView && ((MuPDFPageView) v).mEntireBm.getBm() != null;
    }
}
