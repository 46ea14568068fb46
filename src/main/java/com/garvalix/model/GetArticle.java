package com.garvalix.model;

import java.io.Serializable;

public class GetArticle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String articleID = "";
    private String title = "";
    private String shortDesc = "";
    private String magzByline = "";
    private String prefImg = "";
    private String prefimgwidth = "";
    private String prefimgheight = "";
    private String magazineName = "";
    private String coverImage = "";
    private String keywords = "";
    private String articleContent = "";

    public String getArticleID() {
        return articleID;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getMagzByline() {
        return magzByline;
    }

    public void setMagzByline(String magzByline) {
        this.magzByline = magzByline;
    }

    public String getPrefImg() {
        return prefImg;
    }

    public void setPrefImg(String prefImg) {
        this.prefImg = prefImg;
    }

    public String getPrefimgwidth() {
        return prefimgwidth;
    }

    public void setPrefimgwidth(String prefimgwidth) {
        this.prefimgwidth = prefimgwidth;
    }

    public String getPrefimgheight() {
        return prefimgheight;
    }

    public void setPrefimgheight(String prefimgheight) {
        this.prefimgheight = prefimgheight;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }
}
