/*
 * Holds the four column names mag_id, edition_id, item_id and download_per as String constants.
 */
package com.garvalix.db.tables;

public class IssueDownloadPercentageTable {

    public static final String MAGAZINE_ID = "mag_id";
    public static final String EDITION_ID = "edition_id";
    public static final String ITEM_ID = "item_id";
    public static final String DOWNLOAD_PER = "download_per";

}
