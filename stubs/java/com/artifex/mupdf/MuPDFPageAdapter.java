/*
 * Stands in for the MuPDF reader's com.artifex.mupdf.MuPDFPageAdapter (not on Maven Central):
 * the reader's pages as views. An issue page is a MuPDFPageView of its rendered image (in
 * landscape without easy-read mode, the cover alone, each ad page alone and the pages two side by
 * side between them), an ad page a WebPageView; in preview the SubscribeViewLayout paywall follows
 * the preview pages.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class MuPDFPageAdapter extends BaseAdapter {
    private final MuPDFActivity mActivity;
    private final MuPDFCore mCore;
    private final String mPath;
    private final ArrayList<Page> mPages;
    private final String mThumbPath;
    private final String mMagazineId;
    private final String mEditionId;
    private final boolean mHasToShowSubscription;

    public MuPDFPageAdapter(Context c, MuPDFCore core, String path, ArrayList<Page> pagesList,
                            int addPagesCount, String screenType, String isRightLeft, String thumbPath,
                            String magazineId, String editionId, boolean hasToShowSubscription) {
        mActivity = (MuPDFActivity) c;
        mCore = core;
        mPath = path;
        mPages = pagesList;
        mThumbPath = thumbPath;
        mMagazineId = magazineId;
        mEditionId = editionId;
        mHasToShowSubscription = hasToShowSubscription;
    }

    /** The ad pages are counted in the page list already. */
    public void setAddPagesCount(int addPagesCount) {
    }

    private boolean isSpread() {
        return mActivity.screenOrientation == Configuration.ORIENTATION_LANDSCAPE && !mActivity.isEasyMode;
    }

    /** The pages of each view: one, or in a spread two, unless one is the cover or an ad page or is followed by one. */
    private ArrayList<ArrayList<Page>> pageViews() {
        ArrayList<ArrayList<Page>> views = new ArrayList<ArrayList<Page>>();
        for (int i = 0; i < mPages.size(); i++) {
            ArrayList<Page> shown = new ArrayList<Page>();
            shown.add(mPages.get(i));
            if (isSpread() && i > 0 && i + 1 < mPages.size() && !mPages.get(i).getDevicePath().equals("")
                    && !mPages.get(i + 1).getDevicePath().equals("")) {
                shown.add(mPages.get(++i));
            }
            views.add(shown);
        }
        return views;
    }

    @Override
    public int getCount() {
        return pageViews().size() + (mActivity.isPreview ? 1 : 0); // in preview the paywall follows the pages
    }

    @Override
    public Object getItem(int position) {
        ArrayList<ArrayList<Page>> views = pageViews();
        return position < views.size() ? views.get(position).get(0) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        Point parentSize = new Point(parent.getWidth() > 0 ? parent.getWidth() : metrics.widthPixels,
                parent.getHeight() > 0 ? parent.getHeight() : metrics.heightPixels);
        ArrayList<ArrayList<Page>> views = pageViews();
        if (position >= views.size()) {
            Page last = mPages.get(mPages.size() - 1);
            return new SubscribeViewLayout(mActivity, mMagazineId, mEditionId, isSpread(), mHasToShowSubscription,
                    parentSize.x, parentSize.y, mThumbPath + "/" + last.getDevicePath());
        }
        ArrayList<Page> shown = views.get(position);
        Page first = shown.get(0);
        if (first.getDevicePath().equals("")) {
            WebPageView web = convertView instanceof WebPageView ? (WebPageView) convertView
                    : new WebPageView(mActivity, mPath);
            web.setPage("" + position, first);
            return web;
        }
        int pageNumber = Integer.parseInt(first.getDevicePath());
        PointF pageSize = mCore.getPageSize(pageNumber, 0);
        float scale = Math.min(parentSize.x / (pageSize.x * shown.size()), parentSize.y / pageSize.y);
        String[] images = new String[shown.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = mThumbPath + "/" + shown.get(i).getDevicePath();
        }
        MuPDFPageView view = convertView instanceof MuPDFPageView ? (MuPDFPageView) convertView
                : new MuPDFPageView(mActivity, mCore);
        view.setPage(position, pageNumber, new Point((int) (pageSize.x * shown.size() * scale),
                (int) (pageSize.y * scale)), images);
        return view;
    }
}
