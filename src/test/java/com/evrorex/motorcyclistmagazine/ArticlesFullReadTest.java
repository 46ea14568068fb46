package com.evrorex.motorcyclistmagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrorex.standin.StandInServer;
import com.garvalix.model.Images;
import com.garvalix.model.PhotoGalleryValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** A subscriber reads an article of the Articles tab in full and opens its photos. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesFullReadTest {

    @Test
    public void aSubscriberReadsInFullAndOpensThePhotos() throws Exception {
        MainActivity main = AppDriver.launch();

        // settings → sign in → a new account, which redeems a month's subscription
        main.findViewById(R.id.img_Settings).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        SettingsScreenNew settings = AppDriver.start(SettingsScreenNew.class, shadowOf(main).getNextStartedActivityForResult().intent);
        settings.findViewById(R.id.settings_sign_in).performClick();
        Intent toLogin = shadowOf(settings).getNextStartedActivityForResult().intent;
        LoginActivity1 login = AppDriver.start(LoginActivity1.class, toLogin);
        login.findViewById(R.id.login_switch_mode).performClick();
        ((EditText) login.findViewById(R.id.login_first_name)).setText("Ada");
        ((EditText) login.findViewById(R.id.login_email)).setText("reader" + System.nanoTime() + "@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("s3cret");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(AppDriver.runUntil(login::isFinishing));
        shadowOf(settings).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        ((EditText) settings.findViewById(R.id.settings_coupon)).setText("RIDEMONTH");
        settings.findViewById(R.id.settings_redeem).performClick();
        TextView message = settings.findViewById(R.id.settings_coupon_message);
        assertTrue(AppDriver.runUntil(() -> message.getText().toString().equals("Your coupon is redeemed.")));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);

        // the Articles tab → the first article: no subscribe bar
        ArticlesTabTest.selectTab(main, "Articles");
        assertTrue(AppDriver.runUntil(() -> {
            RecyclerView list = main.findViewById(R.id.mArticleListView);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        }));
        RecyclerView list = main.findViewById(R.id.mArticleListView);
        list.getChildAt(0).findViewById(R.id.mFrameParent).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MainActivity1 reader = Robolectric.buildActivity(MainActivity1.class, intent).setup().visible().get();
        ViewPager pager = reader.findViewById(R.id.article_home_pager);
        assertTrue(AppDriver.runUntil(() -> pager.findViewById(0) instanceof ArticleFragmentNew
                && ((ArticleFragmentNew) pager.findViewById(0)).getmArticleViewPager().getAdapter() != null));
        ArticleFragmentNew article = (ArticleFragmentNew) pager.findViewById(0);
        assertEquals(View.GONE, article.findViewById(R.id.articleCountLayout).getVisibility());

        // tapping the picture opens the gallery with the article's images
        CustomView page = DownloadJobsTest.find(article.getmArticleViewPager(), v -> v instanceof CustomView);
        java.lang.reflect.Field f = CustomView.class.getDeclaredField("imageList");
        f.setAccessible(true);
        Rect r = ((Images) f.get(page)).getDimen().get(0);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        Intent toGallery = shadowOf((Activity) article.getContext()).getNextStartedActivity();
        assertEquals(PhotoGalleryActivityArticle.class.getName(), toGallery.getComponent().getClassName());
        ArrayList<PhotoGalleryValues> images = toGallery.getParcelableArrayListExtra("images");
        assertTrue(images.size() > 0);
        PhotoGalleryActivityArticle gallery = AppDriver.start(PhotoGalleryActivityArticle.class, toGallery);
        ViewPager photos = gallery.findViewById(R.id.galleryViewPager);
        assertEquals(images.size(), photos.getAdapter().getCount());
    }

    @Test
    public void aPhotoThatCannotBeFetchedIsNotSharedAsAnEmptyPicture() {
        StandInServer.start();
        PhotoGalleryValues photo = new PhotoGalleryValues();
        photo.setmUrl("http://img.newsstand.example/15537/articles/missing.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivityArticle.class)
                .putParcelableArrayListExtra("images", new ArrayList<>(Collections.singletonList(photo)));
        PhotoGalleryActivityArticle gallery = AppDriver.start(PhotoGalleryActivityArticle.class, intent);
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        assertTrue(AppDriver.runUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(gallery).peekNextStartedActivity() != null));
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(gallery.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
