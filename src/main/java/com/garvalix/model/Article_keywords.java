/*
 * Holds four text values for one entry: page number, description, section and title, each starting
 * as "" so getters return no null until a setter is given one.
 */
package com.garvalix.model;

public class Article_keywords {

    /**
     * The page number is kept as text; callers that need a number must parse it.
     */
    private String pagenum = "";
    private String art_description = "";
    private String section = "";
    private String art_title = "";


    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getArt_description() {
        return art_description;
    }

    public void setArt_description(String art_description) {
        this.art_description = art_description;
    }


    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }
}
