/*
 * Stands in for MuPDF's com.artifex.mupdf.MuPDFPageView (not on Maven Central): the PageView of
 * an issue page, or of a two-page spread, as the reader's adapter builds it.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

public class MuPDFPageView extends PageView {
    private final MuPDFCore mCore;
    private int mPageNumber;
    private int mPagePosition;
    private int mPageCount;

    public MuPDFPageView(Context c, MuPDFCore core) {
        super(c);
        mCore = core;
    }

    /** Shows the page numbered pageNumber (and the next one in a spread) at adapter position. */
    void setPage(int position, int pageNumber, Point size, String... images) {
        mPagePosition = position;
        mPageNumber = pageNumber;
        mPageCount = images.length;
        setImages(size, images);
    }

    /** The link under (x, y) of the reader's view: [0] its URI, [1] its page; null when there is none. */
    public String[] hitLinkPage(float x, float y) {
        float pageWidth = (float) getWidth() / mPageCount;
        int side = (int) Math.min(Math.max((x - getLeft()) / pageWidth, 0), mPageCount - 1);
        PointF size = mCore.getPageSize(mPageNumber + side, 0);
        float scale = size.x / pageWidth;
        String uri = mCore.hitLink(mPageNumber + side, (x - getLeft() - side * pageWidth) * scale, (y - getTop()) * scale);
        return uri == null ? null : new String[] {uri, "" + (mPageNumber + side)};
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public int getPagePosition() {
        return mPagePosition;
    }

    /** Shows the download progress of the page (or, in a spread, of its left or right page). */
    public void updateProgress(int status, int n, boolean leftPage, int displayedIndex) {
        setProgress(status);
    }
}
