package com.garvalix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvalix.db.DbStructure.TableNames;
import com.garvalix.model.AdvertisementPage;
import com.garvalix.model.Article_keywords;
import com.garvalix.model.Banners;
import com.garvalix.model.Bookmarks;
import com.garvalix.model.Clippings;
import com.garvalix.model.DownloadingList;
import com.garvalix.model.Forex;
import com.garvalix.model.Formats;
import com.garvalix.model.GetArticles;
import com.garvalix.model.GetCategoriesFeed;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.GetMagazineSeiSample;
import com.garvalix.model.GetSubCategories;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.Interactive;
import com.garvalix.model.Issues;
import com.garvalix.model.MagazineMetaData;
import com.garvalix.model.Magazines;
import com.garvalix.model.OnMyDevice;
import com.garvalix.model.PublisherOtherMagazine;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.SubscribedMagazines;
import com.garvalix.model.UserDetails;
import com.garvalix.model.getMagazineData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: the tables and columns named in {@link DbStructure}, one TEXT column each.
 * Lists inside a row (an issue's ad pages, a feed category's sub categories) are kept as JSON.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "evrorex.db";
    private static final int DATABASE_VERSION = 1;

    private final Gson gson = new Gson();
    private SQLiteDatabase db;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        open();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db, TableNames.USER_DETAILS, DbStructure.GetUserDetails.class, "key_id");
        create(db, TableNames.PURCHASE_TABLE, DbStructure.GetPurchase.class, "iss_id, uid");
        create(db, TableNames.SUBSCRIPTION_TABLE, DbStructure.GetSubscription.class, "id, uid");
        create(db, TableNames.MAGAZINES_TABLE, DbStructure.GetMagazines.class, "mid");
        create(db, TableNames.METADATA_TABLE, DbStructure.MetaData.class, "magazineid");
        create(db, TableNames.ISSUEVERSION_TABLE, DbStructure.IssueVersionTable.class, "magazineId");
        create(db, TableNames.ISSUES_TABLE, DbStructure.IssuesTable.class, "magazineId, editionId");
        create(db, TableNames.PUBLISHER_ISSUES_TABLE, DbStructure.PublisherMagIssues.class, "magazineId, editionId");
        create(db, TableNames.FORMAT_TABLE, DbStructure.FormatsTable.class, null);
        create(db, TableNames.ISSUE_TOC_EASYREAD, DbStructure.TocEasyRead.class, "magazineId, editionId");
        create(db, TableNames.DOWNLOAD_PER_TABLE, DbStructure.IssueDownloadPercentage.class, "mag_id, edition_id, item_id");
        create(db, TableNames.DOWNLOAD_PROGRESS_TABLE, DbStructure.DownloadProgressTable.class, null);
        create(db, TableNames.ONMYDEVICE_TABLE, DbStructure.OnMyDeviceTable.class, "editionId");
        create(db, TableNames.MAGAZINE_SEITABLE, DbStructure.GetMagazineSei.class, null);
        create(db, TableNames.MAGAZINE_SEITABLE_NEW, DbStructure.GetMagazineSeiNew.class, "magazine_id, edition_id");
        create(db, TableNames.BOOKMARKS_TABLE, DbStructure.GetBookmarks.class, "id");
        create(db, TableNames.BOOKMARKSUB_TABLE, DbStructure.GetBookmarks.class, null);
        create(db, TableNames.CLIPPINGS_TABLE, DbStructure.GetClippings.class, "cid");
        create(db, TableNames.BANNERS_TABLE, DbStructure.GetBanners.class, null);
        create(db, TableNames.FOREX_TABLE, DbStructure.ForexRate.class, null);
        create(db, TableNames.PUBLISHER_OTHER_MAGAZINES_TABLE, DbStructure.GetPublisherOtherMagazines.class, null);
        create(db, TableNames.CAMPAGIN_TABLE, DbStructure.GetAdCampaigns.class, null);
        create(db, TableNames.ISSUE_TABLE_OF_CONTENTS, DbStructure.TableOfContents.class, null);
        create(db, TableNames.ISSUE_EASYREAD_DEATILS, DbStructure.EasyReadDetails.class, null);
        create(db, TableNames.FEED_CATEGORY_TABLE, DbStructure.Feed_Category_Table.class, null);
        create(db, TableNames.ARTICLE_TABLE, DbStructure.Article_Table.class, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only one
    }

    /** A table of the columns named by the String constants of {@code columns}; a later row with the same {@code unique} values replaces the earlier one. */
    private static void create(SQLiteDatabase db, String table, Class<?> columns, String unique) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (");
        try {
            for (Field f : columns.getFields()) {
                sql.append('"').append(f.get(null)).append("\" TEXT, ");
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        sql.setLength(sql.length() - 2);
        if (unique != null) {
            sql.append(", UNIQUE (").append(unique).append(") ON CONFLICT REPLACE");
        }
        db.execSQL(sql.append(')').toString());
    }

    public void open() {
        db = getWritableDatabase();
    }

    public SQLiteDatabase getDB() {
        return db;
    }

    private Cursor query(String sql, String... args) {
        return db.rawQuery(sql, args);
    }

    /** The column's text, "" when it is NULL (as a model field not sent by the server). */
    private static String s(Cursor c, String column) {
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    // ---- user details: a single row ----

    public void insert_UserDetails(ContentValues values) {
        ContentValues key = new ContentValues();
        key.put(DbStructure.GetUserDetails.KEY_ID, "1");
        db.insertWithOnConflict(TableNames.USER_DETAILS, null, key, SQLiteDatabase.CONFLICT_IGNORE);
        db.update(TableNames.USER_DETAILS, values, null, null);
    }

    public UserDetails getUserDetails() {
        UserDetails user = new UserDetails();
        Cursor c = query("SELECT * FROM " + TableNames.USER_DETAILS);
        if (c.moveToFirst()) {
            user.setUserID(s(c, DbStructure.GetUserDetails.USER_ID));
            user.setUuID(s(c, DbStructure.GetUserDetails.UUID));
            user.setStoreID(s(c, DbStructure.GetUserDetails.STORE_ID));
            user.setCountry_Code(s(c, DbStructure.GetUserDetails.COUNTRY_CODE));
            user.setIsPublisher(s(c, DbStructure.GetUserDetails.IS_PUBLISHER));
            user.setUsrEmail(s(c, DbStructure.GetUserDetails.USR_EMAIL));
            user.setUsrFName(s(c, DbStructure.GetUserDetails.USR_F_NAME));
            user.setUsrImg(s(c, DbStructure.GetUserDetails.USR_IMG));
            user.setFb_graphid(s(c, DbStructure.GetUserDetails.FB_GRAPH_ID));
            user.setIsFBUser(s(c, DbStructure.GetUserDetails.IS_FB_USR));
            user.setGender(s(c, DbStructure.GetUserDetails.GENDER));
            user.setYear(s(c, DbStructure.GetUserDetails.YEAR));
        }
        c.close();
        return user;
    }

    // ---- purchases and subscriptions, as DynamoDB sync brings them ----

    public void insert_Purchase_Magazines(ArrayList<PurchasedMagazine> list) {
        for (PurchasedMagazine p : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.GetPurchase.ISS_ID, p.getIss_id());
            v.put(DbStructure.GetPurchase.MID, p.getMid());
            v.put(DbStructure.GetPurchase.AD, p.getAd());
            v.put(DbStructure.GetPurchase.UID, p.getUid());
            db.insert(TableNames.PURCHASE_TABLE, null, v);
        }
    }

    public ArrayList<String> getPurchasedIssue(String uuid, String magId) {
        ArrayList<String> list = new ArrayList<>();
        Cursor c = query("SELECT iss_id FROM " + TableNames.PURCHASE_TABLE + " WHERE uid = ? AND mid = ?", uuid, magId);
        while (c.moveToNext()) {
            list.add(s(c, DbStructure.GetPurchase.ISS_ID));
        }
        c.close();
        return list;
    }

    public void insert_Subscribed_Magazines(ArrayList<SubscribedMagazines> list) {
        for (SubscribedMagazines m : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.GetSubscription.ID, m.getId());
            v.put(DbStructure.GetSubscription.MID, m.getMid());
            v.put(DbStructure.GetSubscription.ED, m.getEd());
            v.put(DbStructure.GetSubscription.UID, m.getUid());
            v.put(DbStructure.GetSubscription.AD, m.getAd());
            v.put(DbStructure.GetSubscription.SD, m.getSd());
            db.insert(TableNames.SUBSCRIPTION_TABLE, null, v);
        }
    }

    /** Start and end (epoch seconds) of each of the user's subscriptions to the magazine. */
    public ArrayList<GetSubscriptionDates> getSubscriptionDates(String uuid, String magId) {
        ArrayList<GetSubscriptionDates> list = new ArrayList<>();
        Cursor c = query("SELECT sd, ed FROM " + TableNames.SUBSCRIPTION_TABLE + " WHERE uid = ? AND mid = ?", uuid, magId);
        while (c.moveToNext()) {
            GetSubscriptionDates d = new GetSubscriptionDates();
            d.setStartDate(c.getLong(0));
            d.setEndDate(c.getLong(1));
            list.add(d);
        }
        c.close();
        return list;
    }

    // ---- the magazine (DynamoDB record and metadata) ----

    public void insertMagazineData(String magId, ArrayList<Magazines> list) {
        db.delete(TableNames.MAGAZINES_TABLE, "mid = ?", new String[]{magId});
        for (Magazines m : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.GetMagazines.MAG_MID, m.getMid());
            v.put(DbStructure.GetMagazines.MAG_STATUS, m.getSt());
            v.put(DbStructure.GetMagazines.MAG_TPC, m.getTpc());
            v.put(DbStructure.GetMagazines.MAG_LASTUPDDATE, m.getLud());
            v.put(DbStructure.GetMagazines.MAG_MAG_NAME, m.getMn());
            v.put(DbStructure.GetMagazines.MAG_MAG_ISS_VER, m.getMiv());
            v.put(DbStructure.GetMagazines.MAG_META_VER, m.getMmv());
            v.put(DbStructure.GetMagazines.MAG_MAG_VER, m.getMv());
            v.put(DbStructure.GetMagazines.MAG_MAG_CDN_VER, m.getMcv());
            v.put(DbStructure.GetMagazines.MAG_LANG, m.getLang());
            v.put(DbStructure.GetMagazines.MAG_AGE_RATE, m.getAr());
            v.put(DbStructure.GetMagazines.MAG_AND_LST_ISS_ID, m.getAn_lii());
            v.put(DbStructure.GetMagazines.MAG_AND_LST_MAG_IMG, m.getAn_lmi());
            v.put(DbStructure.GetMagazines.MAG_AND_LST_ISS_DATE, m.getAn_lid());
            v.put(DbStructure.GetMagazines.MAG_AND_FRST_ISS_DATE, m.getAn_fid());
            v.put(DbStructure.GetMagazines.EVROREX_GOLD, m.getMg());
            db.insert(TableNames.MAGAZINES_TABLE, null, v);
        }
    }

    public ArrayList<Magazines> getDynamoDbData(String magId) {
        ArrayList<Magazines> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.MAGAZINES_TABLE + " WHERE mid = ?", magId);
        while (c.moveToNext()) {
            Magazines m = new Magazines();
            m.setMid(s(c, DbStructure.GetMagazines.MAG_MID));
            m.setSt(s(c, DbStructure.GetMagazines.MAG_STATUS));
            m.setTpc(s(c, DbStructure.GetMagazines.MAG_TPC));
            m.setLud(s(c, DbStructure.GetMagazines.MAG_LASTUPDDATE));
            m.setMn(s(c, DbStructure.GetMagazines.MAG_MAG_NAME));
            m.setMiv(s(c, DbStructure.GetMagazines.MAG_MAG_ISS_VER));
            m.setMmv(s(c, DbStructure.GetMagazines.MAG_META_VER));
            m.setMv(s(c, DbStructure.GetMagazines.MAG_MAG_VER));
            m.setMcv(s(c, DbStructure.GetMagazines.MAG_MAG_CDN_VER));
            m.setLang(s(c, DbStructure.GetMagazines.MAG_LANG));
            m.setAr(s(c, DbStructure.GetMagazines.MAG_AGE_RATE));
            m.setAn_lii(s(c, DbStructure.GetMagazines.MAG_AND_LST_ISS_ID));
            m.setAn_lmi(s(c, DbStructure.GetMagazines.MAG_AND_LST_MAG_IMG));
            m.setAn_lid(s(c, DbStructure.GetMagazines.MAG_AND_LST_ISS_DATE));
            m.setAn_fid(s(c, DbStructure.GetMagazines.MAG_AND_FRST_ISS_DATE));
            m.setMg(s(c, DbStructure.GetMagazines.EVROREX_GOLD));
            list.add(m);
        }
        c.close();
        return list;
    }

    public void insertMagazineMetaData(String magId, MagazineMetaData m) {
        ContentValues v = new ContentValues();
        v.put(DbStructure.MetaData.MAGAZINE_ID, magId);
        v.put(DbStructure.MetaData.MAGAZINE_NAME, m.getMagazineName());
        v.put(DbStructure.MetaData.COUNTRY, m.getCountry());
        v.put(DbStructure.MetaData.META_VERSION_NUMBER, m.getVersionNumber());
        v.put(DbStructure.MetaData.PUB_ID, m.getPubId());
        v.put(DbStructure.MetaData.KEYWORDS, m.getKeywords());
        v.put(DbStructure.MetaData.ORIGIN_CODE, m.getOriginCode());
        v.put(DbStructure.MetaData.PUBLISHER_NAME, m.getPublisherName());
        v.put(DbStructure.MetaData.LANG_CODE, m.getLangCode());
        v.put(DbStructure.MetaData.NEWS_FEEDID, m.getNewsFeedId());
        v.put(DbStructure.MetaData.MAG_DESCRIPTION, m.getMagazineDescription());
        v.put(DbStructure.MetaData.PAGE_FREQUENCY, m.getPageFrequency());
        v.put(DbStructure.MetaData.IS_COUPON_AVAILABLE, m.getIsCouponAvailable());
        v.put(DbStructure.MetaData.IS_FREE_TRIAL_AVAILABLE, m.getIsFreetrialAvailable());
        v.put(DbStructure.MetaData.FREE_IDENTIFIERS, m.getFree_identifier());
        v.put(DbStructure.MetaData.IS_ARTICLE_AVAILABLE, m.getIsArticleAvailable());
        v.put(DbStructure.MetaData.RELATED_MAGAZINES, m.getRelatedMagazines());
        v.put(DbStructure.MetaData.GEO_BLOCK, m.getGeoblock());
        v.put(DbStructure.MetaData.MAG_NOTES, m.getNotes());
        v.put(DbStructure.MetaData.BLOCKED_PAGES, m.getBlockedPages());
        v.put(DbStructure.MetaData.IS_SUBSCRIPTION_AVAILABLE, m.getIsSubscriptionAvailable());
        v.put(DbStructure.MetaData.IS_SPECIAL_ISSUE_AVAILABLE, m.getIsSpecialEditionAvailable());
        v.put(DbStructure.MetaData.IS_PUBLISHER, m.getIsPublisher());
        v.put(DbStructure.MetaData.IS_OTHER_MAGAZINE, m.getIsOtherMagazine());
        v.put(DbStructure.MetaData.IS_AD_SUPPORTED, m.getIsAdsupported());
        v.put(DbStructure.MetaData.PCAT, m.getPcat());
        v.put(DbStructure.MetaData.SCAT, m.getScat());
        v.put(DbStructure.MetaData.MAG_LANGUAGE, m.getMagazine_language());
        db.insert(TableNames.METADATA_TABLE, null, v);
    }

    /** The metadata, with the magazine's DynamoDB record (cdn version, gold, dates) joined in. */
    public ArrayList<getMagazineData> getMagMeta(String magId) {
        ArrayList<getMagazineData> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.METADATA_TABLE + " m LEFT JOIN " + TableNames.MAGAZINES_TABLE
                + " g ON g.mid = m.magazineid WHERE m.magazineid = ?", magId);
        while (c.moveToNext()) {
            getMagazineData d = new getMagazineData(s(c, DbStructure.GetMagazines.MAG_AND_LST_MAG_IMG),
                    s(c, DbStructure.GetMagazines.MAG_AGE_RATE), s(c, DbStructure.GetMagazines.MAG_STATUS),
                    s(c, DbStructure.GetMagazines.MAG_LASTUPDDATE), s(c, DbStructure.GetMagazines.MAG_MAG_ISS_VER),
                    s(c, DbStructure.GetMagazines.MAG_AND_FRST_ISS_DATE), s(c, DbStructure.GetMagazines.MAG_AND_LST_ISS_DATE),
                    s(c, DbStructure.GetMagazines.MAG_AND_LST_ISS_ID), s(c, DbStructure.MetaData.MAGAZINE_NAME),
                    s(c, DbStructure.GetMagazines.MAG_MAG_CDN_VER), s(c, DbStructure.GetMagazines.MAG_MAG_VER),
                    s(c, DbStructure.GetMagazines.MAG_META_VER), s(c, DbStructure.GetMagazines.EVROREX_GOLD),
                    s(c, DbStructure.MetaData.MAG_DESCRIPTION), s(c, DbStructure.MetaData.MAG_NOTES),
                    s(c, DbStructure.MetaData.IS_COUPON_AVAILABLE), s(c, DbStructure.MetaData.IS_SPECIAL_ISSUE_AVAILABLE),
                    s(c, DbStructure.MetaData.PUBLISHER_NAME), s(c, DbStructure.MetaData.MAG_LANGUAGE),
                    s(c, DbStructure.MetaData.COUNTRY), s(c, DbStructure.MetaData.META_VERSION_NUMBER),
                    s(c, DbStructure.MetaData.IS_SUBSCRIPTION_AVAILABLE), s(c, DbStructure.MetaData.NEWS_FEEDID));
            d.setIsArticleAvailable(s(c, DbStructure.MetaData.IS_ARTICLE_AVAILABLE));
            d.setIsOtherMag(s(c, DbStructure.MetaData.IS_OTHER_MAGAZINE));
            d.setGeoblock(s(c, DbStructure.MetaData.GEO_BLOCK));
            d.setKeywords(s(c, DbStructure.MetaData.KEYWORDS));
            d.setPcat(s(c, DbStructure.MetaData.PCAT));
            d.setScat(s(c, DbStructure.MetaData.SCAT));
            d.setIsAdsupported(s(c, DbStructure.MetaData.IS_AD_SUPPORTED));
            d.setRelatedMagazines(s(c, DbStructure.MetaData.RELATED_MAGAZINES));
            d.setLangCode(s(c, DbStructure.MetaData.LANG_CODE));
            d.setOriginCode(s(c, DbStructure.MetaData.ORIGIN_CODE));
            d.setPubId(s(c, DbStructure.MetaData.PUB_ID));
            d.setBlockedPages(s(c, DbStructure.MetaData.BLOCKED_PAGES));
            d.setPageFrequency(s(c, DbStructure.MetaData.PAGE_FREQUENCY));
            d.setFree_identifier(s(c, DbStructure.MetaData.FREE_IDENTIFIERS));
            d.setIsFreetrialAvailable(s(c, DbStructure.MetaData.IS_FREE_TRIAL_AVAILABLE));
            list.add(d);
        }
        c.close();
        return list;
    }

    public void insertissueVersion(String magId, String magIssVer) {
        ContentValues v = new ContentValues();
        v.put(DbStructure.IssueVersionTable.MAGAZINE_ID, magId);
        v.put(DbStructure.IssueVersionTable.ISSUE_VERSION, magIssVer);
        db.insert(TableNames.ISSUEVERSION_TABLE, null, v);
    }

    /** The issue version stored with the issues, "0" before any. */
    public String getIssueVersion(String magId) {
        String version = "0";
        Cursor c = query("SELECT issueVersion FROM " + TableNames.ISSUEVERSION_TABLE + " WHERE magazineId = ?", magId);
        if (c.moveToFirst() && !s(c, DbStructure.IssueVersionTable.ISSUE_VERSION).isEmpty()) {
            version = s(c, DbStructure.IssueVersionTable.ISSUE_VERSION);
        }
        c.close();
        return version;
    }

    // ---- issues, their formats and download percentage ----

    public void insertIssueDetails(String magId, String isSpecial, ArrayList<Issues> list) {
        insertIssues(TableNames.ISSUES_TABLE, magId, isSpecial, list);
    }

    public void insertPublishersIssues(String magId, String itemId, String isSpecial, ArrayList<Issues> list) {
        insertIssues(TableNames.PUBLISHER_ISSUES_TABLE, magId, isSpecial, list);
    }

    private void insertIssues(String table, String magId, String isSpecial, ArrayList<Issues> list) {
        db.beginTransaction();
        try {
            for (Issues issue : list) {
                ContentValues v = new ContentValues();
                v.put(DbStructure.IssuesTable.MAGAZINE_ID, magId);
                v.put(DbStructure.IssuesTable.EDITION_ID, issue.getEditionId());
                v.put(DbStructure.IssuesTable.EDITION_NAME, issue.getEditionName());
                v.put(DbStructure.IssuesTable.EDITION_DESCRIPTION, issue.getEditionDescription());
                v.put(DbStructure.IssuesTable.EDITION_IMAGE, issue.getEditionImage());
                v.put(DbStructure.IssuesTable.EDITION_PRICE, issue.getEditionPrice());
                v.put(DbStructure.IssuesTable.EDITION_PUBLISHED, issue.getEditionPublished());
                v.put(DbStructure.IssuesTable.PRICE_IDENTIFIER, issue.getEditionPriceIdentifier());
                v.put(DbStructure.IssuesTable.EDITION_HIGH_RES, issue.getHighRes());
                v.put(DbStructure.IssuesTable.IS_MAGFLY, issue.getIsmagfly());
                v.put(DbStructure.IssuesTable.IS_SPECIAL_ISSUE, isSpecial);
                v.put(DbStructure.IssuesTable.ADV_PAGES, gson.toJson(issue.getAdvPages()));
                db.insert(table, null, v);

                ContentValues toc = new ContentValues();
                toc.put(DbStructure.TocEasyRead.MAGAZINEID, magId);
                toc.put(DbStructure.TocEasyRead.EDITIONID, issue.getEditionId());
                toc.put(DbStructure.TocEasyRead.ISTOCAVAILABLE, issue.getIs_tocAvailable());
                db.insert(TableNames.ISSUE_TOC_EASYREAD, null, toc);

                db.delete(TableNames.FORMAT_TABLE, "edition_id = ?", new String[]{issue.getEditionId()});
                for (Formats f : issue.getFormats()) {
                    ContentValues fv = new ContentValues();
                    fv.put(DbStructure.FormatsTable.MAGAZINE_ID, magId);
                    fv.put(DbStructure.FormatsTable.EDITION_ID, issue.getEditionId());
                    fv.put(DbStructure.FormatsTable.PATH, f.getPath());
                    fv.put(DbStructure.FormatsTable.PREVIEW, f.getPreview());
                    fv.put(DbStructure.FormatsTable.FORMAT_TYPE, f.getFormat_type());
                    fv.put(DbStructure.FormatsTable.NO_OF_PAGES, f.getNumber_pages());
                    fv.put(DbStructure.FormatsTable.IS_S3, f.getIssthree());
                    fv.put(DbStructure.FormatsTable.IS_SEI, f.getIs_sei());
                    fv.put(DbStructure.FormatsTable.IS_RHT_LFT, f.getIs_rht_lft());
                    fv.put(DbStructure.FormatsTable.BUCKET_NAME, f.getBucketname());
                    db.insert(TableNames.FORMAT_TABLE, null, fv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** All issues, or the special ones (isSpecial "1"), newest first; with an edition id, just that issue. */
    public ArrayList<Issues> getMagazineIssue(String magId, String itemId, String isSpecial, String editionId) {
        return getMagazineIssue(magId, isSpecial, editionId);
    }

    /** One issue by its edition id is also found when only the publisher's list holds it. */
    public ArrayList<Issues> getMagazineIssue(String magId, String isSpecial, String editionId) {
        ArrayList<Issues> list = getIssues(TableNames.ISSUES_TABLE, magId, isSpecial, editionId);
        if (list.isEmpty() && editionId != null && !editionId.isEmpty()) {
            list = getIssues(TableNames.PUBLISHER_ISSUES_TABLE, magId, isSpecial, editionId);
        }
        return list;
    }

    public ArrayList<Issues> getPubMagazineIssue(String magId, String itemId, String isSpecial, String editionId) {
        return getIssues(TableNames.PUBLISHER_ISSUES_TABLE, magId, isSpecial, editionId);
    }

    private ArrayList<Issues> getIssues(String table, String magId, String isSpecial, String editionId) {
        boolean one = editionId != null && !editionId.isEmpty();
        ArrayList<Issues> list = new ArrayList<>();
        Cursor c = query("SELECT i.*, p.download_per, t.isTocAvailable FROM " + table + " i"
                + " LEFT JOIN " + TableNames.DOWNLOAD_PER_TABLE + " p ON p.mag_id = i.magazineId AND p.edition_id = i.editionId"
                + " LEFT JOIN " + TableNames.ISSUE_TOC_EASYREAD + " t ON t.magazineId = i.magazineId AND t.editionId = i.editionId"
                + " WHERE i.magazineId = ? AND " + (one ? "i.editionId = ?" : "i.isSpecialIssue = ?")
                + " ORDER BY CAST(i.editionPublished AS INTEGER) DESC", magId, one ? editionId : isSpecial);
        while (c.moveToNext()) {
            Issues issue = new Issues();
            issue.setEditionId(s(c, DbStructure.IssuesTable.EDITION_ID));
            issue.setEditionName(s(c, DbStructure.IssuesTable.EDITION_NAME));
            issue.setEditionDescription(s(c, DbStructure.IssuesTable.EDITION_DESCRIPTION));
            issue.setEditionImage(s(c, DbStructure.IssuesTable.EDITION_IMAGE));
            issue.setEditionPrice(s(c, DbStructure.IssuesTable.EDITION_PRICE));
            issue.setEditionPublished(s(c, DbStructure.IssuesTable.EDITION_PUBLISHED));
            issue.setEditionPriceIdentifier(s(c, DbStructure.IssuesTable.PRICE_IDENTIFIER));
            issue.setHighRes(s(c, DbStructure.IssuesTable.EDITION_HIGH_RES));
            issue.setIsmagfly(s(c, DbStructure.IssuesTable.IS_MAGFLY));
            issue.setIsSpecialIssue(s(c, DbStructure.IssuesTable.IS_SPECIAL_ISSUE));
            issue.setIs_tocAvailable(s(c, DbStructure.TocEasyRead.ISTOCAVAILABLE));
            String percent = s(c, DbStructure.IssueDownloadPercentage.DOWNLOAD_PER);
            issue.setDownnloadPercentage(percent.isEmpty() ? "0" : percent);
            ArrayList<AdvertisementPage> advPages = gson.fromJson(s(c, DbStructure.IssuesTable.ADV_PAGES),
                    new TypeToken<ArrayList<AdvertisementPage>>() {}.getType());
            issue.setAdvPages(advPages == null ? new ArrayList<AdvertisementPage>() : advPages);
            issue.setFormats(getFormats(issue.getEditionId()));
            list.add(issue);
        }
        c.close();
        return list;
    }

    private ArrayList<Formats> getFormats(String editionId) {
        ArrayList<Formats> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.FORMAT_TABLE + " WHERE edition_id = ?", editionId);
        while (c.moveToNext()) {
            Formats f = new Formats();
            f.setPath(s(c, DbStructure.FormatsTable.PATH));
            f.setPreview(s(c, DbStructure.FormatsTable.PREVIEW));
            f.setFormat_type(s(c, DbStructure.FormatsTable.FORMAT_TYPE));
            f.setNumber_pages(s(c, DbStructure.FormatsTable.NO_OF_PAGES));
            f.setIssthree(s(c, DbStructure.FormatsTable.IS_S3));
            f.setIs_sei(s(c, DbStructure.FormatsTable.IS_SEI));
            f.setIs_rht_lft(s(c, DbStructure.FormatsTable.IS_RHT_LFT));
            f.setBucketname(s(c, DbStructure.FormatsTable.BUCKET_NAME));
            list.add(f);
        }
        c.close();
        return list;
    }

    /** Empties the issue list (and formats) before the issues are loaded again. */
    public void delete_IssueTable_Updation() {
        db.delete(TableNames.ISSUES_TABLE, null, null);
        db.delete(TableNames.FORMAT_TABLE, null, null);
    }

    public void deletePublisherIssueForUpdation(String magId) {
        db.delete(TableNames.PUBLISHER_ISSUES_TABLE, "magazineId = ?", new String[]{magId});
    }

    /**
     * Stores an issue's download percentage ("0" when its files were deleted). The last argument ("" while
     * downloading, "0" on a delete) has no column to go to.
     */
    public void updateIsuuePercentage(String magId, String editionId, String itemId, String percent, String unused) {
        ContentValues v = new ContentValues();
        v.put(DbStructure.IssueDownloadPercentage.MAGAZINE_ID, magId);
        v.put(DbStructure.IssueDownloadPercentage.EDITION_ID, editionId);
        v.put(DbStructure.IssueDownloadPercentage.ITEM_ID, itemId);
        v.put(DbStructure.IssueDownloadPercentage.DOWNLOAD_PER, percent);
        db.insert(TableNames.DOWNLOAD_PER_TABLE, null, v);
    }

    public ArrayList<DownloadingList> getDownloadingList() {
        ArrayList<DownloadingList> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.DOWNLOAD_PROGRESS_TABLE);
        while (c.moveToNext()) {
            DownloadingList d = new DownloadingList();
            d.setEditionId(s(c, DbStructure.DownloadProgressTable.EDITION_ID));
            d.setUrl(s(c, DbStructure.DownloadProgressTable.URL));
            list.add(d);
        }
        c.close();
        return list;
    }

    // ---- on my device ----

    public void insertOnMyDev(String magId, String editionId, String itemId, String lastRead, String editionName,
                              String magName, String formatType, String lastReadMillis, String bookAuthor, String downloadType) {
        ContentValues v = new ContentValues();
        v.put(DbStructure.OnMyDeviceTable.MAGAZINE_ID, magId);
        v.put(DbStructure.OnMyDeviceTable.EDITION_ID, editionId);
        v.put(DbStructure.OnMyDeviceTable.ITEM_ID, itemId);
        v.put(DbStructure.OnMyDeviceTable.LASTREAD, lastRead);
        v.put(DbStructure.OnMyDeviceTable.EDITION_NAME, editionName);
        v.put(DbStructure.OnMyDeviceTable.MAGAZINE_NAME, magName);
        v.put(DbStructure.OnMyDeviceTable.FORMAT_TYPE, formatType);
        v.put(DbStructure.OnMyDeviceTable.LASTREADMILLISEC, lastReadMillis);
        v.put(DbStructure.OnMyDeviceTable.BOOKAUTHOR, bookAuthor);
        v.put(DbStructure.OnMyDeviceTable.DOWNLOADTYPE, downloadType);
        db.insert(TableNames.ONMYDEVICE_TABLE, null, v);
    }

    public ArrayList<OnMyDevice> getOnMyDev() {
        ArrayList<OnMyDevice> list = new ArrayList<>();
        Cursor c = query("SELECT o.*, p.download_per FROM " + TableNames.ONMYDEVICE_TABLE + " o LEFT JOIN "
                + TableNames.DOWNLOAD_PER_TABLE + " p ON p.mag_id = o.magazineId AND p.edition_id = o.editionId");
        while (c.moveToNext()) {
            OnMyDevice d = new OnMyDevice();
            d.setMid(s(c, DbStructure.OnMyDeviceTable.MAGAZINE_ID));
            d.setEid(s(c, DbStructure.OnMyDeviceTable.EDITION_ID));
            d.setMn(s(c, DbStructure.OnMyDeviceTable.MAGAZINE_NAME));
            d.setEn(s(c, DbStructure.OnMyDeviceTable.EDITION_NAME));
            d.setLastreadissue(s(c, DbStructure.OnMyDeviceTable.LASTREAD));
            d.setLastReadMilliSec(s(c, DbStructure.OnMyDeviceTable.LASTREADMILLISEC));
            String percent = s(c, DbStructure.IssueDownloadPercentage.DOWNLOAD_PER);
            d.setDownloadPercentage(percent.isEmpty() ? "0" : percent);
            list.add(d);
        }
        c.close();
        return list;
    }

    public void removeOnMyDevRow(String editionId) {
        db.delete(TableNames.ONMYDEVICE_TABLE, "editionId = ?", new String[]{editionId});
    }

    // ---- keys of encrypted issues ----

    public void insertMagazineSei(String magId, String editionId, String fp, String pw) {
        ContentValues v = new ContentValues();
        v.put(DbStructure.GetMagazineSeiNew.MAGAZINE_ID, magId);
        v.put(DbStructure.GetMagazineSeiNew.EDITION_ID, editionId);
        v.put(DbStructure.GetMagazineSeiNew.SEI_FP, fp);
        v.put(DbStructure.GetMagazineSeiNew.SEI_PW, pw);
        db.insert(TableNames.MAGAZINE_SEITABLE_NEW, null, v);
    }

    public ArrayList<GetMagazineSeiSample> getMagazineSeiNew(String magId, String editionId) {
        return getSei(query("SELECT sei_fp, sei_pw FROM " + TableNames.MAGAZINE_SEITABLE_NEW
                + " WHERE magazine_id = ? AND edition_id = ?", magId, editionId));
    }

    /** Whether the old key table (written by earlier versions of the app) has the issue's key. */
    public boolean checkIfseiExist(String editionId) {
        return !getMagazineSei(editionId).isEmpty();
    }

    public ArrayList<GetMagazineSeiSample> getMagazineSei(String editionId) {
        return getSei(query("SELECT sei_fp, sei_pw FROM " + TableNames.MAGAZINE_SEITABLE + " WHERE edition_id = ?", editionId));
    }

    private ArrayList<GetMagazineSeiSample> getSei(Cursor c) {
        ArrayList<GetMagazineSeiSample> list = new ArrayList<>();
        while (c.moveToNext()) {
            GetMagazineSeiSample sei = new GetMagazineSeiSample();
            sei.setFp(s(c, DbStructure.GetMagazineSei.SEI_FP));
            sei.setPw(s(c, DbStructure.GetMagazineSei.SEI_PW));
            list.add(sei);
        }
        c.close();
        return list;
    }

    // ---- bookmarks, and the adds ("1") and deletes ("2") not yet sent to DynamoDB ----

    public void insert_Bookmarks(ArrayList<Bookmarks> list) {
        for (Bookmarks b : list) {
            db.insert(TableNames.BOOKMARKS_TABLE, null, bookmarkValues(b));
        }
    }

    public void insert_BookmarkSub(ArrayList<Bookmarks> list, String process) {
        for (Bookmarks b : list) {
            ContentValues v = bookmarkValues(b);
            v.put(DbStructure.GetBookmarks.PR, process);
            db.insert(TableNames.BOOKMARKSUB_TABLE, null, v);
        }
    }

    private static ContentValues bookmarkValues(Bookmarks b) {
        ContentValues v = new ContentValues();
        v.put(DbStructure.GetBookmarks.ID, b.getId());
        v.put(DbStructure.GetBookmarks.UID, b.getUid());
        v.put(DbStructure.GetBookmarks.ISS_ID, b.getIss_id());
        v.put(DbStructure.GetBookmarks.BP, b.getBp());
        v.put(DbStructure.GetBookmarks.PI, b.getPi());
        v.put(DbStructure.GetBookmarks.IT, b.getIt());
        v.put(DbStructure.GetBookmarks.TIT, b.getTit());
        v.put(DbStructure.GetBookmarks.BT, b.getBt());
        v.put(DbStructure.GetBookmarks.FT, b.getFt());
        v.put(DbStructure.GetBookmarks.BD, b.getBd());
        v.put(DbStructure.GetBookmarks.MID, b.getMid());
        return v;
    }

    /** The user's bookmarks in the magazine (in one issue when editionId is not ""), newest first. */
    public ArrayList<Bookmarks> getBookmarks(String uuid, String magId, String editionId) {
        boolean one = editionId != null && !editionId.isEmpty();
        return getBookmarkRows(query("SELECT * FROM " + TableNames.BOOKMARKS_TABLE + " WHERE uid = ? AND mid = ?"
                        + (one ? " AND iss_id = ?" : "") + " ORDER BY CAST(bd AS REAL) DESC",
                one ? new String[]{uuid, magId, editionId} : new String[]{uuid, magId}));
    }

    public ArrayList<Bookmarks> getBookmarkSub(String uuid, String process) {
        return getBookmarkRows(query("SELECT * FROM " + TableNames.BOOKMARKSUB_TABLE + " WHERE uid = ? AND process = ?", uuid, process));
    }

    private static ArrayList<Bookmarks> getBookmarkRows(Cursor c) {
        ArrayList<Bookmarks> list = new ArrayList<>();
        while (c.moveToNext()) {
            Bookmarks b = new Bookmarks();
            b.setId(s(c, DbStructure.GetBookmarks.ID));
            b.setUid(s(c, DbStructure.GetBookmarks.UID));
            b.setIss_id(s(c, DbStructure.GetBookmarks.ISS_ID));
            b.setBp(s(c, DbStructure.GetBookmarks.BP));
            b.setPi(s(c, DbStructure.GetBookmarks.PI));
            b.setIt(s(c, DbStructure.GetBookmarks.IT));
            b.setTit(s(c, DbStructure.GetBookmarks.TIT));
            b.setBt(s(c, DbStructure.GetBookmarks.BT));
            b.setFt(s(c, DbStructure.GetBookmarks.FT));
            b.setBd(s(c, DbStructure.GetBookmarks.BD));
            b.setMid(s(c, DbStructure.GetBookmarks.MID));
            list.add(b);
        }
        c.close();
        return list;
    }

    public void delete_BookmarkTable() {
        db.delete(TableNames.BOOKMARKS_TABLE, null, null);
    }

    public void delete_BookmarkSubTable() {
        db.delete(TableNames.BOOKMARKSUB_TABLE, null, null);
    }

    public void deleterow_BookmarkTable(String id) {
        db.delete(TableNames.BOOKMARKS_TABLE, "id = ?", new String[]{id});
    }

    public void deleterow_BookmarkSubTable(String id) {
        db.delete(TableNames.BOOKMARKSUB_TABLE, "id = ?", new String[]{id});
    }

    // ---- clippings (status "1" = kept; a deleted one comes back from DynamoDB with another status) ----

    public void insert_Clippings(ArrayList<Clippings> list) {
        for (Clippings clip : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.GetClippings.CID, clip.getCid());
            v.put(DbStructure.GetClippings.IID, clip.getIid());
            v.put(DbStructure.GetClippings.MID, clip.getMid());
            v.put(DbStructure.GetClippings.UID, clip.getUid());
            v.put(DbStructure.GetClippings.NOTES, clip.getNotes());
            v.put(DbStructure.GetClippings.PAGE, clip.getPage());
            v.put(DbStructure.GetClippings.AD, clip.getAd());
            v.put(DbStructure.GetClippings.STATUS, clip.getStatus());
            db.insert(TableNames.CLIPPINGS_TABLE, null, v);
        }
    }

    public ArrayList<Clippings> getClippings(String uuid, String status) {
        return getClippingRows(query("SELECT * FROM " + TableNames.CLIPPINGS_TABLE
                + " WHERE uid = ? AND status = ? ORDER BY CAST(ad AS REAL) DESC", uuid, status));
    }

    /** Clippings whose notes contain the text; the caller has already doubled its quotes. */
    public ArrayList<Clippings> searchClippedMagazines(String text, String uuid, String status) {
        return getClippingRows(query("SELECT * FROM " + TableNames.CLIPPINGS_TABLE + " WHERE uid = ? AND status = ?"
                + " AND notes LIKE '%" + text + "%' ORDER BY CAST(ad AS REAL) DESC", uuid, status));
    }

    private static ArrayList<Clippings> getClippingRows(Cursor c) {
        ArrayList<Clippings> list = new ArrayList<>();
        while (c.moveToNext()) {
            Clippings clip = new Clippings();
            clip.setCid(s(c, DbStructure.GetClippings.CID));
            clip.setIid(s(c, DbStructure.GetClippings.IID));
            clip.setMid(s(c, DbStructure.GetClippings.MID));
            clip.setUid(s(c, DbStructure.GetClippings.UID));
            clip.setNotes(s(c, DbStructure.GetClippings.NOTES));
            clip.setPage(s(c, DbStructure.GetClippings.PAGE));
            clip.setAd(s(c, DbStructure.GetClippings.AD));
            clip.setStatus(s(c, DbStructure.GetClippings.STATUS));
            list.add(clip);
        }
        c.close();
        return list;
    }

    // ---- banners, forex, the publisher's other magazines, ad campaigns ----

    public void insert_Banners(List<Banners> list, String magId) {
        db.delete(TableNames.BANNERS_TABLE, null, null);
        for (Banners b : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.GetBanners.IMAGE, b.getImage());
            v.put(DbStructure.GetBanners.TYPE, b.getType());
            v.put(DbStructure.GetBanners.UNIT_ID, b.getUnit_id());
            db.insert(TableNames.BANNERS_TABLE, null, v);
        }
    }

    public ArrayList<Banners> getBanners() {
        ArrayList<Banners> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.BANNERS_TABLE + " ORDER BY rowid");
        while (c.moveToNext()) {
            Banners b = new Banners();
            b.setImage(s(c, DbStructure.GetBanners.IMAGE));
            b.setType(s(c, DbStructure.GetBanners.TYPE));
            b.setUnit_id(s(c, DbStructure.GetBanners.UNIT_ID));
            list.add(b);
        }
        c.close();
        return list;
    }

    public void insert_Forex(ArrayList<Forex> list, long time) {
        db.delete(TableNames.FOREX_TABLE, null, null);
        for (Forex f : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.ForexRate.CC, f.getCountryCode());
            v.put(DbStructure.ForexRate.CUR_CODE, f.getCurrencyCode());
            v.put(DbStructure.ForexRate.CDR, f.getRate());
            v.put(DbStructure.ForexRate.DCR, f.getDcr());
            v.put(DbStructure.ForexRate.TIME, time);
            db.insert(TableNames.FOREX_TABLE, null, v);
        }
    }

    public ArrayList<Forex> getForex(String countryCode) {
        ArrayList<Forex> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.FOREX_TABLE + " WHERE cc = ?", countryCode);
        while (c.moveToNext()) {
            Forex f = new Forex();
            f.setCountryCode(s(c, DbStructure.ForexRate.CC));
            f.setCurrencyCode(s(c, DbStructure.ForexRate.CUR_CODE));
            f.setRate(s(c, DbStructure.ForexRate.CDR));
            f.setDcr(s(c, DbStructure.ForexRate.DCR));
            list.add(f);
        }
        c.close();
        return list;
    }

    public void insertPublisherMagazines(ArrayList<PublisherOtherMagazine> list) {
        db.delete(TableNames.PUBLISHER_OTHER_MAGAZINES_TABLE, null, null);
        for (PublisherOtherMagazine m : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.GetPublisherOtherMagazines.MAGAZINE_ID, m.getMid());
            v.put(DbStructure.GetPublisherOtherMagazines.MAGAZINE_NAME, m.getMagname());
            v.put(DbStructure.GetPublisherOtherMagazines.MAGAZINE_DESC, m.getMagdesc());
            v.put(DbStructure.GetPublisherOtherMagazines.MAGAZINE_IMAGE, m.getImg());
            v.put(DbStructure.GetPublisherOtherMagazines.MAGAZINE_URL, m.getNews_url());
            db.insert(TableNames.PUBLISHER_OTHER_MAGAZINES_TABLE, null, v);
        }
    }

    /** The publisher's magazines other than this one. */
    public ArrayList<PublisherOtherMagazine> getPublisherOtherMagazines(String magId) {
        ArrayList<PublisherOtherMagazine> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.PUBLISHER_OTHER_MAGAZINES_TABLE + " WHERE mid != ?", magId);
        while (c.moveToNext()) {
            PublisherOtherMagazine m = new PublisherOtherMagazine();
            m.setMid(s(c, DbStructure.GetPublisherOtherMagazines.MAGAZINE_ID));
            m.setMagname(s(c, DbStructure.GetPublisherOtherMagazines.MAGAZINE_NAME));
            m.setMagdesc(s(c, DbStructure.GetPublisherOtherMagazines.MAGAZINE_DESC));
            m.setImg(s(c, DbStructure.GetPublisherOtherMagazines.MAGAZINE_IMAGE));
            m.setNews_url(s(c, DbStructure.GetPublisherOtherMagazines.MAGAZINE_URL));
            list.add(m);
        }
        c.close();
        return list;
    }

    public ArrayList<Interactive> getAdCampaigns(String magId) {
        ArrayList<Interactive> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.CAMPAGIN_TABLE + " WHERE mid = ?", magId);
        while (c.moveToNext()) {
            Interactive i = new Interactive();
            i.setAid(s(c, DbStructure.GetAdCampaigns.AID));
            i.setCampid(s(c, DbStructure.GetAdCampaigns.CAMPID));
            i.setInterid(s(c, DbStructure.GetAdCampaigns.INTERID));
            i.setPage(s(c, DbStructure.GetAdCampaigns.PAGE));
            i.setPath(s(c, DbStructure.GetAdCampaigns.PATH));
            i.setPread(s(c, DbStructure.GetAdCampaigns.PREAD));
            i.setThumb(s(c, DbStructure.GetAdCampaigns.THUMB));
            i.setTitle(s(c, DbStructure.GetAdCampaigns.TITLE));
            i.setAdafter(s(c, DbStructure.GetAdCampaigns.ADAFTER));
            list.add(i);
        }
        c.close();
        return list;
    }

    // ---- the reader's table of contents and easy-read articles ----

    public void insertTableOfContents(String magId, String editionId, ArrayList<Article_keywords> list) {
        db.delete(TableNames.ISSUE_TABLE_OF_CONTENTS, "magazineId = ? AND editionId = ?", new String[]{magId, editionId});
        for (Article_keywords k : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.TableOfContents.MAGAZINE_ID, magId);
            v.put(DbStructure.TableOfContents.EDITION_ID, editionId);
            v.put(DbStructure.TableOfContents.PAGENUM, k.getPagenum());
            v.put(DbStructure.TableOfContents.ART_TITLE, k.getArt_title());
            v.put(DbStructure.TableOfContents.ART_DESCRIPTION, k.getArt_description());
            v.put(DbStructure.TableOfContents.SECTION, k.getSection());
            db.insert(TableNames.ISSUE_TABLE_OF_CONTENTS, null, v);
        }
    }

    public ArrayList<Article_keywords> getTableOfContents(String magId, String editionId) {
        ArrayList<Article_keywords> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.ISSUE_TABLE_OF_CONTENTS + " WHERE magazineId = ? AND editionId = ?", magId, editionId);
        while (c.moveToNext()) {
            Article_keywords k = new Article_keywords();
            k.setPagenum(s(c, DbStructure.TableOfContents.PAGENUM));
            k.setArt_title(s(c, DbStructure.TableOfContents.ART_TITLE));
            k.setArt_description(s(c, DbStructure.TableOfContents.ART_DESCRIPTION));
            k.setSection(s(c, DbStructure.TableOfContents.SECTION));
            list.add(k);
        }
        c.close();
        return list;
    }

    public void insertEasyReadDetails(String magId, String editionId, ArrayList<GetDetailedArticles.Articles> list) {
        db.delete(TableNames.ISSUE_EASYREAD_DEATILS, "magazine_id = ? AND edition_id = ?", new String[]{magId, editionId});
        for (GetDetailedArticles.Articles a : list) {
            ContentValues v = new ContentValues();
            v.put(DbStructure.EasyReadDetails.MAGAZINE_ID, magId);
            v.put(DbStructure.EasyReadDetails.EDITION_ID, editionId);
            v.put(DbStructure.EasyReadDetails.ART_ID, a.getArtid());
            v.put(DbStructure.EasyReadDetails.MAG_NAME, a.getMagname());
            v.put(DbStructure.EasyReadDetails.LANGUAGE, a.getLanguage());
            v.put(DbStructure.EasyReadDetails.MAG_CAT, a.getMagcat());
            v.put(DbStructure.EasyReadDetails.FORMAT, a.getFormat());
            v.put(DbStructure.EasyReadDetails.ISSUE_NAME, a.getIssuename());
            v.put(DbStructure.EasyReadDetails.DATE, a.getDate());
            v.put(DbStructure.EasyReadDetails.AGE_RATE, a.getAgerate());
            v.put(DbStructure.EasyReadDetails.THUMB, a.getThumb());
            v.put(DbStructure.EasyReadDetails.TITLE, a.getTitle());
            v.put(DbStructure.EasyReadDetails.URL, a.getUrl());
            v.put(DbStructure.EasyReadDetails.ATYPE, a.getaType());
            v.put(DbStructure.EasyReadDetails.ARTICLE_TYPE, a.getShort_desc()); // the table's only column left for it
            v.put(DbStructure.EasyReadDetails.TOTAL_PAGES, a.getTotalPages());
            v.put(DbStructure.EasyReadDetails.PG_NO, a.getPgno());
            db.insert(TableNames.ISSUE_EASYREAD_DEATILS, null, v);
        }
    }

    public ArrayList<GetDetailedArticles.Articles> getEasyReadDetails(String magId, String editionId) {
        ArrayList<GetDetailedArticles.Articles> list = new ArrayList<>();
        GetDetailedArticles outer = new GetDetailedArticles();
        Cursor c = query("SELECT * FROM " + TableNames.ISSUE_EASYREAD_DEATILS + " WHERE magazine_id = ? AND edition_id = ?", magId, editionId);
        while (c.moveToNext()) {
            GetDetailedArticles.Articles a = outer.new Articles();
            a.setMagid(s(c, DbStructure.EasyReadDetails.MAGAZINE_ID));
            a.setIssueid(s(c, DbStructure.EasyReadDetails.EDITION_ID));
            a.setArtid(s(c, DbStructure.EasyReadDetails.ART_ID));
            a.setMagname(s(c, DbStructure.EasyReadDetails.MAG_NAME));
            a.setLanguage(s(c, DbStructure.EasyReadDetails.LANGUAGE));
            a.setMagcat(s(c, DbStructure.EasyReadDetails.MAG_CAT));
            a.setFormat(s(c, DbStructure.EasyReadDetails.FORMAT));
            a.setIssuename(s(c, DbStructure.EasyReadDetails.ISSUE_NAME));
            a.setDate(s(c, DbStructure.EasyReadDetails.DATE));
            a.setAgerate(s(c, DbStructure.EasyReadDetails.AGE_RATE));
            a.setThumb(s(c, DbStructure.EasyReadDetails.THUMB));
            a.setTitle(s(c, DbStructure.EasyReadDetails.TITLE));
            a.setUrl(s(c, DbStructure.EasyReadDetails.URL));
            a.setaType(s(c, DbStructure.EasyReadDetails.ATYPE));
            a.setShort_desc(s(c, DbStructure.EasyReadDetails.ARTICLE_TYPE));
            a.setTotalPages(s(c, DbStructure.EasyReadDetails.TOTAL_PAGES));
            a.setPgno(s(c, DbStructure.EasyReadDetails.PG_NO));
            list.add(a);
        }
        c.close();
        return list;
    }

    // ---- news-live feed: categories and their articles ----

    public void insertCategory(GetCategoriesFeed category) {
        ContentValues v = new ContentValues();
        v.put(DbStructure.Feed_Category_Table.CATEGORYID, category.getCategoryId());
        v.put(DbStructure.Feed_Category_Table.CATEGORYNAME, category.getCategoryName());
        v.put(DbStructure.Feed_Category_Table.SUBCATEGORY, gson.toJson(category.getSubCategoryArray()));
        db.insert(TableNames.FEED_CATEGORY_TABLE, null, v);
    }

    public ArrayList<GetCategoriesFeed> getCategories() {
        ArrayList<GetCategoriesFeed> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.FEED_CATEGORY_TABLE + " ORDER BY rowid");
        while (c.moveToNext()) {
            ArrayList<GetSubCategories> sub = gson.fromJson(s(c, DbStructure.Feed_Category_Table.SUBCATEGORY),
                    new TypeToken<ArrayList<GetSubCategories>>() {}.getType());
            list.add(new GetCategoriesFeed(s(c, DbStructure.Feed_Category_Table.CATEGORYID),
                    s(c, DbStructure.Feed_Category_Table.CATEGORYNAME), sub == null ? new ArrayList<GetSubCategories>() : sub));
        }
        c.close();
        return list;
    }

    public void deleteCategory() {
        db.delete(TableNames.FEED_CATEGORY_TABLE, null, null);
    }

    public void insertArticles(String categoryId, GetArticles a) {
        ContentValues v = new ContentValues();
        v.put(DbStructure.Article_Table.CATEGORYID, categoryId);
        v.put(DbStructure.Article_Table.TITLE, a.getTitle());
        v.put('"' + DbStructure.Article_Table.DESC + '"', a.getDesc()); // "desc" is an SQL keyword
        v.put(DbStructure.Article_Table.THUMB, a.getThumb());
        v.put(DbStructure.Article_Table.URL, a.getURL());
        v.put(DbStructure.Article_Table.DATE, a.getDate());
        v.put(DbStructure.Article_Table.AUTHOR, a.getAuthour());
        v.put(DbStructure.Article_Table.FORMAT, a.getFormat());
        db.insert(TableNames.ARTICLE_TABLE, null, v);
    }

    public ArrayList<GetArticles> getArticles(String categoryId) {
        ArrayList<GetArticles> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + TableNames.ARTICLE_TABLE + " WHERE categoryid = ? ORDER BY rowid", categoryId);
        while (c.moveToNext()) {
            list.add(new GetArticles(s(c, DbStructure.Article_Table.TITLE), s(c, DbStructure.Article_Table.DESC),
                    s(c, DbStructure.Article_Table.THUMB), s(c, DbStructure.Article_Table.URL), s(c, DbStructure.Article_Table.DATE),
                    s(c, DbStructure.Article_Table.AUTHOR), s(c, DbStructure.Article_Table.FORMAT)));
        }
        c.close();
        return list;
    }

    public void deleteArticles(String categoryId) {
        db.delete(TableNames.ARTICLE_TABLE, "categoryid = ?", new String[]{categoryId});
    }
}
