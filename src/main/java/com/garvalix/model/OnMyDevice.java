package com.garvalix.model;

public class OnMyDevice implements Comparable<OnMyDevice> {
    private String eid = "";
    private String mid = "";
    private String mn = "";
    private String en = "";
    private String lastreadissue = "";
    private String lastReadMilliSec = "";
    private String downloadPercentage = "";

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getLastreadissue() {
        return lastreadissue;
    }

    public void setLastreadissue(String lastreadissue) {
        this.lastreadissue = lastreadissue;
    }

    public String getLastReadMilliSec() {
        return lastReadMilliSec;
    }

    public void setLastReadMilliSec(String lastReadMilliSec) {
        this.lastReadMilliSec = lastReadMilliSec;
    }

    public String getDownloadPercentage() {
        return downloadPercentage;
    }

    public void setDownloadPercentage(String downloadPercentage) {
        this.downloadPercentage = downloadPercentage;
    }

    /** Last read first. */
    @Override
    public int compareTo(OnMyDevice another) {
        return Long.valueOf(another.lastReadMilliSec).compareTo(Long.valueOf(lastReadMilliSec));
    }
}
