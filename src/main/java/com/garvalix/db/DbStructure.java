/*
 * Holds string constants for table names and column keys. DbStructure.TableNames holds the table
 * identifiers, and each nested interface holds the column keys for one record kind. Nothing here
 * runs; callers read each value by qualified name, as in DbStructure.IssuesTable.EDITION_ID. Every
 * value is a compile-time constant, so the compiler copies it into each class that reads it, and a
 * changed value reaches that class only when it is recompiled. Record kinds often spell the same
 * idea differently, so always take a key from the interface that belongs to its table.
 */
package com.garvalix.db;

public class DbStructure {


    /**
     * TableNames is an inner class, not a static nested one, yet its fields can be read without
     * any instance because constant static fields are allowed there. Only making a TableNames
     * object would need an enclosing DbStructure. The values are case-sensitive strings and keep
     * mixed case exactly as written, such as "BookDetails", "Magazine_Sei" and
     * "feed_category_Table", so any string comparison against them must match case.
     */
    public class TableNames {
        public static final String SAVED_ARTICLES_TABLE = "saved_article_table";
        public static final String PURCHASED_ARTICLE_TABLE = "purchased_article_table";
        public static final String BOOKMARKS_TABLE = "bookmarks_table";
        public static final String FAVORITES_TABLE = "favorites_table";
        public static final String FAVORITES_UPDATE_TABLE = "favorites_update_table";
        public static final String BOOKMARKSUB_TABLE = "bookmarksub_table";
        public static final String MAGAZINES_TABLE = "magazine_table";
        public static final String BANNERS_TABLE = "banners_table";
        /**
         * This is one of the few values not in lower snake case; renaming it changes the
         * identifier that every reader of this constant gets.
         */
        public static final String BOOK_DETAILS_TABLE = "BookDetails";
        public static final String FORMAT_TABLE = "formats_table";
        public static final String ISSUES_TABLE = "issues_table";
        public static final String MAG_CAT_TABLE = "mag_cat";
        public static final String CAMPAGIN_TABLE = "campagin_table";
        public static final String SUBSCRIPTION_TABLE = "subscription_table";
        public static final String PURCHASE_TABLE = "purchase_table";
        public static final String BOOK_FAVORITE_TABLE = "book_favorite_table";
        public static final String CLIPPINGS_TABLE = "clippings_table";
        public static final String ISSUEVERSION_TABLE = "issueversion_table";
        /**
         * The identifier "Magazine_Sei" and MAGAZINE_SEITABLE_NEW further down differ only by the
         * "_New" suffix, so each is a separate identifier and editing one leaves the other as it
         * was.
         */
        public static final String MAGAZINE_SEITABLE = "Magazine_Sei";
        public static final String MAGGOLD_TABLE = "mag_gold_table";
        public static final String ISSUE_ARTICLES_LIST_TABLE = "issue_article_list_table";
        public static final String ISSUE_ARTICLES_TIME_TABLE = "issue_article_time_table";
        public static final String USER_DETAILS = "user_details";
        public static final String FEED_CATEGORY_TABLE = "feed_category_Table";
        public static final String ARTICLE_TABLE = "article_Table";
        public static final String DOWNLOAD_PER_TABLE = "download_per_table";
        public static final String MAGGOLD_LITE_TABLE = "mag_gold_lite_table";
        public static final String DOWNLOAD_PROGRESS_TABLE = "download_progress_table";
        public static final String CATEGORY_TABLE = "category_table";
        public static final String LANGUAGE_TABLE = "language_table";
        public static final String ISSUE_EASYREAD_DEATILS = "issue_easyread_details";
        public static final String METADATA_TABLE = "magazine_metadata_table";
        public static final String ONMYDEVICE_TABLE = "onmydevice_table";
        public static final String AMAZON_GOLD_PURCHASE_TABLE = "amazon_gold_purchase_table";
        public static final String BOOK_PURCHASE_TABLE = "book_purchase_table";
        public static final String DOWNLOAD_PER_TABLE_LIBRARY = "download_per_table_library";
        public static final String FOREX_TABLE = "forex";
        public static final String GOLD_PRICE = "gold_price";
        public static final String GOLD_MAGAZINE_COUNT = "gold_magazine_count";
        public static final String LIBRARY_TABLE = "library_table";
        public static final String LIBRARY_USER_TABLE = "library_user_table";
        public static final String LIBRARY_DOWNLOAD_TABLE = "library_download_table";
        public static final String LIBRARY_DOWNLOAD_DEVICE_TABLE = "library_download_device_table";
        public static final String ISSUE_TABLE_OF_CONTENTS = "issue_table_of_contents";
        public static final String ISSUE_TOC_EASYREAD = "issue_toc_easy_read";
        public static final String EDITION_DETAIL_TABLE = "edition_detail";
        public static final String NEWS_CATEGORY_TABLE = "news_category";
        public static final String NEWS_LANGUAGE_TABLE = "news_language";
        public static final String NEWS_SOURCE_TABLE = "news_live_source";
        /**
         * This value is NEWS_SOURCE_TABLE's string plus a suffix, so the two constants name
         * different identifiers and are not interchangeable.
         */
        public static final String NEWS_SOURCE_TABLE_DYNAMODB = "news_live_source_dynamodb";
        public static final String LIVE_NOTIFICATION_TABLE = "news_live_notifiaction_table";
        public static final String NEWS_FOLLOWING_TABLE = "news_following";
        public static final String NEWS_SAVE_ARTICLES_TABLE = "news_saved_articles";
        public static final String MAGAZINE_SEITABLE_NEW = "Magazine_Sei_New";
        public static final String PUBLISHER_OTHER_MAGAZINES_TABLE = "publisher_other_magazines";
        public static final String PUBLISHER_ISSUES_TABLE = "publisher_issues_table";

    }


