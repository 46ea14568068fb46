/*
 * Describes one image: a source string, a text, a width and a height as floats, and a full-screen
 * flag.
 */
package com.garvalix.model;

public class ImageModel {
    private String src = "";
    private String text = "";
    /**
     * Both default to 0f under the no-argument constructor; a float ratio such as owidth / oheight
     * then yields NaN instead of throwing.
     */
    private float owidth;
    private float oheight;
    private boolean isFullScreen;

    public ImageModel() {
    }

    public ImageModel(String src, String text, float owidth, float oheight, boolean isFullScreen) {
        this.src = src;
        this.owidth = owidth;
        this.oheight = oheight;
        this.isFullScreen = isFullScreen;
        this.text = text;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public float getOwidth() {
        return owidth;
    }

    public void setOwidth(float owidth) {
        this.owidth = owidth;
    }

    public float getOheight() {
        return oheight;
    }

    public void setOheight(float oheight) {
        this.oheight = oheight;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * The setter name setIsFullScreen does not mirror the getter isFullScreen; search for both
     * when renaming.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
