/*
 * Pairs a list of Article_keywords entries with a cover keyword string.
 */
package com.garvalix.model;

import java.util.ArrayList;

public class TableOfContents {
    /**
     * Neither field has an initializer, so both getters return null until set, unlike the empty
     * defaults in the other models.
     */
    private ArrayList<Article_keywords> articleKeywordsArrayList;
    private String cover_keywords;

    public String getCover_keywords() {
        return cover_keywords;
    }

    public void setCover_keywords(String cover_keywords) {
        this.cover_keywords = cover_keywords;
    }

    public ArrayList<Article_keywords> getArticle_keywords() {
        return articleKeywordsArrayList;
    }

    public void setArticle_keywords(ArrayList<Article_keywords> articleKeywordsArrayList) {
        this.articleKeywordsArrayList = articleKeywordsArrayList;
    }
}