    /**
     * Same string as TableNames.MAGAZINES_TABLE, but declared on its own; changing either leaves
     * the other as it was, so both must be edited together to stay equal.
     */
    public static final String MAGAZINES_TABLE = "magazine_table";

    /**
     * These sixteen keys have the same names and values as the fields of MagazinesTable. The two
     * sets are separate declarations, so a change to one must be copied to the other, or code
     * reading one set would disagree with code reading the other.
     */
    public interface GetMagazines {
        String MAG_MID = "mid";
        String MAG_STATUS = "status";
        String MAG_TPC = "mag_tpc";
        String MAG_LASTUPDDATE = "lastupddate";
        String MAG_MAG_NAME = "mag_name";
        String MAG_MAG_ISS_VER = "mag_iss_ver";
        String MAG_META_VER = "mag_meta_ver";
        String MAG_MAG_VER = "mag_ver";
        String MAG_MAG_CDN_VER = "mag_cdn_ver";
        String MAG_LANG = "mag_lang";
        String MAG_AGE_RATE = "age_rate";
        String MAG_AND_LST_ISS_ID = "and_lst_iss_id";
        String MAG_AND_LST_MAG_IMG = "and_lst_mag_img";
        String MAG_AND_LST_ISS_DATE = "and_lst_iss_date";
        String MAG_AND_FRST_ISS_DATE = "and_frst_iss_date";
        String EVROREX_GOLD = "evrorex_gold";
    }

    /**
     * Rows here are keyed by "id", while GetMagazineSeiNew uses "magazine_id"; the other three
     * keys are the same strings in both interfaces.
     */
    public interface GetMagazineSei {
        String ID = "id";
        String EDITION_ID = "edition_id";
        String SEI_FP = "sei_fp";
        String SEI_PW = "sei_pw";
    }

    public interface GetMagazineSeiNew {
        String MAGAZINE_ID = "magazine_id";
        String EDITION_ID = "edition_id";
        String SEI_FP = "sei_fp";
        String SEI_PW = "sei_pw";
    }

    public interface GetSubscription {
        String ID = "id";
        String MID = "mid";
        String ED = "ed";
        String UID = "uid";
        String AD = "ad";
        String SD = "sd";
    }

    public interface GetPurchase {
        String ISS_ID = "iss_id";
        String MID = "mid";
        String AD = "ad";
        String UID = "uid";
    }

    /**
     * PR maps to "process", the only key here whose string is not its constant name in lower case,
     * so always refer to it by the constant.
     */
    public interface GetBookmarks {
        String ID = "id";
        String UID = "uid";
        String ISS_ID = "iss_id";
        String PR = "process";
        String BP = "bp";
        String PI = "pi";
        String IT = "it";
        String TIT = "tit";
        String BT = "bt";
        String FT = "ft";
        String BD = "bd";
        String MID = "mid";
    }

