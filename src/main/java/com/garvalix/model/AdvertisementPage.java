package com.garvalix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvertisementPage implements Parcelable {
    private String page = "";
    private String pagetype = "";
    private String title = "";
    private String url = "";

    public AdvertisementPage() {
    }

    protected AdvertisementPage(Parcel in) {
        page = in.readString();
        pagetype = in.readString();
        title = in.readString();
        url = in.readString();
    }

    public static final Creator<AdvertisementPage> CREATOR = new Creator<AdvertisementPage>() {
        @Override
        public AdvertisementPage createFromParcel(Parcel in) {
            return new AdvertisementPage(in);
        }

        @Override
        public AdvertisementPage[] newArray(int size) {
            return new AdvertisementPage[size];
        }
    };

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page);
        dest.writeString(pagetype);
        dest.writeString(title);
        dest.writeString(url);
    }
}
