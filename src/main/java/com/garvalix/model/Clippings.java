package com.garvalix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Clippings implements Parcelable {
    private String cid = "";
    private String iid = "";
    private String mid = "";
    private String uid = "";
    private String notes = "";
    private String page = "";
    private String ad = "";
    private String status = "";

    public Clippings() {
    }

    protected Clippings(Parcel in) {
        cid = in.readString();
        iid = in.readString();
        mid = in.readString();
        uid = in.readString();
        notes = in.readString();
        page = in.readString();
        ad = in.readString();
        status = in.readString();
    }

    public static final Creator<Clippings> CREATOR = new Creator<Clippings>() {
        @Override
        public Clippings createFromParcel(Parcel in) {
            return new Clippings(in);
        }

        @Override
        public Clippings[] newArray(int size) {
            return new Clippings[size];
        }
    };

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(iid);
        dest.writeString(mid);
        dest.writeString(uid);
        dest.writeString(notes);
        dest.writeString(page);
        dest.writeString(ad);
        dest.writeString(status);
    }
}
