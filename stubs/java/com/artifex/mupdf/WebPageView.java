/*
 * Stands in for the MuPDF reader's com.artifex.mupdf.WebPageView (not on Maven Central): the
 * page view of an ad or interactive campaign page. It shows the page's unzipped index.html (a
 * "zip" page) or its address (a "url" page) once the page settles, and reports a campaign page's
 * views and seconds on screen for tracking.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.webkit.WebView;

import com.garvalix.model.AdvertisementCampignTrack;
import com.garvalix.utils.EvrorexApp;

import java.io.File;

public class WebPageView extends WebView {
    private final String mPath;
    private Page mPage;
    private int mCount;
    private long mSettledAt;

    public WebPageView(Context context, String path) {
        super(context);
        mPath = path;
    }

    /** Shows the page at the given position; ("0", null) empties the view. */
    public void setPage(String position, Page page) {
        mPage = page;
        if (page == null) {
            loadUrl("about:blank");
        }
    }

    /** The page is on screen: load it and start counting its time. */
    public void settled() {
        if (mPage == null) {
            return;
        }
        mCount++;
        mSettledAt = System.currentTimeMillis();
        if (mPage.getType().equals(Page.ZIP)) {
            File folder = mPage.isDirectDownload()
                    ? new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/ads/" + mPage.getCampaignId() + "/" + mPage.getTitle())
                    : new File(mPath + "/ads/" + mPage.getAdPageNo());
            File index = new File(folder, "index.html");
            String[] inner = folder.list();
            if (!index.exists() && inner != null) {
                for (String name : inner) {
                    if (new File(folder, name + "/index.html").exists()) {
                        index = new File(folder, name + "/index.html");
                    }
                }
            }
            loadUrl("file://" + index.getPath());
        } else {
            loadUrl(mPage.getUrl());
        }
    }

    /** For a campaign page that was shown: its campaign, times shown and seconds on screen. */
    public AdvertisementCampignTrack updateToServer() {
        if (mPage == null || mPage.getInteractive() == null || mCount == 0) {
            return null;
        }
        AdvertisementCampignTrack track = new AdvertisementCampignTrack();
        track.setInteractive(mPage.getInteractive());
        track.setCount("" + mCount);
        track.setSession("" + (System.currentTimeMillis() - mSettledAt) / 1000);
        return track;
    }
}
