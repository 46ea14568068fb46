package com.garvalix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoGalleryValues implements Parcelable {
    private String mUrl = "";
    private String mTitle = "";
    private String shareTitle = "";
    private String shareShortDesc = "";
    private String shareUrl = "";

    public PhotoGalleryValues() {
    }

    protected PhotoGalleryValues(Parcel in) {
        mUrl = in.readString();
        mTitle = in.readString();
        shareTitle = in.readString();
        shareShortDesc = in.readString();
        shareUrl = in.readString();
    }

    public static final Creator<PhotoGalleryValues> CREATOR = new Creator<PhotoGalleryValues>() {
        @Override
        public PhotoGalleryValues createFromParcel(Parcel in) {
            return new PhotoGalleryValues(in);
        }

        @Override
        public PhotoGalleryValues[] newArray(int size) {
            return new PhotoGalleryValues[size];
        }
    };

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareShortDesc() {
        return shareShortDesc;
    }

    public void setShareShortDesc(String shareShortDesc) {
        this.shareShortDesc = shareShortDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        dest.writeString(shareTitle);
        dest.writeString(shareShortDesc);
        dest.writeString(shareUrl);
    }
}
