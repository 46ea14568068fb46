/*
 * Mutable record of reading-session data, made only of public fields with no methods: two single
 * strings plus a set of string lists. Callers read and fill the fields directly, so any holder of
 * the object shares and can change its state.
 */
package com.artifex.mupdf;

import java.util.ArrayList;

public class    PageReadEnity {

    public String ReadMode;
    public String sessionCurrentTime;
    /**
     * Each list starts empty, so callers can add to it at once without a null check.
     */
    public ArrayList<String> isInteractive = new ArrayList<String>();
    public ArrayList<String> InteractiveTitle = new ArrayList<String>();
    public ArrayList<String> SecondPage = new ArrayList<String>();
    public ArrayList<String> interval = new ArrayList<String>();
    public ArrayList<String> time = new ArrayList<String>();
    public ArrayList<String> timeWithoutSeconds = new ArrayList<String>();
    public ArrayList<String> FirstPage = new ArrayList<String>();
    public ArrayList<String> sessionTime = new ArrayList<String>();
    public ArrayList<String> mPageShare = new ArrayList<String>();
    public ArrayList<String> mLinkTap = new ArrayList<String>();
    public ArrayList<String> mLinkTapTime = new ArrayList<String>();
    public ArrayList<String> mVideoTap = new ArrayList<String>();
    public ArrayList<String> mVideoTapTime = new ArrayList<String>();
    public ArrayList<String> mOrientation = new ArrayList<String>();
    public ArrayList<String> mOrientationSharedPage = new ArrayList<String>();
}
