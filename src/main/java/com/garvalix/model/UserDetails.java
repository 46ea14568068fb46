package com.garvalix.model;

public class UserDetails {
    private String userID = "";
    private String uuID = "";
    private String country_Code = "";
    private String isPublisher = "";
    private String storeID = "";
    private String usrEmail = "";
    private String usrFName = "";
    private String usrImg = "";
    private String fb_graphid = "";
    private String isFBUser = "";
    private String gender = "";
    private String year = "";

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUuID() {
        return uuID;
    }

    public void setUuID(String uuID) {
        this.uuID = uuID;
    }

    public String getCountry_Code() {
        return country_Code;
    }

    public void setCountry_Code(String country_Code) {
        this.country_Code = country_Code;
    }

    public String getIsPublisher() {
        return isPublisher;
    }

    public void setIsPublisher(String isPublisher) {
        this.isPublisher = isPublisher;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getUsrEmail() {
        return usrEmail;
    }

    public void setUsrEmail(String usrEmail) {
        this.usrEmail = usrEmail;
    }

    public String getUsrFName() {
        return usrFName;
    }

    public void setUsrFName(String usrFName) {
        this.usrFName = usrFName;
    }

    public String getUsrImg() {
        return usrImg;
    }

    public void setUsrImg(String usrImg) {
        this.usrImg = usrImg;
    }

    public String getFb_graphid() {
        return fb_graphid;
    }

    public void setFb_graphid(String fb_graphid) {
        this.fb_graphid = fb_graphid;
    }

    public String getIsFBUser() {
        return isFBUser;
    }

    public void setIsFBUser(String isFBUser) {
        this.isFBUser = isFBUser;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
