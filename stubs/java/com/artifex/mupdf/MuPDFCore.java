/*
 * Stands in for MuPDF's renderer com.artifex.mupdf.MuPDFCore (native code, not on Maven Central).
 * It opens the folder of page files (N.pdf), reports a page's size from its MediaBox and
 * draws a blank white page. It renders no content and finds no links or media.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private final File folder;

    public MuPDFCore(String filename, String password, Context context, String screenType,
                     String isRightLeft, int cpages) throws Exception {
        folder = new File(filename);
        if (!folder.isDirectory()) {
            throw new Exception("cannot open document " + filename);
        }
    }

    /** The page's size in PDF points, from the MediaBox of its file (US Letter when it has none). */
    public PointF getPageSize(int page, int mode) {
        File file = new File(folder, page + ".pdf");
        try {
            String pdf = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1) : "";
            Matcher m = MEDIA_BOX.matcher(pdf);
            if (m.find()) {
                return new PointF(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                        Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PointF(612, 792);
    }

    /** The page's link targets: this renderer reads none. */
    public String[] getPageLinks(int page, int mode) {
        return new String[0];
    }

    /** Draws the requested patch of the page into the holder, as a blank white page. */
    public void drawPage(BitmapHolder h, int pageW, int pageH, int patchX, int patchY,
                         int patchW, int patchH, int page) {
        Bitmap bm = Bitmap.createBitmap(patchW, patchH, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        h.setBm(bm);
    }

    /** Where an embedded media file of the page is written: the folder. */
    public String writeMediaStream(String fileName, int pageNumber) {
        return new File(folder, fileName).getPath();
    }

    /** Page numbers here are file numbers, so the count of added ad pages changes nothing. */
    public void setAddPageCount(int count) {
    }
}
