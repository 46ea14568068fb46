package com.garvalix.db.tables;

/**
 * Column names; UID and MID share their values with SubscriptionTable.
 */
public class PurchaseTable {
    public static final String AD = "ad"; // actual downloaded date
    public static final String ISS_ID = "iss_id";
    public static final String UID = "uid";
    public static final String MID = "mid"; // magazine (or) category id
}
