package com.garvalix.model;

public class PurchasedMagazine {
    private String uid = "";
    private String ad = "";
    private String mid = "";
    private String iss_id = "";
    private String lud = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getIss_id() {
        return iss_id;
    }

    public void setIss_id(String iss_id) {
        this.iss_id = iss_id;
    }

    public String getLud() {
        return lud;
    }

    public void setLud(String lud) {
        this.lud = lud;
    }
}
