/*
 * Holds one magazine's catalogue record as plain strings and lets it be passed between Android
 * components through a Parcel. An instance is built either by the 23-argument constructor, which
 * leaves the remaining fields at their empty-string defaults, or by the Parcel constructor that
 * CREATOR calls. writeToParcel and the Parcel constructor must stay in lockstep: both walk the
 * same 38 fields in the same order, because a Parcel carries only a sequence of values and no
 * field names. The getters and setters expose each field directly, with version_no reachable
 * through two accessor pairs.
 */
package com.garvalix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable so instances can be placed in a Bundle or Intent extra and rebuilt as a
 * new object on the receiving side.
 */
public class getMagazineData implements Parcelable
{
	/**
	 * Every field starts as an empty string rather than null. Fields the public constructor never
	 * sets can therefore be written and read back without null handling. This first group has
	 * package access, so other classes in com.garvalix.model can reach them without going through
	 * the accessors.
	 */
	String and_lst_mag_img = "";
	String age_rate = "";
	String status = "";
	String lastUpDate = "";
	String mag_iss_ver = "";
	String and_first_issue_date = "";
	String and_last_issue_date = "";
	String latest_issue_id = "";
	String mag_Name = "";
	String mag_cdn_ver = "";
	String mag_version = "";
	String mag_meta_version = "";
	String mag_gold = "";
	String mag_description = "";
	String mag_Notes = "";
	String isCouponAvailable = "";
	String isSpecialIssueAvailable = "";
	String publisherName = "";
	String magLanguage = "";
	String magCountry = "";
	String version_no = "";
	String isSubAvailable = "";
	String newsFeedId = "";
	String isArticleAvailable = "";
	String isOtherMag = "";
	/**
	 * From here on the fields are private. The public constructor does not set them, so they stay
	 * empty until a setter or the Parcel constructor fills them.
	 */
	private String geoblock ="";
	private String keywords = "";
	private String pcat = "";
	private String scat = "";
	private String isAdsupported = "";
	private String relatedMagazines = "";
	private String langCode = "";
	private String originCode = "";
	private String pubId = "";
	private String blockedPages = "";
	private String pageFrequency = "";
	private String free_identifier = "";
	private String isFreetrialAvailable = "";



	/**
	 * Reads values back strictly in the order writeToParcel wrote them, because each readString
	 * consumes the next entry. Inserting, removing or reordering a line here without the same
	 * change in writeToParcel shifts every later value into the wrong field. The field
	 * initializers run first and are then overwritten, so a string written as null comes back as
	 * null rather than the "" default.
	 */
	protected getMagazineData(Parcel in) {
		and_lst_mag_img = in.readString();
		age_rate = in.readString();
		status = in.readString();
		lastUpDate = in.readString();
		mag_iss_ver = in.readString();
		and_first_issue_date = in.readString();
		and_last_issue_date = in.readString();
		latest_issue_id = in.readString();
		mag_Name = in.readString();
		mag_cdn_ver = in.readString();
		mag_version = in.readString();
		mag_meta_version = in.readString();
		mag_gold = in.readString();
		mag_description = in.readString();
		mag_Notes = in.readString();
		isCouponAvailable = in.readString();
		isSpecialIssueAvailable = in.readString();
		publisherName = in.readString();
		magLanguage = in.readString();
		magCountry = in.readString();
		version_no = in.readString();
		isSubAvailable = in.readString();
		newsFeedId = in.readString();
		isArticleAvailable = in.readString();
		isOtherMag = in.readString();
		geoblock = in.readString();
		keywords = in.readString();
		pcat = in.readString();
		scat = in.readString();
		isAdsupported = in.readString();
		relatedMagazines = in.readString();
		langCode = in.readString();
		originCode = in.readString();
		pubId = in.readString();
		blockedPages = in.readString();
		pageFrequency = in.readString();
		free_identifier = in.readString();
		isFreetrialAvailable = in.readString();

	}

	/**
	 * Parcelable requires this static field: the framework finds it by name to rebuild instances,
	 * so it must stay public, static, final and named CREATOR.
	 */
	public static final Creator<getMagazineData> CREATOR = new Creator<getMagazineData>() {
		@Override
		public getMagazineData createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, which does the field-by-field read.
			return new getMagazineData(in);
		}

