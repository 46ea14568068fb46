/*
 * Stands in for MuPDF's com.artifex.mupdf.PageView (not on Maven Central): a view of the
 * rendered image of one page, or of two pages side by side, at the size that fits its parent.
 * While an image is missing the page stays blank and shows its download progress.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

public class PageView extends ViewGroup {
    protected Point mSize;
    protected BitmapHolder mEntireBm = new BitmapHolder();
    private final ImageView mEntire;
    private final TextView mProgress;
    private String[] mImages = new String[0];

    public PageView(Context c) {
        super(c);
        setBackgroundColor(Color.WHITE);
        mEntire = new ImageView(c);
        addView(mEntire);
        mProgress = new TextView(c);
        mProgress.setGravity(Gravity.CENTER);
        mProgress.setTextColor(Color.BLACK);
        addView(mProgress);
    }

    /** Shows the given image files side by side, at the given size. */
    protected void setImages(Point size, String... images) {
        mSize = size;
        mImages = images;
        mProgress.setText("");
        update();
        requestLayout();
    }

    /** Reloads the images; the page is drawn once all of them are there. */
    public void update() {
        Bitmap page = null;
        Bitmap[] parts = new Bitmap[mImages.length];
        for (int i = 0; i < mImages.length; i++) {
            parts[i] = BitmapFactory.decodeFile(mImages[i]);
        }
        if (parts.length > 0 && !Arrays.asList(parts).contains(null)) {
            page = Bitmap.createBitmap(mSize.x, mSize.y, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            int w = mSize.x / parts.length;
            for (int i = 0; i < parts.length; i++) {
                canvas.drawBitmap(parts[i], null, new Rect(i * w, 0, (i + 1) * w, mSize.y), null);
            }
        }
        mEntireBm.setBm(page);
        mEntire.setImageBitmap(page);
        mProgress.setVisibility(page == null ? View.VISIBLE : View.GONE);
    }

    protected void setProgress(int percent) {
        mProgress.setText(percent + "%");
    }

    /** No zoomed high-resolution patch is drawn here. */
    public void addHq(boolean update) {
    }

    public void removeHq() {
    }

    public void releaseResources() {
        mEntireBm.setBm(null);
        mEntire.setImageBitmap(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mSize.x, mSize.y);
        int w = MeasureSpec.makeMeasureSpec(mSize.x, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(mSize.y, MeasureSpec.EXACTLY);
        mEntire.measure(w, h);
        mProgress.measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mEntire.layout(0, 0, r - l, b - t);
        mProgress.layout(0, 0, r - l, b - t);
    }
}
