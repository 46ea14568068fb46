package com.garvalix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Formats implements Parcelable {
    private String format_type = "";
    private String path = "";
    private String bucketname = "";
    private String issthree = "";
    private String is_sei = "";
    private String number_pages = "";
    private String preview = "";
    private String is_rht_lft = "";

    public Formats() {
    }

    protected Formats(Parcel in) {
        format_type = in.readString();
        path = in.readString();
        bucketname = in.readString();
        issthree = in.readString();
        is_sei = in.readString();
        number_pages = in.readString();
        preview = in.readString();
        is_rht_lft = in.readString();
    }

    public static final Creator<Formats> CREATOR = new Creator<Formats>() {
        @Override
        public Formats createFromParcel(Parcel in) {
            return new Formats(in);
        }

        @Override
        public Formats[] newArray(int size) {
            return new Formats[size];
        }
    };

    public String getFormat_type() {
        return format_type;
    }

    public void setFormat_type(String format_type) {
        this.format_type = format_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketname() {
        return bucketname;
    }

    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }

    public String getIssthree() {
        return issthree;
    }

    public void setIssthree(String issthree) {
        this.issthree = issthree;
    }

    public String getIs_sei() {
        return is_sei;
    }

    public void setIs_sei(String is_sei) {
        this.is_sei = is_sei;
    }

    public String getNumber_pages() {
        return number_pages;
    }

    public void setNumber_pages(String number_pages) {
        this.number_pages = number_pages;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getIs_rht_lft() {
        return is_rht_lft;
    }

    public void setIs_rht_lft(String is_rht_lft) {
        this.is_rht_lft = is_rht_lft;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(format_type);
        dest.writeString(path);
        dest.writeString(bucketname);
        dest.writeString(issthree);
        dest.writeString(is_sei);
        dest.writeString(number_pages);
        dest.writeString(preview);
        dest.writeString(is_rht_lft);
    }
}
