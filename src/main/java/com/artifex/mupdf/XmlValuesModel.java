package com.artifex.mupdf;

/** One MagFly link of a page: its box in PDF units, the page's PDF size, and what it opens. */
public class XmlValuesModel {

	private String linkx1 = "";
	private String linky1 = "";
	private String width = "";
	private String height = "";
	private String pdfWidth = "";
	private String pdfHeight = "";
	private String type = "";
	private String uploadedFile = "";
	private String address = "";

	public String getLinkx1() {
		return linkx1;
	}

	public void setLinkx1(String linkx1) {
		this.linkx1 = linkx1;
	}

	public String getLinky1() {
		return linky1;
	}

	public void setLinky1(String linky1) {
		this.linky1 = linky1;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getPdfWidth() {
		return pdfWidth;
	}

	public void setPdfWidth(String pdfWidth) {
		this.pdfWidth = pdfWidth;
	}

	public String getPdfHeight() {
		return pdfHeight;
	}

	public void setPdfHeight(String pdfHeight) {
		this.pdfHeight = pdfHeight;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(String uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
