/*
 * Mutable record of one purchase: ids, image path, name, added date, download percentage and a
 * subscription flag, with equality decided by magazine id alone.
 */
package com.garvalix.model;

public class Purchases {
	/**
	 * Only issueId, magId and imagePath get "" here; magAdddedDate has no initializer and stays
	 * null until set.
	 */
	private String magAdddedDate, issueId = "", magId = "", imagePath = "";
	/**
	 * Starts at "0", held as text rather than a number.
	 */
	private String downloadPercentage = "0";
	private boolean subscription = false;
	private String magName = "";



    public String getMagName() {
        return magName;
    }

    public void setMagName(String magName) {
        this.magName = magName;
    }

    public String getIssueId() {
		return issueId;
	}


	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getMagId() {
		return magId;
	}

	public void setMagId(String magId) {
		this.magId = magId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSubscription() {
		return subscription;
	}

	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
	}

    // Two purchases are equal when they belong to the same magazine
    @Override
    public boolean equals(Object obj) {
        // The getClass comparison means a subclass instance never equals a Purchases instance,
        // even with the same magId.
        if (obj != null && this.getClass() == obj.getClass()) {
            Purchases purchase = (Purchases) obj;
            // Calls equals on this object's magId, so that field must be non-null; issueId is
            // ignored, so two issues of one magazine compare equal and list.contains finds either.
            if (this.magId.equals(purchase.magId)) {
                return true;
            }
        }
        return false;
    }

	public String getMagAdddedDate() {
		return magAdddedDate;
	}

	public void setMagAdddedDate(String magAdddedDate) {
		this.magAdddedDate = magAdddedDate;
	}

	public String getDownloadPercentage() {
		return downloadPercentage;
	}

	public void setDownloadPercentage(String downloadPercentage) {
		this.downloadPercentage = downloadPercentage;
	}
}