		@Override
		public getMagazineData[] newArray(int size) {
			return new getMagazineData[size];
		}
	};

	/**
	 * These accessors share version_no with getMag_Meta_Version_No_LDB and its setter, so a write
	 * through either pair is visible through both.
	 */
	public String getVersion_no() {
		return version_no;
	}

	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}

	public String getGeoblock() {
		return geoblock;
	}

	public void setGeoblock(String geoblock) {
		this.geoblock = geoblock;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getPcat() {
		return pcat;
	}

	public void setPcat(String pcat) {
		this.pcat = pcat;
	}

	public String getScat() {
		return scat;
	}

	public void setScat(String scat) {
		this.scat = scat;
	}

	public String getIsAdsupported() {
		return isAdsupported;
	}

	public void setIsAdsupported(String isAdsupported) {
		this.isAdsupported = isAdsupported;
	}

	public String getRelatedMagazines() {
		return relatedMagazines;
	}

	public void setRelatedMagazines(String relatedMagazines) {
		this.relatedMagazines = relatedMagazines;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getOriginCode() {
		return originCode;
	}

	public void setOriginCode(String originCode) {
		this.originCode = originCode;
	}

	public String getPubId() {
		return pubId;
	}

	public void setPubId(String pubId) {
		this.pubId = pubId;
	}

	public String getBlockedPages() {
		return blockedPages;
	}

	public void setBlockedPages(String blockedPages) {
		this.blockedPages = blockedPages;
	}

	public String getPageFrequency() {
		return pageFrequency;
	}

	public void setPageFrequency(String pageFrequency) {
		this.pageFrequency = pageFrequency;
	}


	public String getFree_identifier() {
		return free_identifier;
	}

	public void setFree_identifier(String free_identifier) {
		this.free_identifier = free_identifier;
	}

	public String getIsFreetrialAvailable() {
		return isFreetrialAvailable;
	}

	public void setIsFreetrialAvailable(String isFreetrialAvailable) {
		this.isFreetrialAvailable = isFreetrialAvailable;
	}








	/**
	 * Assigns the first 23 fields in declaration order. isArticleAvailable, isOtherMag and the
	 * thirteen private fields keep "" until a setter fills them. For example, a record built here
	 * and parcelled straight away writes "" for those 15 fields, and the receiver reads "" back.
	 */
	public getMagazineData(String and_lst_mag_img, String age_rate, String status, String lastUpDate, String mag_iss_ver, String and_first_issue_date, String and_last_issue_date, String latest_issue_id, String mag_Name, String mag_cdn_ver, String mag_version, String mag_meta_version, String mag_gold, String mag_description, String mag_Notes, String isCouponAvailable, String isSpecialIssueAvailable, String publisherName, String magLanguage, String magCountry, String version_no, String isSubAvailable, String newsFeedId)
	{
		this.and_lst_mag_img = and_lst_mag_img;
		this.age_rate = age_rate;
		this.status = status;
		this.lastUpDate = lastUpDate;
		this.mag_iss_ver = mag_iss_ver;
		this.and_first_issue_date = and_first_issue_date;
		this.and_last_issue_date = and_last_issue_date;
		this.latest_issue_id = latest_issue_id;
		this.mag_Name = mag_Name;
		this.mag_cdn_ver = mag_cdn_ver;
		this.mag_version = mag_version;
		this.mag_meta_version = mag_meta_version;
		this.mag_gold = mag_gold;
		this.mag_description = mag_description;
		this.mag_Notes = mag_Notes;
		this.isCouponAvailable = isCouponAvailable;
		this.isSpecialIssueAvailable = isSpecialIssueAvailable;
		this.publisherName = publisherName;
		this.magLanguage = magLanguage;
		this.magCountry = magCountry;
		this.version_no = version_no;
		this.isSubAvailable = isSubAvailable;
		this.newsFeedId = newsFeedId;

	}



	public String getAnd_lst_mag_img()
	{
		return and_lst_mag_img;
	}

	public void setAnd_lst_mag_img(String and_lst_mag_img)
	{
		this.and_lst_mag_img = and_lst_mag_img;
	}

	public String getAge_rate()
	{
		return age_rate;
	}

	public void setAge_rate(String age_rate)
	{
		this.age_rate = age_rate;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getLastUpDate()
	{
		return lastUpDate;
	}

	public void setLastUpDate(String lastUpDate)
	{
		this.lastUpDate = lastUpDate;
	}

	public String getMag_iss_ver()
	{
		return mag_iss_ver;
	}

	public void setMag_iss_ver(String mag_iss_ver)
	{
		this.mag_iss_ver = mag_iss_ver;
	}

	public String getAnd_first_issue_date()
	{
		return and_first_issue_date;
	}

	public void setAnd_first_issue_date(String and_first_issue_date)
	{
		this.and_first_issue_date = and_first_issue_date;
	}

	public String getAnd_last_issue_date()
	{
		return and_last_issue_date;
	}

	public void setAnd_last_issue_date(String and_last_issue_date)
	{
		this.and_last_issue_date = and_last_issue_date;
	}

	public String getLatest_issue_id()
	{
		return latest_issue_id;
	}

	public void setLatest_issue_id(String latest_issue_id)
	{
		this.latest_issue_id = latest_issue_id;
	}

	public String getMag_Name()
	{
		return mag_Name;
	}

	public void setMag_Name(String mag_Name)
	{
		this.mag_Name = mag_Name;
	}

	public String getMag_cdn_ver()
	{
		return mag_cdn_ver;
	}

	public void setMag_cdn_ver(String mag_cdn_ver)
	{
		this.mag_cdn_ver = mag_cdn_ver;
	}

	public String getMag_version()
	{
		return mag_version;
	}

	public void setMag_version(String mag_version)
	{
		this.mag_version = mag_version;
	}

	public String getMag_meta_version()
	{
		return mag_meta_version;
	}

	public void setMag_meta_version(String mag_meta_version)
	{
		this.mag_meta_version = mag_meta_version;
	}

	public String getMag_gold()
	{
		return mag_gold;
	}

	public void setMag_gold(String mag_gold)
	{
		this.mag_gold = mag_gold;
	}

	public String getMag_description()
	{
		return mag_description;
	}

	public void setMag_description(String mag_description)
	{
		this.mag_description = mag_description;
	}

	public String getMag_Notes()
	{
		return mag_Notes;
	}

	public void setMag_Notes(String mag_Notes)
	{
		this.mag_Notes = mag_Notes;
	}

	public String getIsCouponAvailable()
	{
		return isCouponAvailable;
	}

	public void setIsCouponAvailable(String isCouponAvailable)
	{
		this.isCouponAvailable = isCouponAvailable;
	}

	public String getIsSpecialIssueAvailable()
	{
		return isSpecialIssueAvailable;
	}

	public void setIsSpecialIssueAvailable(String isSpecialIssueAvailable)
	{
		this.isSpecialIssueAvailable = isSpecialIssueAvailable;
	}

	public String getPublisherName()
	{
		return publisherName;
	}

	public void setPublisherName(String publisherName)
	{
		this.publisherName = publisherName;
	}

	public String getMagLanguage()
	{
		return magLanguage;
	}

	public void setMagLanguage(String magLanguage)
	{
		this.magLanguage = magLanguage;
	}

	public String getMagCountry()
	{
		return magCountry;
	}

	public void setMagCountry(String magCountry)
	{
		this.magCountry = magCountry;
	}



	/**
	 * Aliases version_no, not mag_meta_version. For example, setMag_Meta_Version_No_LDB("7") makes
	 * getVersion_no() return "7" while getMag_meta_version() is unchanged.
	 */
	public String getMag_Meta_Version_No_LDB()
	{
		return version_no;
	}

	public void setMag_Meta_Version_No_LDB(String version_no)
	{
		this.version_no = version_no;
	}

	public String getIsSubAvailable()
	{
		return isSubAvailable;
	}

	public void setIsSubAvailable(String isSubAvailable)
	{
		this.isSubAvailable = isSubAvailable;
	}

	public String getNewsFeedId()
	{
		return newsFeedId;
	}

	public void setNewsFeedId(String newsFeedId)
	{
		this.newsFeedId = newsFeedId;
	}

	public String getIsArticleAvailable()
	{
		return isArticleAvailable;
	}

	public void setIsArticleAvailable(String isArticleAvailable)
	{
		this.isArticleAvailable = isArticleAvailable;
	}

	public String getIsOtherMag()
	{
		return isOtherMag;
	}

	public void setIsOtherMag(String isOtherMag)
	{
		this.isOtherMag = isOtherMag;
	}



	/**
	 * Returns 0 because only strings are written and no file descriptors are carried, so no
	 * CONTENTS_FILE_DESCRIPTOR bit is reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 38 fields as strings in one fixed order that the Parcel constructor reads back.
	 * Adding a field means adding a writeString here and a readString at the same position there;
	 * otherwise every later field on the receiving side is misaligned.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(and_lst_mag_img);
		dest.writeString(age_rate);
		dest.writeString(status);
		dest.writeString(lastUpDate);
		dest.writeString(mag_iss_ver);
		dest.writeString(and_first_issue_date);
		dest.writeString(and_last_issue_date);
		dest.writeString(latest_issue_id);
		dest.writeString(mag_Name);
		dest.writeString(mag_cdn_ver);
		dest.writeString(mag_version);
		dest.writeString(mag_meta_version);
		dest.writeString(mag_gold);
		dest.writeString(mag_description);
		dest.writeString(mag_Notes);
		dest.writeString(isCouponAvailable);
		dest.writeString(isSpecialIssueAvailable);
		dest.writeString(publisherName);
		dest.writeString(magLanguage);
		dest.writeString(magCountry);
		// version_no is written once here, even though two accessor pairs read and set it.
		dest.writeString(version_no);
		dest.writeString(isSubAvailable);
		dest.writeString(newsFeedId);
		dest.writeString(isArticleAvailable);
		dest.writeString(isOtherMag);
		// The private fields follow the 25 package-level ones. The same boundary must hold in the
		// Parcel constructor, where geoblock is read right after isOtherMag.
		dest.writeString(geoblock);
		dest.writeString(keywords);
		dest.writeString(pcat);
		dest.writeString(scat);
		dest.writeString(isAdsupported);
		dest.writeString(relatedMagazines);
		dest.writeString(langCode);
		dest.writeString(originCode);
		dest.writeString(pubId);
		dest.writeString(blockedPages);
		dest.writeString(pageFrequency);
		dest.writeString(free_identifier);
		dest.writeString(isFreetrialAvailable);

	}
}