    /**
     * "magazineId" is the same camelCase spelling used by FormatsTable, IssuesTable and others,
     * but not by IssueDownloadPercentage or MetaData.
     */
    public interface IssueVersionTable {
        String MAGAZINE_ID = "magazineId";
        String ISSUE_VERSION = "issueVersion";
    }

    /**
     * MAGAZINE_ID here is "mag_id", not the "magazineId" used by most other interfaces, so a key
     * copied from another interface would not match.
     */
    public interface IssueDownloadPercentage {
        String ITEM_ID = "item_id";
        String EDITION_ID = "edition_id";
        String MAGAZINE_ID = "mag_id";
        String DOWNLOAD_PER = "download_per";
    }

    /**
     * Several strings do not follow their constant names. ITEM_ID is "itemid" all in lower case,
     * where IssuesTable uses "itemId"; IS_S3 is "issthree"; PREVIEW_PATH is "strPreviewPath". Look
     * values up by constant rather than by guessing the string.
     */
    public interface FormatsTable {
        String MAGAZINE_ID = "magazineId";
        String EDITION_ID = "edition_id";
        String ITEM_ID = "itemid";
        String PATH = "path";
        String PREVIEW = "preview";
        String VERSION = "version";
        String MIN_VERSION = "minversion";
        String FORMAT_TYPE = "format_type";
        String NO_OF_PAGES = "number_pages";
        String IS_S3 = "issthree";
        String IS_SEI = "is_sei";
        String IS_RHT_LFT = "is_rht_lft";
        String BUCKET_NAME = "bucketname";
        String PREVIEW_PATH = "strPreviewPath";
        String ENC_PWD = "enc_pwd";

    }

    /**
     * PublisherMagIssues declares the same nineteen names with identical strings. Because they are
     * separate declarations, a change here must be copied there to keep the two in step.
     * IS_LANDSCAPE is the string "is_lndscape" exactly.
     */
    public interface IssuesTable {
        String ITEM_ID = "itemId";
        String EDITION_ID = "editionId";
        String MAGAZINE_ID = "magazineId";
        String DIFFER_PRICE = "diffPrice";
        String EDITION_DESCRIPTION = "editionDescription";
        String EDITION_IMAGE = "editionImage";
        String EDITION_NAME = "editionName";
        String EDITION_PRICE = "editionPrice";
        String EDITION_PUBLISHED = "editionPublished";
        String PRICE_IDENTIFIER = "editionPriceIdentifier";
        String EDITION_HIGH_RES = "highRes";
        String ADV_PAGES = "advPages";
        String IS_LANDSCAPE = "is_lndscape";
        String IS_PORTRAIT = "is_portrait";
        String IS_SHARING = "is_sharing";
        String IS_SPECIAL_ISSUE = "isSpecialIssue";
        String IS_MAGFLY = "ismagfly";
        String NO_OF_SUPPLEMENTS = "numberofSupplements";
        String IS_PREVIEW = "isPreviewAvailable";
    }

    /**
     * Uses the same camelCase "editionId" and "magazineId" strings as TableOfContents.
     */
    public interface TocEasyRead {
        String MAGAZINEID = "magazineId";
        String EDITIONID = "editionId";
        String ISTOCAVAILABLE = "isTocAvailable";
    }

    /**
     * Mixes snake_case with camelCase ("aType", "totalPages"). ATYPE ("aType") and ARTICLE_TYPE
     * ("article_type") are two different keys, so they cannot replace each other.
     */
    public interface EasyReadDetails {
        String ART_ID = "art_id";
        String EDITION_ID = "edition_id";
        String MAG_NAME = "mag_name";
        String LANGUAGE = "language";
        String MAG_CAT = "mag_cat";
        String FORMAT = "format";
        String ISSUE_NAME = "issue_name";
        String DATE = "date";
        String MAGAZINE_ID = "magazine_id";
        String AGE_RATE = "age_rate";
        String THUMB = "thumb";
        String TITLE = "title";
        String URL = "url";
        String ATYPE = "aType";
        String ARTICLE_TYPE = "article_type";
        String TOTAL_PAGES = "totalPages";
        String PG_NO = "pgno";

    }

