package com.garvalix.model;

public class SubscriptionDetails {
    private String actualPrice = "";
    private String currencySymbol = "";
    private String displayPrice = "";
    private String savePercentage = "";
    private DefaultPrice defaultPrice;
    private boolean paymentThroughGoogle;

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public String getSavePercentage() {
        return savePercentage;
    }

    public void setSavePercentage(String savePercentage) {
        this.savePercentage = savePercentage;
    }

    public DefaultPrice getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(DefaultPrice defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public boolean isPaymentThroughGoogle() {
        return paymentThroughGoogle;
    }

    public void setPaymentThroughGoogle(boolean paymentThroughGoogle) {
        this.paymentThroughGoogle = paymentThroughGoogle;
    }
}
