/*
 * Stands in for MuPDF's renderer com.artifex.mupdf.MuPDFCore (native code, not on Maven Central).
 * It opens the folder of page files (N.pdf), reports a page's size from its MediaBox and
 * draws a blank white page. Its links are the page's /Link annotations with a /URI action (each page is
 * a file of its own, so there are no /Dest links to other pages). It renders no content and finds no media.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern LINK = Pattern.compile(
            "/Subtype\\s*/Link\\s*/Rect\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]\\s*/A\\s*<<\\s*/S\\s*/URI\\s*/URI\\s*\\(([^)]*)\\)");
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
        Matcher m = MEDIA_BOX.matcher(read(page));
        if (m.find()) {
            return new PointF(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                    Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
        }
        return new PointF(612, 792);
    }

    /** The page's link targets, in the order of its annotations. */
    public String[] getPageLinks(int page, int mode) {
        ArrayList<String> uris = new ArrayList<String>();
        Matcher m = LINK.matcher(read(page));
        while (m.find()) {
            uris.add(m.group(5));
        }
        return uris.toArray(new String[0]);
    }

    /** The target of the page's link at (x, y), in PDF points from the page's top left; null when there is none. */
    String hitLink(int page, float x, float y) {
        float fromBottom = getPageSize(page, 0).y - y;
        Matcher m = LINK.matcher(read(page));
        while (m.find()) {
            if (Float.parseFloat(m.group(1)) <= x && x <= Float.parseFloat(m.group(3))
                    && Float.parseFloat(m.group(2)) <= fromBottom && fromBottom <= Float.parseFloat(m.group(4))) {
                return m.group(5);
            }
        }
        return null;
    }

    private String read(int page) {
        File file = new File(folder, page + ".pdf");
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1) : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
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
