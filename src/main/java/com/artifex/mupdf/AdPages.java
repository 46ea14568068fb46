package com.artifex.mupdf;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPages implements Parcelable {
    private String adType = "",pageNumber="",adpath="",adURL="",endDate="",isLatestIssue="",isPreview="",issId="",adid="",adTitle="",test="";

    public AdPages(Parcel in) {
        adType = in.readString();
        pageNumber = in.readString();
        adpath = in.readString();
        adURL = in.readString();
        endDate = in.readString();
        isLatestIssue = in.readString();
        isPreview = in.readString();
        issId = in.readString();
        adid = in.readString();
        adTitle = in.readString();
    }
    public static final Creator<AdPages> CREATOR = new Creator<AdPages>() {
        @Override
        public AdPages createFromParcel(Parcel in) {
            return new AdPages(in);
        }

        @Override
        public AdPages[] newArray(int size) {
            return new AdPages[size];
        }
    };

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getAdpath() {
        return adpath;
    }

    public void setAdpath(String adpath) {
        this.adpath = adpath;
    }

    public String getAdURL() {
        return adURL;
    }

    public void setAdURL(String adURL) {
        this.adURL = adURL;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIsLatestIssue() {
        return isLatestIssue;
    }

    public void setIsLatestIssue(String isLatestIssue) {
        this.isLatestIssue = isLatestIssue;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }

    public String getIssId() {
        return issId;
    }

    public void setIssId(String issId) {
        this.issId = issId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adType);
        dest.writeString(pageNumber);
        dest.writeString(adpath);
        dest.writeString(adURL);
        dest.writeString(endDate);
        dest.writeString(isLatestIssue);
        dest.writeString(isPreview);
        dest.writeString(issId);
        dest.writeString(adid);
        dest.writeString(adTitle);
    }
    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

}
