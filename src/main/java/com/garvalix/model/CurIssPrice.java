/*
 * Holds a standard price as text plus a list of IssDiffPrice entries; the list starts empty and
 * its setter stores the caller's reference unchanged.
 */
package com.garvalix.model;

import java.util.ArrayList;

public class CurIssPrice {
    private String standardPrice = "";
    private ArrayList<IssDiffPrice> issDiffPrice = new ArrayList<>();

    public String getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(String standardPrice) {
        this.standardPrice = standardPrice;
    }

    public ArrayList<IssDiffPrice> getIssDiffPrice() {
        return issDiffPrice;
    }

    public void setIssDiffPrice(ArrayList<IssDiffPrice> issDiffPrice) {
        this.issDiffPrice = issDiffPrice;
    }
}
