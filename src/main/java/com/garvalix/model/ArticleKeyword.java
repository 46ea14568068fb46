/*
 * Pairs a keyword string, starting as "", with a followed flag, starting false; both fields are
 * public, so code can bypass the accessors.
 */
package com.garvalix.model;

public class ArticleKeyword {
    public String keyWord = "";
    public boolean isFollowed = false;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }
}
