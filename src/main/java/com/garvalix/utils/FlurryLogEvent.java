package com.garvalix.utils;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/** The app's analytics events, logged through Flurry (callers open and close the Flurry session). */
public class FlurryLogEvent {

	public FlurryLogEvent(Context context) {
	}

	/** Logs the event with its parameters, given as name, value, name, value, ... */
	private void log(String event, String... namesAndValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2)
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		FlurryAgent.logEvent(event, params);
	}

	public void flurryInstallation() {
		log("Installation");
	}

	public void flurryMain(String appName) {
		log("Main", "AppName", appName);
	}

	public void flurrySingleIssuePurchase() {
		log("SingleIssuePurchase");
	}

	public void flurrySubscription() {
		log("Subscription");
	}

	public void notesTapped(String offerText) {
		log("NotesTapped", "OfferText", offerText);
	}

	public void flurryCategoryTapped(String categoryId, String categoryName) {
		log("CategoryTapped", "CategoryId", categoryId, "CategoryName", categoryName);
	}

	public void flurryMagazineLive(String feedId, String articleId) {
		log("MagazineLive", "FeedId", feedId, "ArticleId", articleId);
	}

	public void flurrySubscriptionBtnTapped(String magazineId, String magazineName) {
		log("SubscriptionButtonTapped", "MagazineId", magazineId, "MagazineName", magazineName);
	}

	public void flurrySubscriptionBtnTappedFromBanner(String magazineId, String magazineName) {
		log("SubscriptionButtonTappedFromBanner", "MagazineId", magazineId, "MagazineName", magazineName);
	}

	public void flurryBannerTapped(String type, String unitId) {
		log("BannerTapped", "Type", type, "UnitId", unitId);
	}

	public void flurryPurchasingItem(String appName, String purchaseType) {
		log("PurchasingItem", "AppName", appName, "PurchaseType", purchaseType);
	}

	public void flurryPurchasingSuccessfull(String appName, String purchaseType) {
		log("PurchasingSuccessful", "AppName", appName, "PurchaseType", purchaseType);
	}

	public void flurryPurchasingfailed(String appName, String purchaseType, String errorMessage) {
		log("PurchasingFailed", "AppName", appName, "PurchaseType", purchaseType, "Error", errorMessage);
	}

	public void flurryClipping(String magazineName, String issueTitle) {
		log("Clipping", "MagazineName", magazineName, "IssueTitle", issueTitle);
	}

	public void flurryPaymentSuccessfull(String price, String editionName, String magazineName, String usdPrice) {
		log("PaymentSuccessful", "Price", price, "EditionName", editionName, "MagazineName", magazineName, "PriceUSD", usdPrice);
	}

	public void flurryPaymentBrainTree(String price, String editionName, String magazineName, String usdPrice) {
		log("PaymentBrainTree", "Price", price, "EditionName", editionName, "MagazineName", magazineName, "PriceUSD", usdPrice);
	}

	public void flurryPaymentGoogleInapp(String appName, String screen, String purchaseType, String purchaseData, String paymentMode) {
		log("PaymentGoogleInapp", "AppName", appName, "Screen", screen, "PurchaseType", purchaseType,
				"PurchaseData", purchaseData, "PaymentMode", paymentMode);
	}

	public void flurryMagazineReaderPreview(String magazineName, String magazineId, String editionId, String issueTitle,
			String isPreview, String readType) {
		log("MagazineReaderPreview", "MagazineName", magazineName, "MagazineId", magazineId, "EditionId", editionId,
				"IssueTitle", issueTitle, "IsPreview", isPreview, "ReadType", readType);
	}

	public void flurryMagazineReaderPurchased(String magazineName, String magazineId, String editionId, String issueTitle,
			String isPreview, String readType) {
		log("MagazineReaderPurchased", "MagazineName", magazineName, "MagazineId", magazineId, "EditionId", editionId,
				"IssueTitle", issueTitle, "IsPreview", isPreview, "ReadType", readType);
	}

	public void onTocTapped() {
		log("TocTapped");
	}

	public void onEasyReadTapped() {
		log("EasyReadTapped");
	}
}
