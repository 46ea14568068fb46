package com.artifex.mupdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.AppDriver;
import com.evrorex.motorcyclistmagazine.ClippingActivity;
import com.evrorex.motorcyclistmagazine.LoginActivity1;
import com.evrorex.motorcyclistmagazine.MainActivity1;
import com.evrorex.motorcyclistmagazine.MainActivity;
import com.evrorex.motorcyclistmagazine.R;
import com.evrorex.motorcyclistmagazine.VideoPlayer;
import com.evrorex.standin.StandInServer;
import com.google.gson.JsonObject;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Clippings;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.utils.EvrorexApp;
import com.talvarex.evrorex.amazon.DynamoDB;
import com.talvarex.evrorex.clipping.Crop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What a signed-in user does in the free issue (1001, March 2025) opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ReaderContentJobsTest {
    private MainActivity main;
    private MuPDFActivity reader;
    private ReaderView pages;

    @Before
    public void openTheFreeIssueFromTheMainScreen() {
        StandInServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity1.class).putExtra("fromIssueActivity", "IssueScreen");
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        ((EditText) login.findViewById(R.id.login_email)).setText("ada" + System.nanoTime() + "@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("s3cret");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));
        main = AppDriver.launch();
        View screen = main.getWindow().getDecorView();
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(screen).contains("April 2025")));
        find(screen, com.garvalix.view.CustomScrollView.class).scrollTo(0, 100000);
        assertTrue(AppDriver.runUntil(() -> text(screen, "Free to Read") != null));
        text(screen, "Free to Read").performClick();
        reader = AppDriver.start(MuPDFActivity.class, shadowOf(main).getNextStartedActivity());
        pages = find(reader.getWindow().getDecorView(), ReaderView.class);
        assertTrue(AppDriver.runUntil(() -> shows(pages.getDisplayedView())));
        // the page downloads end with the ad pages: wait for them, so that they do not land while a test works the page
        String issue = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/15537/15537/1001/";
        assertTrue(AppDriver.runUntil(() -> new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/ads/c81/Ride Safe helmets").exists()
                && new File(issue + "ads/3").exists() && new File(issue + "3_1").exists()));
    }

    @Test
    public void linksInAPageJumpMailOpenTheWebAndPlayTheMedia() {
        tapPdf(30, 420);
        assertEquals(2, pages.getDisplayedViewIndex());
        assertEquals(2, ((MuPDFPageView) pages.getDisplayedView()).getPageNumber());

        pages.setDisplayedViewIndex(0);
        assertTrue(AppDriver.runUntil(() -> shows(pages.getDisplayedView())));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), mailApp);
        tapPdf(200, 360);
        Intent mail = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", mail.getPackage());
        assertEquals("editor@evrorex.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tapPdf(200, 180); // an address without mailto:
        mail = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("letters@evrorex.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        tapPdf(200, 300);
        Intent web = shadowOf(reader).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.evrorex.com/bikes", web.getStringExtra("url"));

        tapPdf(200, 240);
        Intent video = shadowOf(reader).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("path"), video.getStringExtra("path").endsWith("/15537/1001/ride.mp4"));

        tapPdf(200, 100);
        assertEquals(null, shadowOf(reader).getNextStartedActivity());
        assertTrue(AppDriver.visibleTexts(reader.getWindow().getDecorView()).contains("Motorcyclist, March 2025"));

        // the reader, left, sends the links tapped to the reading statistics
        new Instrumentation().callActivityOnPause(reader);
        for (String event : new String[] {"PageLink", "Mail", "WebLink"}) {
            assertTrue(event, AppDriver.runUntil(() -> StandInServer.kinesisRecords("magazine_event").toString().contains("\"eventName\":\"" + event + "\"")));
        }
    }

    @Test
    public void aMagflyLinkOverThePageOpensItsWebPage() {
        pages.setDisplayedViewIndex(1);
        assertTrue(AppDriver.runUntil(() -> shows(pages.getDisplayedView())));
        View page = pages.getDisplayedView();
        tap(140 * page.getWidth() / 420f, page.getTop() + 85 * page.getHeight() / 595f);
        Intent web = shadowOf(reader).getNextStartedActivity();
        assertEquals(MagflyWebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.evrorex.com/ridesafe", web.getStringExtra("url"));
    }

    @Test
    public void theIssuesAdPageAndTheAdCampaignShowAmongThePages() throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            pages.setDisplayedViewIndex(i);
            assertTrue(shown.toString(), AppDriver.runUntil(() -> shows(pages.getDisplayedView()) || adShown(pages.getDisplayedView()) != null));
            View v = pages.getDisplayedView();
            shown.add(v instanceof MuPDFPageView ? "page " + (((MuPDFPageView) v).getPageNumber() + 1) : adShown(v));
        }
        assertEquals(Arrays.asList("page 1", "page 2", "page 3", "Ride Safe helmets", "Ride Safe gear", "page 4"), shown);
        // the campaign page, once left, is tracked: the server holds its campaign, page, views and seconds
        assertTrue(AppDriver.runUntil(() -> !StandInServer.adTracking().isEmpty()));
        JsonObject tracked = StandInServer.adTracking().get(0);
        assertEquals("c81 1", tracked.get("cid").getAsString() + " " + tracked.get("eventcnt").getAsString());
        assertTrue(tracked.toString(), (tracked.get("pageno").getAsString() + " " + tracked.get("sess").getAsString()).matches("\\d+ \\d+"));
    }

    @Test
    public void aClippedRegionIsSavedToTheCloudThenTheDevice() throws Exception {
        Clippings saved = clip("helmet advice");
        assertEquals("1001", saved.getIid());
        assertEquals("1", saved.getPage());
        assertTrue(saved.getNotes(), saved.getNotes().startsWith("Motorcyclist ") && saved.getNotes().endsWith(" : helmet advice"));
        assertEquals(saved.getNotes(), new DynamoDB(reader).getClippings(saved.getUid()).get(0).getNotes());
        HttpURLConnection image = (HttpURLConnection) new URL("http://cdn.example/app/clip/15537/1001/" + saved.getCid() + ".jpg").openConnection();
        Bitmap uploaded = BitmapFactory.decodeStream(image.getInputStream());
        View page = pages.getDisplayedView();
        assertTrue(uploaded.getWidth() + "x" + uploaded.getHeight(), uploaded.getWidth() < page.getWidth() && uploaded.getHeight() < page.getHeight());
        assertEquals(reader.getString(R.string.clip_saved),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mTxtClipSuccess)).getText().toString());
    }

    @Test
    public void theClipsTabListsSearchesOpensAndDeletesTheClips() {
        Clippings saved = clip("helmet advice");
        reader.finish();
        View screen = main.getWindow().getDecorView();
        text(screen, "Clips").performClick();
        assertTrue(AppDriver.runUntil(() -> clipsListed(screen).equals(Arrays.asList(saved.getNotes()))));

        EditText search = main.findViewById(R.id.mEditTxtSearchClip);
        search.setText("bikes");
        assertTrue(AppDriver.runUntil(() -> clipsListed(screen).isEmpty()));
        search.setText("helmet");
        assertTrue(AppDriver.runUntil(() -> clipsListed(screen).equals(Arrays.asList(saved.getNotes()))));

        main.findViewById(R.id.mLinearParentClipRow).performClick();
        ClippingActivity opened = AppDriver.start(ClippingActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(saved.getNotes(), ((TextView) opened.findViewById(R.id.clipping_notes)).getText().toString());

        main.findViewById(R.id.mBtnClipDelete).performClick();
        DbHelper db = new DbHelper(main);
        assertTrue(AppDriver.runUntil(() -> db.getClippings(saved.getUid(), "1").isEmpty()
                && clipsListed(screen).isEmpty() && text(screen, main.getString(R.string.no_clips_found)) != null));
        assertEquals("0", new DynamoDB(main).getClippings(saved.getUid()).get(0).getStatus());
    }

    @Test
    public void aClipDeletedAfterTheSearchIsErasedLeavesTheOtherClipsListed() {
        Clippings helmet = clip("helmet advice");
        long second = System.currentTimeMillis() / 1000; // a clip is named by the second it is cut in
        assertTrue(AppDriver.runUntil(() -> System.currentTimeMillis() / 1000 > second));
        clip("tyre pressures");
        reader.finish();
        DbHelper db = new DbHelper(main);
        assertTrue(AppDriver.runUntil(() -> db.getClippings(helmet.getUid(), "1").size() == 2));
        View screen = main.getWindow().getDecorView();
        text(screen, "Clips").performClick();
        assertTrue(AppDriver.runUntil(() -> clipsListed(screen).size() == 2));
        EditText search = main.findViewById(R.id.mEditTxtSearchClip);
        search.setText("helmet");
        search.setText(""); // erased, as by backspace
        assertTrue(AppDriver.runUntil(() -> clipsListed(screen).size() == 2));
        ((View) text(screen, helmet.getNotes()).getParent()).findViewById(R.id.mBtnClipDelete).performClick();
        assertTrue(AppDriver.runUntil(() -> clipsListed(screen).size() == 1 && clipsListed(screen).get(0).endsWith(" : tyre pressures")));
    }

    @Test
    public void aClipDeletedAsTheConnectionDropsLeavesNoPleaseWaitOnScreen() {
        Clippings saved = clip("helmet advice");
        reader.finish();
        View screen = main.getWindow().getDecorView();
        text(screen, "Clips").performClick();
        assertTrue(AppDriver.runUntil(() -> clipsListed(screen).equals(Arrays.asList(saved.getNotes()))));
        main.findViewById(R.id.mBtnClipDelete).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(AppDriver.runUntil(() -> !wait.isShowing()));
    }

    @Test
    public void theClipsTabListsTheClipsOnAPhoneHeldLandscape() {
        Clippings saved = clip("helmet advice");
        reader.finish();
        RuntimeEnvironment.setQualifiers("+land");
        View screen = main.getWindow().getDecorView();
        text(screen, "Clips").performClick();
        assertTrue(AppDriver.runUntil(() -> clipsListed(screen).equals(Arrays.asList(saved.getNotes()))));
    }

    @Test
    public void sharingThePageSendsItsPictureWithTheReadersLink() throws Exception {
        tapPdf(200, 100);
        reader.findViewById(R.id.reader_share_showmore_layout).performClick();
        assertTrue(AppDriver.runUntil(() -> shadowOf(reader).peekNextStartedActivity() != null));
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String uid = new DbHelper(reader).getUserDetails().getUserID();
        assertEquals("Read Motorcyclist on Newsreader http://www.reader-share.example/share/mag/15537/1001/1?mg_pf=android_reader&utm_ID=" + uid,
                share.getStringExtra(Intent.EXTRA_TEXT));
        Bitmap picture = BitmapFactory.decodeFile(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(pages.getDisplayedView().getWidth(), picture.getWidth());
    }

    @Test
    public void theIssuesEasyReadArticleOpensInTheArticleReader() {
        tapPdf(200, 100);
        View easyRead = reader.findViewById(R.id.buttonextra);
        assertTrue(AppDriver.runUntil(easyRead::isShown));
        easyRead.performClick();
        Intent article = shadowOf(reader).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), article.getComponent().getClassName());
        assertEquals("pdf", article.getStringExtra("from"));
        ArrayList<GetDetailedArticles.Articles> articles = (ArrayList<GetDetailedArticles.Articles>) article.getSerializableExtra("articlemodel");
        assertEquals("Ten bikes for spring", articles.get(article.getIntExtra("position", -1)).getTitle());
    }

    @Test
    public void sharingWithoutANetworkSaysSoAndSharesNothing() {
        tapPdf(200, 100);
        shadowOf((ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        reader.findViewById(R.id.reader_share_showmore_layout).performClick();
        AppDriver.runUntil(() -> AppDriver.visibleTexts(reader.getWindow().getDecorView()).contains(reader.getString(R.string.network_toast)));
        assertTrue(AppDriver.visibleTexts(reader.getWindow().getDecorView()).contains(reader.getString(R.string.network_toast)));
        assertEquals(null, shadowOf(reader).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** The descriptions the Clips tab lists (the pager is not drawn here, so a tab's place on screen is not checked). */
    private static List<String> clipsListed(View v) {
        List<String> notes = new ArrayList<>();
        if (v.getId() == R.id.mTxtClippingDesc && v.isShown()) {
            notes.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            notes.addAll(clipsListed(((ViewGroup) v).getChildAt(i)));
        }
        return notes;
    }

    /** Clips a region of the displayed page (clip icon, Crop) and saves it with the description; returns it once stored. */
    private Clippings clip(String description) {
        tapPdf(200, 100);
        reader.findViewById(R.id.clippingIcon).performClick();
        ShadowActivity.IntentForResult cropping = startedForResult(Crop.class);
        Crop crop = AppDriver.start(Crop.class, cropping.intent);
        View area = ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 400, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 400, 0));
        text(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
        shadowOf(reader).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Dialog clipping = ShadowDialog.getLatestDialog();
        ((EditText) clipping.findViewById(R.id.mTxtPdfClipDesc)).setText(description);
        DbHelper db = new DbHelper(reader);
        String uuid = db.getUserDetails().getUuID();
        int before = db.getClippings(uuid, "1").size();
        clipping.findViewById(R.id.saveClips).performClick();
        assertTrue(AppDriver.runUntil(() -> db.getClippings(uuid, "1").size() > before));
        return db.getClippings(uuid, "1").get(0);
    }

    /** The reader's latest start of the given activity for a result, once it comes. */
    private ShadowActivity.IntentForResult startedForResult(Class<?> type) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.runUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(reader).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The heading of the ad page a WebPageView shows, once it has loaded it from the downloaded zip. */
    private static String adShown(View v) {
        String url = v instanceof WebPageView ? shadowOf((WebPageView) v).getLastLoadedUrl() : null;
        try {
            String html = new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8);
            return html.replaceAll("(?s).*<h1>(.*)</h1>.*", "$1");
        } catch (Exception notYet) {
            return null;
        }
    }

    /** Taps the displayed page at (x, y) in PDF points from its bottom left, as a finger would. */
    private void tapPdf(float x, float y) {
        View page = pages.getDisplayedView();
        tap(page.getLeft() + x * page.getWidth() / 420, page.getTop() + (595 - y) * page.getHeight() / 595);
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static boolean shows(View v) {
        return v instanceof MuPDFPageView && ((MuPDFPageView) v).mEntireBm.getBm() != null;
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static TextView text(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
