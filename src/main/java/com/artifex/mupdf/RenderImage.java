/*
 * Mutable holder for rendering position state: a page number, the page shown in the main view, the
 * page shown in the thumbnail strip and a dynamic-download flag.
 */
package com.artifex.mupdf;

public class RenderImage {

    /**
     * The int fields start at 0 until their setters are called.
     */
    private int page;
    private int viewPosition;//current shown page of view
    private int thumbPosition;//current shown page of thumb nail
    /**
     * Starts false; only setIsDynamicDownload changes it.
     */
    private boolean isDynamicDownload=false;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    public boolean isDynamicDownload() {
        return isDynamicDownload;
    }

    public void setIsDynamicDownload(boolean isDynamicDownload) {
        this.isDynamicDownload = isDynamicDownload;
    }

    public int getThumbPosition() {
        return thumbPosition;
    }

    public void setThumbPosition(int thumbPosition) {
        this.thumbPosition = thumbPosition;
    }
}
