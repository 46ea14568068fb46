package com.garvalix.model;

public class DefaultPrice {
    private String subscriptionIdentifier = "";
    private String subscriptionPrice = "";
    private String subscriptionDuration = "";
    private String numberOfIssues = "";
    private String freeTrialDays = "";

    public String getSubscriptionIdentifier() {
        return subscriptionIdentifier;
    }

    public void setSubscriptionIdentifier(String subscriptionIdentifier) {
        this.subscriptionIdentifier = subscriptionIdentifier;
    }

    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setSubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    public String getSubscriptionDuration() {
        return subscriptionDuration;
    }

    public void setSubscriptionDuration(String subscriptionDuration) {
        this.subscriptionDuration = subscriptionDuration;
    }

    public String getNumberOfIssues() {
        return numberOfIssues;
    }

    public void setNumberOfIssues(String numberOfIssues) {
        this.numberOfIssues = numberOfIssues;
    }

    public String getFreeTrialDays() {
        return freeTrialDays;
    }

    public void setFreeTrialDays(String freeTrialDays) {
        this.freeTrialDays = freeTrialDays;
    }
}
