package com.garvalix.model;

public class MagazineMetaData {
    private String magazineName = "";
    private String country = "";
    private String versionNumber = "";
    private String pubId = "";
    private String keywords = "";
    private String originCode = "";
    private String publisherName = "";
    private String langCode = "";
    private String newsFeedId = "";
    private String magazineDescription = "";
    private String pageFrequency = "";
    private String isCouponAvailable = "";
    private String isFreetrialAvailable = "";
    private String free_identifier = "";
    private String isArticleAvailable = "";
    private String relatedMagazines = "";
    private String geoblock = "";
    private String notes = "";
    private String blockedPages = "";
    private String isSubscriptionAvailable = "";
    private String isSpecialEditionAvailable = "";
    private String isPublisher = "";
    private String isOtherMagazine = "";
    private String isAdsupported = "";
    private String pcat = "";
    private String scat = "";
    private String magazine_language = "";

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getPubId() {
        return pubId;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getNewsFeedId() {
        return newsFeedId;
    }

    public void setNewsFeedId(String newsFeedId) {
        this.newsFeedId = newsFeedId;
    }

    public String getMagazineDescription() {
        return magazineDescription;
    }

    public void setMagazineDescription(String magazineDescription) {
        this.magazineDescription = magazineDescription;
    }

    public String getPageFrequency() {
        return pageFrequency;
    }

    public void setPageFrequency(String pageFrequency) {
        this.pageFrequency = pageFrequency;
    }

    public String getIsCouponAvailable() {
        return isCouponAvailable;
    }

    public void setIsCouponAvailable(String isCouponAvailable) {
        this.isCouponAvailable = isCouponAvailable;
    }

    public String getIsFreetrialAvailable() {
        return isFreetrialAvailable;
    }

    public void setIsFreetrialAvailable(String isFreetrialAvailable) {
        this.isFreetrialAvailable = isFreetrialAvailable;
    }

    public String getFree_identifier() {
        return free_identifier;
    }

    public void setFree_identifier(String free_identifier) {
        this.free_identifier = free_identifier;
    }

    public String getIsArticleAvailable() {
        return isArticleAvailable;
    }

    public void setIsArticleAvailable(String isArticleAvailable) {
        this.isArticleAvailable = isArticleAvailable;
    }

    public String getRelatedMagazines() {
        return relatedMagazines;
    }

    public void setRelatedMagazines(String relatedMagazines) {
        this.relatedMagazines = relatedMagazines;
    }

    public String getGeoblock() {
        return geoblock;
    }

    public void setGeoblock(String geoblock) {
        this.geoblock = geoblock;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getBlockedPages() {
        return blockedPages;
    }

    public void setBlockedPages(String blockedPages) {
        this.blockedPages = blockedPages;
    }

    public String getIsSubscriptionAvailable() {
        return isSubscriptionAvailable;
    }

    public void setIsSubscriptionAvailable(String isSubscriptionAvailable) {
        this.isSubscriptionAvailable = isSubscriptionAvailable;
    }

    public String getIsSpecialEditionAvailable() {
        return isSpecialEditionAvailable;
    }

    public void setIsSpecialEditionAvailable(String isSpecialEditionAvailable) {
        this.isSpecialEditionAvailable = isSpecialEditionAvailable;
    }

    public String getIsPublisher() {
        return isPublisher;
    }

    public void setIsPublisher(String isPublisher) {
        this.isPublisher = isPublisher;
    }

    public String getIsOtherMagazine() {
        return isOtherMagazine;
    }

    public void setIsOtherMagazine(String isOtherMagazine) {
        this.isOtherMagazine = isOtherMagazine;
    }

    public String getIsAdsupported() {
        return isAdsupported;
    }

    public void setIsAdsupported(String isAdsupported) {
        this.isAdsupported = isAdsupported;
    }

    public String getPcat() {
        return pcat;
    }

    public void setPcat(String pcat) {
        this.pcat = pcat;
    }

    public String getScat() {
        return scat;
    }

    public void setScat(String scat) {
        this.scat = scat;
    }

    public String getMagazine_language() {
        return magazine_language;
    }

    public void setMagazine_language(String magazine_language) {
        this.magazine_language = magazine_language;
    }
}
