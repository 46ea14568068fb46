package com.talvarex.evrorex.amazon;

import com.garvalix.model.Bookmarks;
import com.garvalix.model.Clippings;
import com.garvalix.model.Magazines;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.SubscribedMagazines;

import java.util.ArrayList;

public interface DynamoInterface {

	ArrayList<PurchasedMagazine> getPurchasedMagazines(String uid, String currentSeconds);

	ArrayList<SubscribedMagazines> getSubscribedMagazines(String uid, String currentSeconds);

	ArrayList<Bookmarks> getBookmarks(String uid);

	String getBookmarkVersion(String uid);

	void insertBookmarks(String uid, Bookmarks bookmarks);

	String getRandamKey();

	void insertBookmarkVersion(String uid, String ad);

	void deleteBookmarks(String uid, String id);

	void loadItemsByScan();

	void insertItems();

	ArrayList<PurchasedMagazine> getFavoriteMagazines(String uid, long currentSeconds);

	void deleteFavorites(String uid, String magid, String currentseconds);

	void insertLastReadMag(String uid, String iss_id, String page_no);

	String getLastReadMag(String uid, String iss_id);

	ArrayList<Magazines> getMagazines(String magazineId);

	void insertToken(String magId, String country, String version, String regId, String uid, String android_id, String sub, String adid);

	ArrayList<Clippings> getClippings(String uid);

	void insertClippings(String cid, String iid, String mid, String notes, String page, String uid, String ad);

	void deleteClipping(String cid, String iid, String mid, String notes, String page, String uid, String ad);
}