    /**
     * EDITION_ID and MAGAZINE_ID are camelCase here, while EasyReadDetails uses "edition_id" and
     * "magazine_id" for the same constant names.
     */
    public interface TableOfContents {
        String EDITION_ID = "editionId";
        String MAGAZINE_ID = "magazineId";
        String PAGENUM = "pagenum";
        String ART_TITLE = "artTitle";
        String ART_DESCRIPTION = "art_description";
        String SECTION = "section";

    }

    /**
     * KEY_ID, USER_ID, UUID and LIB_USR_ID are four distinct keys. Each "_lst_ad_dt" key is
     * separate per record kind, so updating one leaves the others unchanged.
     */
    public interface GetUserDetails {
        String KEY_ID = "key_id";
        String USER_ID = "user_id";
        String STORE_ID = "store_id";
        String USR_F_NAME = "usr_f_name";
        String USR_EMAIL = "usr_email";
        String FB_GRAPH_ID = "fb_graph_id";
        String IS_FB_USR = "is_fb_usr";
        String IS_PUBLISHER = "is_publisher";
        String GENDER = "gender";
        String YEAR = "year";
        String UUID = "uuid";
        String AGE_RATING = "age_rating";
        String COUNTRY_CODE = "country_code";
        String USR_IMG = "usr_img";
        String LIB_USR_ID = "lib_usr_id";
        String SUB_LST_AD_DT = "sub_lst_ad_dt";
        String PUR_LST_AD_DT = "pur_lst_ad_dt";
        String BOOKMARK_LST_AD_DT = "bookmark_lst_ad_dt";
        String FAV_LST_AD_DT = "fav_lst_ad_dt";
        String MAG_LST_AD_DT = "mag_lst_ad_dt";
        String UPDATE_MAGAZINES_FOR_CATEGORY = "update_magazines_for_category";
        String UPDATE_MAG_BANNER_CAT = "update_mag_banner_cat";
        String MAG_GOLD_LST_AD_DT = "mag_gold_lst_ad_dt";
        String LAST_SYNC_TIME = "last_sync_time";
    }

    /**
     * The keys mix case ("category_Id", "category_Name"), and Article_Table.CATEGORYID is the
     * all-lower "categoryid", so the two do not match as case-sensitive strings.
     */
    public interface Feed_Category_Table {
        String CATEGORYID = "category_Id";
        String CATEGORYNAME = "category_Name";
        String SUBCATEGORY = "subcategory";
    }

    public interface Article_Table {
        String AUTHOR = "author";
        String TITLE = "title";
        String DATE = "date";
        String URL = "url";
        String CATEGORYID = "categoryid";
        String DESC = "desc";
        String FORMAT = "format";
        String THUMB = "thumb";
    }

    public interface GetBanners {
        String BANNER_ID = "ban_id";
        String IMAGE = "image";
        String TYPE = "type";
        String UNIT_ID = "unit_id";
        String START_DATE = "start_date";
        String ORD = "ord";
        String END_DATE = "end_date";
        String DEVICE = "device";
        String AGE_RATING = "age_rating";
    }

    /**
     * MAGAZINE_ID is "magazineid" all in lower case; it differs from IssuesTable's "magazineId"
     * only by case. FREE_IDENTIFIERS, a plural name, maps to the singular string
     * "free_identifier".
     */
    public interface MetaData {
        String MAGAZINE_ID = "magazineid";
        String MAGAZINE_NAME = "magazineName";
        String COUNTRY = "country";
        String META_VERSION_NUMBER = "versionNumber";
        String PUB_ID = "pubId";
        String KEYWORDS = "keywords";
        String ORIGIN_CODE = "originCode";
        String PUBLISHER_NAME = "publisherName";
        String LANG_CODE = "langCode";
        String NEWS_FEEDID = "newsFeedId";
        String MAG_DESCRIPTION = "magazineDescription";
        String PAGE_FREQUENCY = "pageFrequency";
        String IS_COUPON_AVAILABLE = "isCouponAvailable";
        String IS_FREE_TRIAL_AVAILABLE = "isFreetrialAvailable";
        String FREE_IDENTIFIERS = "free_identifier";
        String IS_ARTICLE_AVAILABLE = "isArticleAvailable";
        String RELATED_MAGAZINES = "relatedMagazines";
        String GEO_BLOCK = "geoblock";
        String MAG_NOTES = "notes";
        String BLOCKED_PAGES = "blockedPages";
        String IS_SUBSCRIPTION_AVAILABLE = "isSubscriptionAvailable";
        String IS_SPECIAL_ISSUE_AVAILABLE = "isSpecialEditionAvailable";
        String IS_PUBLISHER = "isPublisher";
        String IS_OTHER_MAGAZINE = "isOtherMagazine";
        String IS_AD_SUPPORTED = "isAdsupported";
        String PCAT = "pcat";
        String SCAT = "scat";
        String MAG_LANGUAGE = "magazine_language";
    }

