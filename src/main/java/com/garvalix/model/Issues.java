package com.garvalix.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class Issues implements Parcelable, Comparable<Issues> {
    private String editionId = "";
    private String editionName = "";
    private String editionDescription = "";
    private String editionImage = "";
    private String editionPrice = "";
    private String editionPriceIdentifier = "";
    private String editionPublished = "";
    private String highRes = "";
    private String isSpecialIssue = "";
    private String ismagfly = "";
    private String is_tocAvailable = "";
    private String downloadPercentage = "";
    private ArrayList<Formats> formats = new ArrayList<>();
    private ArrayList<AdvertisementPage> advPages = new ArrayList<>();

    public Issues() {
    }

    protected Issues(Parcel in) {
        editionId = in.readString();
        editionName = in.readString();
        editionDescription = in.readString();
        editionImage = in.readString();
        editionPrice = in.readString();
        editionPriceIdentifier = in.readString();
        editionPublished = in.readString();
        highRes = in.readString();
        isSpecialIssue = in.readString();
        ismagfly = in.readString();
        is_tocAvailable = in.readString();
        downloadPercentage = in.readString();
        formats = in.createTypedArrayList(Formats.CREATOR);
        advPages = in.createTypedArrayList(AdvertisementPage.CREATOR);
    }

    public static final Creator<Issues> CREATOR = new Creator<Issues>() {
        @Override
        public Issues createFromParcel(Parcel in) {
            return new Issues(in);
        }

        @Override
        public Issues[] newArray(int size) {
            return new Issues[size];
        }
    };

    public String getEditionId() {
        return editionId;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public String getEditionName() {
        return editionName;
    }

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public String getEditionDescription() {
        return editionDescription;
    }

    public void setEditionDescription(String editionDescription) {
        this.editionDescription = editionDescription;
    }

    public String getEditionImage() {
        return editionImage;
    }

    public void setEditionImage(String editionImage) {
        this.editionImage = editionImage;
    }

    public String getEditionPrice() {
        return editionPrice;
    }

    public void setEditionPrice(String editionPrice) {
        this.editionPrice = editionPrice;
    }

    public String getEditionPriceIdentifier() {
        return editionPriceIdentifier;
    }

    public void setEditionPriceIdentifier(String editionPriceIdentifier) {
        this.editionPriceIdentifier = editionPriceIdentifier;
    }

    public String getEditionPublished() {
        return editionPublished;
    }

    public void setEditionPublished(String editionPublished) {
        this.editionPublished = editionPublished;
    }

    public String getHighRes() {
        return highRes;
    }

    public void setHighRes(String highRes) {
        this.highRes = highRes;
    }

    public String getIsSpecialIssue() {
        return isSpecialIssue;
    }

    public void setIsSpecialIssue(String isSpecialIssue) {
        this.isSpecialIssue = isSpecialIssue;
    }

    public String getIsmagfly() {
        return ismagfly;
    }

    public void setIsmagfly(String ismagfly) {
        this.ismagfly = ismagfly;
    }

    public String getIs_tocAvailable() {
        return is_tocAvailable;
    }

    public void setIs_tocAvailable(String is_tocAvailable) {
        this.is_tocAvailable = is_tocAvailable;
    }

    public String getDownloadPercentage() {
        return downloadPercentage;
    }

    public void setDownnloadPercentage(String downloadPercentage) {
        this.downloadPercentage = downloadPercentage;
    }

    public ArrayList<Formats> getFormats() {
        return formats;
    }

    public void setFormats(ArrayList<Formats> formats) {
        this.formats = formats;
    }

    public ArrayList<AdvertisementPage> getAdvPages() {
        return advPages;
    }

    public void setAdvPages(ArrayList<AdvertisementPage> advPages) {
        this.advPages = advPages;
    }

    /** Newest first: get(0) is the latest issue. */
    @Override
    public int compareTo(Issues another) {
        return Long.valueOf(another.editionPublished).compareTo(Long.valueOf(editionPublished));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(editionId);
        dest.writeString(editionName);
        dest.writeString(editionDescription);
        dest.writeString(editionImage);
        dest.writeString(editionPrice);
        dest.writeString(editionPriceIdentifier);
        dest.writeString(editionPublished);
        dest.writeString(highRes);
        dest.writeString(isSpecialIssue);
        dest.writeString(ismagfly);
        dest.writeString(is_tocAvailable);
        dest.writeString(downloadPercentage);
        dest.writeTypedList(formats);
        dest.writeTypedList(advPages);
    }
}
