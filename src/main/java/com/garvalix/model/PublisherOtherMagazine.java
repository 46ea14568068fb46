package com.garvalix.model;

public class PublisherOtherMagazine {
    private String mid = "";
    private String magname = "";
    private String magdesc = "";
    private String img = "";
    private String news_url = "";

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMagname() {
        return magname;
    }

    public void setMagname(String magname) {
        this.magname = magname;
    }

    public String getMagdesc() {
        return magdesc;
    }

    public void setMagdesc(String magdesc) {
        this.magdesc = magdesc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }
}