    /**
     * MAGAZINE_NAME here is "magName", while MetaData uses "magazineName" and EasyReadDetails uses
     * "mag_name", so each table needs its own constant.
     */
    public interface OnMyDeviceTable {
        String ITEM_ID = "itemId";
        String MAGAZINE_ID = "magazineId";
        String EDITION_ID = "editionId";
        String MAGAZINE_NAME = "magName";
        String EDITION_NAME = "editionName";
        String FORMAT_TYPE = "formatType";
        String DOWNLOADTYPE = "downloadtype";
        String BOOKAUTHOR = "bookAuthor";
        String LASTREAD = "lastread";
        String LASTREADMILLISEC = "lastReadMilliSec";
    }

    /**
     * MAGAZINE_ID maps to "mid", as in GetMagazines, and MAGAZINE_URL maps to "news_url"; neither
     * string follows its constant name.
     */
    public interface GetPublisherOtherMagazines {
        String MAGAZINE_ID = "mid";
        String MAGAZINE_NAME = "magname";
        String MAGAZINE_DESC = "magdesc";
        String MAGAZINE_IMAGE = "img";
        String MAGAZINE_URL = "news_url";
    }

    public interface DownloadProgressTable {
        String MAGAZINE_ID = "magazineId";
        String ITEMID = "itemId";
        String EDITION_ID = "editionId";
        String FORMATTYPE = "formatType";
        String URL = "url";
    }

    public interface ForexRate {
        String CC = "cc";
        String DCR = "dcr";
        String CDR = "cdr";
        String TIME = "time";
        String CUR_CODE = "cur_code";
    }

    /**
     * Identical in names and strings to IssuesTable, so edits to either set must be made in both.
     */
    public interface PublisherMagIssues {
        String ITEM_ID = "itemId";
        String EDITION_ID = "editionId";
        String MAGAZINE_ID = "magazineId";
        String DIFFER_PRICE = "diffPrice";
        String EDITION_DESCRIPTION = "editionDescription";
        String EDITION_IMAGE = "editionImage";
        String EDITION_NAME = "editionName";
        String EDITION_PRICE = "editionPrice";
        String EDITION_PUBLISHED = "editionPublished";
        String PRICE_IDENTIFIER = "editionPriceIdentifier";
        String EDITION_HIGH_RES = "highRes";
        String ADV_PAGES = "advPages";
        String IS_LANDSCAPE = "is_lndscape";
        String IS_PORTRAIT = "is_portrait";
        String IS_SHARING = "is_sharing";
        String IS_SPECIAL_ISSUE = "isSpecialIssue";
        String IS_MAGFLY = "ismagfly";
        String NO_OF_SUPPLEMENTS = "numberofSupplements";
        String IS_PREVIEW = "isPreviewAvailable";
    }

    /**
     * NOTES is the same string "notes" as MetaData.MAG_NOTES, but each belongs to its own
     * interface, and changing one does not change the other.
     */
    public interface GetClippings {
        String CID = "cid";
        String IID = "iid";
        String MID = "mid";
        String UID = "uid";
        String NOTES = "notes";
        String PAGE = "page";
        String AD = "ad";
        String STATUS = "status";
    }

    /**
     * MID is "mid", the same string used by GetMagazines, GetSubscription, GetPurchase and
     * GetClippings.
     */
    public interface GetAdCampaigns {
        String MID = "mid";
        String AID = "aid";
        String CAMPID = "campid";
        String INTERID = "interid";
        String PAGE = "page";
        String PATH = "path";
        String PREAD = "pread";
        String THUMB = "thumb";
        String TITLE = "title";
        String ADAFTER = "adafter";
    }
}
