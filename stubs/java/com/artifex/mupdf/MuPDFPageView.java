/*
 * Stands in for MuPDF's com.artifex.mupdf.MuPDFPageView (not on Maven Central): the PageView of
 * an issue page, or of a two-page spread, as the reader's adapter builds it.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Point;

public class MuPDFPageView extends PageView {
    private int mPageNumber;
    private int mPagePosition;

    public MuPDFPageView(Context c) {
        super(c);
    }

    /** Shows the page numbered pageNumber (and the next one in a spread) at adapter position. */
    void setPage(int position, int pageNumber, Point size, String... images) {
        mPagePosition = position;
        mPageNumber = pageNumber;
        setImages(size, images);
    }

    /** The link under (x, y): [0] the URI, [1] its page; the stand-in renderer finds no links. */
    public String[] hitLinkPage(float x, float y) {
        return null;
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
