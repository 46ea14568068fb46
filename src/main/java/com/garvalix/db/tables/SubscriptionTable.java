package com.garvalix.db.tables;

/**
 * Column names; ID is the only one marked as a key, and AD, MID and UID reuse PurchaseTable's
 * values.
 */
public class SubscriptionTable {
    public static final String ID = "id"; // primary key
    public static final String MID = "mid"; // Magazine id
    public static final String AD = "ad"; //actual downloaded date
    public static final String SD = "sd"; //subscribed date
    public static final String ED = "ed"; //expiry date
    public static final String UID = "uid";
}
