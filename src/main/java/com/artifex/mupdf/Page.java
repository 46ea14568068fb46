/*
 * Holds the details of one reader page or item: its title, type, device path, remote and thumbnail
 * URLs, file position, ad page number, campaign id, a direct-download flag and an Interactive
 * object. The constructor fills every field except the easy-read flag, which starts false and
 * changes only through setEasyRead. The interactive object and the direct-download flag have no
 * setter, so they stay as passed to the constructor.
 */
package com.artifex.mupdf;

import com.garvalix.model.Interactive;

public class Page {

	/**
	 * Named values for the type field; nothing in this class compares type against them.
	 */
	public static final String PDF = "pdf";
	public static final String URL = "url";
	public static final String HTML = "html";
	public static final String SCRIPT = "script";
	public static final String ZIP = "zip";
	/**
	 * These empty-string defaults are replaced by whatever the constructor receives, which may be
	 * null.
	 */
	private String title = "";
	private String type = "";
	private String devicePath = "";
	private String thumbNailURL = "";
	private String filePosition = "";
	private String url = "";
	private String adPageNo = "";
	private String campaignId = "";
	private boolean isDirectDownload;
	private boolean isEasyRead = false;
	private Interactive interactive;


	/**
	 * Some fields are assigned directly and others through setters; each setter here only assigns,
	 * so the result is the same either way.
	 */
	public Page(String title, String type, String devicePath, String url, String thumbNailURL,
                String filePos, String adPageNo, boolean isDirectDownload, Interactive interactive,String campaignId) {
		this.title = title;
		this.type = type;
		this.devicePath = devicePath;
		this.isDirectDownload = isDirectDownload;
		this.interactive = interactive;
		setFilePosition(filePos);
		setThumbNailURL(thumbNailURL);
		setUrl(url);
		setAdPageNo(adPageNo);
		setCampaignId(campaignId);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbNailURL() {
		return thumbNailURL;
	}

	public void setThumbNailURL(String thumbNailURL) {
		this.thumbNailURL = thumbNailURL;
	}

	public String getFilePosition() {
		return filePosition;
	}

	public void setFilePosition(String filePosition) {
		this.filePosition = filePosition;
	}

	public String getAdPageNo() {
		return adPageNo;
	}

	public void setAdPageNo(String adPageNo) {
		this.adPageNo = adPageNo;
	}

	public boolean isDirectDownload() {
		return isDirectDownload;
	}

	public Interactive getInteractive() {
		return interactive;
	}

	/**
	 * False unless setEasyRead has been called, because the constructor never sets it.
	 */
	public boolean isEasyRead() {
		return isEasyRead;
	}

	public void setEasyRead(boolean isEasyRead) {
		this.isEasyRead = isEasyRead;
	}
	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

}
