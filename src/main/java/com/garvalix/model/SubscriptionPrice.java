/*
 * Mutable holder of subscription pricing data: per-period prices and idents, duration, issue
 * count, saving percentage, overall and USD prices, all as text starting at "", plus three lists
 * starting empty. Getters return the live lists and the list setters store the caller's reference,
 * so changes made through either side are shared.
 */
package com.garvalix.model;

import java.util.ArrayList;

public class SubscriptionPrice {

    /**
     * Prices for one year, six months, three months and one month; kept as Strings, so callers
     * parse them and must handle "".
     */
    private String oneyearsub = "";
    private String sixmonthsub = "";
    private String threemonthsub = "";
    private String onemonthsub = "";
    private String subscriptionDuration = "";
    private String subscriptionNoOfIssue = "";
    /**
     * Held as given; nothing here computes it from the period prices.
     */
    private String savePercentage = "";
    /**
     * One ident per period, paired by name with the four price fields above.
     */
    private String oneyearident = "";
    private String sixmonthident = "";
    private String threemonthident = "";
    /**
     * The field is spelled onemonthrident, while its accessors are getOnemonthident and
     * setOnemonthident; search for both spellings when renaming.
     */
    private String onemonthrident = "";
    private String priceRident = "";
    /**
     * Holds DifferentialPrice entries; like the other two lists it is never null unless a setter
     * is given null.
     */
    private ArrayList<DifferentialPrice> diffPrice = new ArrayList<>();
    /**
     * List of CurIssPrice, each carrying its own standard price and IssDiffPrice list.
     */
    private ArrayList<CurIssPrice> curIssPrice = new ArrayList<>();
    private String subscriptionPrice = "";
    /**
     * List of NoofIssues, each holding values for the same four periods as the price fields.
     */
    private ArrayList<NoofIssues> numOfIss = new ArrayList<>();
    /**
     * Separate from subscriptionPrice; neither is derived from the other here.
     */
    private String usdSubPrice = "";

    public String getSubscriptionDuration() {
        return subscriptionDuration;
    }

    public void setSubscriptionDuration(String subscriptionDuration) {
        this.subscriptionDuration = subscriptionDuration;
    }

    public String getSubscriptionNoOfIssue() {
        return subscriptionNoOfIssue;
    }

    public void setSubscriptionNoOfIssue(String subscriptionNoOfIssue) {
        this.subscriptionNoOfIssue = subscriptionNoOfIssue;
    }

    public String getSavePercentage() {
        return savePercentage;
    }

    public void setSavePercentage(String savePercentage) {
        this.savePercentage = savePercentage;
    }

    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setSubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }


    public ArrayList<DifferentialPrice> getDiffPrice() {
        return diffPrice;
    }

    public void setDiffPrice(ArrayList<DifferentialPrice> diffPrice) {
        this.diffPrice = diffPrice;
    }

    public String getOneyearsub() {
        return oneyearsub;
    }

    public void setOneyearsub(String oneyearsub) {
        this.oneyearsub = oneyearsub;
    }

    public String getSixmonthsub() {
        return sixmonthsub;
    }

    public void setSixmonthsub(String sixmonthsub) {
        this.sixmonthsub = sixmonthsub;
    }

    public String getThreemonthsub() {
        return threemonthsub;
    }

    public void setThreemonthsub(String threemonthsub) {
        this.threemonthsub = threemonthsub;
    }

    public String getOnemonthsub() {
        return onemonthsub;
    }

    public void setOnemonthsub(String onemonthsub) {
        this.onemonthsub = onemonthsub;
    }

    public ArrayList<NoofIssues> getNumOfIss() {
        return numOfIss;
    }

    public void setNumOfIss(ArrayList<NoofIssues> numOfIss) {
        this.numOfIss = numOfIss;
    }

    public String getUsdSubPrice() {
        return usdSubPrice;
    }

    public void setUsdSubPrice(String usdSubPrice) {
        this.usdSubPrice = usdSubPrice;
    }

    public String getOneyearident() {
        return oneyearident;
    }

    public void setOneyearident(String oneyearident) {
        this.oneyearident = oneyearident;
    }

    public String getSixmonthident() {
        return sixmonthident;
    }

    public void setSixmonthident(String sixmonthident) {
        this.sixmonthident = sixmonthident;
    }

    public String getThreemonthident() {
        return threemonthident;
    }

    public void setThreemonthident(String threemonthident) {
        this.threemonthident = threemonthident;
    }

    /**
     * Reads the onemonthrident field.
     */
    public String getOnemonthident() {
        return onemonthrident;
    }

    public void setOnemonthident(String onemonthident) {
        this.onemonthrident = onemonthident;
    }

    public String getPriceRident() {
        return priceRident;
    }

    public void setPriceRident(String priceRident) {
        this.priceRident = priceRident;
    }

    public ArrayList<CurIssPrice> getCurIssPrice() {
        return curIssPrice;
    }

    public void setCurIssPrice(ArrayList<CurIssPrice> curIssPrice) {
        this.curIssPrice = curIssPrice;
    }
}
