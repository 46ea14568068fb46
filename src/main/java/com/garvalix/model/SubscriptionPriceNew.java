package com.garvalix.model;

public class SubscriptionPriceNew {
    private DefaultPrice[] defaultPrice;

    public DefaultPrice[] getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(DefaultPrice[] defaultPrice) {
        this.defaultPrice = defaultPrice;
    }
}
