/*
 * Serializable value object for one item with seven String fields: title, description, thumbnail,
 * URL, date, author and format.
 */
package com.garvalix.model;

import java.io.Serializable;

public class GetArticles implements Serializable {
    /**
     * Fixed at 1L, so deserialization does not reject streams over a computed-UID mismatch after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Package-private with no initializers, so the no-argument constructor leaves all seven null.
     */
    String gtitle, gdesc, gthumb, gurl, gdate, gauthor, gformat;


    public GetArticles() {

    }

    /**
     * All parameters are Strings, so passing them in the wrong order still compiles; keep the
     * title, desc, thumb, url, date, author, format order.
     */
    public GetArticles(String title, String desc, String thumb, String url, String date,
                       String author, String format) {
        this.gtitle = title;
        this.gdesc = desc;
        this.gthumb = thumb;
        this.gurl = url;
        this.gdate = date;
        this.gauthor = author;
        this.gformat = format;

    }

    public void setTitle(String title) {
        this.gtitle = title;

    }

    public String getTitle() {
        return this.gtitle;

    }

    public String getDesc() {
        return gdesc;
    }

    public void setDesc(String desc) {
        this.gdesc = desc;

    }

    public void setThumb(String thumb) {
        this.gthumb = thumb;

    }

    public String getThumb() {
        return this.gthumb;

    }

    public void setURL(String url) {
        this.gurl = url;

    }

    public String getURL() {
        return this.gurl;

    }

    public void setDate(String date) {
        this.gdate = date;

    }

    public String getDate() {
        return gdate;
    }

    /**
     * The author accessors are spelled Authour and the URL ones use upper case, so name-based
     * property mapping sees those spellings.
     */
    public void setAuthour(String authour) {
        this.gauthor = authour;

    }

    public String getAuthour() {
        return gauthor;
    }

    public void setFormat(String format) {
        this.gformat = format;

    }

    public String getFormat() {
        return gformat;
    }

}
