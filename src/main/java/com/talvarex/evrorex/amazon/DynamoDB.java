/*
 * Reads and writes a user's magazine data in Amazon DynamoDB tables: purchases, subscriptions,
 * favourites, bookmarks with their version stamp, clippings, last-read pages, magazine details and
 * push tokens. Every call goes through getInstance, which builds one shared client on first use
 * from the Cognito keys held by Values and reuses it afterwards. Each reader sends a key-condition
 * query, converts every returned item into a model object by matching attribute names
 * case-insensitively, and keeps paging until no last-evaluated key is returned. Writers build an
 * attribute map and put, update or delete a single item. Every service failure is printed and
 * swallowed, so callers get an empty or partial result, or a silent no-op, instead of an
 * exception.
 */
package com.talvarex.evrorex.amazon;

import android.content.Context;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeAction;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.AttributeValueUpdate;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.DeleteItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.ReturnValue;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.garvalix.model.Bookmarks;
import com.garvalix.model.Clippings;
import com.garvalix.model.Magazines;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.SubscribedMagazines;
import com.garvalix.utils.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

public class DynamoDB implements DynamoInterface {
	
	/**
	 * Shared client, built lazily by getInstance on first use and reused by every later request on
	 * this object.
	 */
	private AmazonDynamoDBClient ddbClient;
	/**
	 * Source of the three Cognito key values used to build the credentials provider.
	 */
	private Values valuesObj = null;
	/**
	 * Context handed to the Cognito credentials provider, which uses it for its cached
	 * credentials.
	 */
	private Context mContext;
	
	/**
	 * The constructor makes no network call and builds no client; nothing connects until the first
	 * read or write reaches getInstance.
	 */
	public DynamoDB(Context mContext){
		this.mContext = mContext;
		valuesObj = Values.getInstance();
	}
	
	/**
	 * Returns the shared client, building it on the first call. valuesObj is fetched again if it
	 * is still null, so the credentials provider always gets its keys from Values.
	 */
	private AmazonDynamoDBClient getInstance(){
		if(ddbClient == null){
			if(valuesObj == null){
				valuesObj = Values.getInstance();
			}
			// The credentials provider is created for the EU_WEST_1 region, while every table call
			// goes to AP_SOUTHEAST_1 through the region set on the client below.
			CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(mContext, valuesObj.jGetKey_K_A(), valuesObj.jGetKey_K_B(), valuesObj.jGetKey_K_C(), null, Regions.EU_WEST_1);
			Region region = Region.getRegion(Regions.AP_SOUTHEAST_1);
			ClientConfiguration clientConf = new ClientConfiguration();
			
			/*Set Socket Timeout 0 for remove SocketTimeout Exception*/
			clientConf.setSocketTimeout(0);
			
			// With the socket timeout set to 0 above, a request can block for as long as the
			// connection stays open; the try/catch blocks in the callers only handle errors, not
			// waits.
			ddbClient = new AmazonDynamoDBClient(credentialsProvider,clientConf);
			ddbClient.setRegion(region);
			return ddbClient;
		}else{
			return ddbClient;
		}
	}

	/**
	 * Collects the user's purchased issues whose "ad" value is strictly greater than
	 * currentSeconds, read through the "ad-index" index of "user_issues". For example, with
	 * currentSeconds "100", an item with ad 101 is returned and one with ad 100 is not.
	 */
	@Override
	public ArrayList<PurchasedMagazine> getPurchasedMagazines(String uid,	String currentSeconds) {
		String PURCHASE_TABLE_NAME = "user_issues";
		ArrayList<PurchasedMagazine> magazineList = new ArrayList<PurchasedMagazine>(); 
		

		// One equality condition on "uid" and one greater-than condition on "ad"; both go in a
		// single key-condition map that is reused for every page.
		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		Condition rangeKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.GT)
				.withAttributeValueList(new AttributeValue().withN("" + currentSeconds));

		keyConditions.put("uid", hashKeyCondition);
		keyConditions.put("ad", rangeKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
		

		// The first request passes a null start key, so the query starts at the beginning; each
		// later page starts after the key returned by the previous one.
		do {
			QueryRequest queryRequest = new QueryRequest().withTableName(
					PURCHASE_TABLE_NAME).withKeyConditions(keyConditions)
					.withExclusiveStartKey(lastEvaluatedKey).withIndexName("ad-index");
			QueryResult queryResult = null;
			if(queryRequest != null){
				try {
					// A failed query leaves queryResult null; that page adds nothing and the start
					// key is not changed.
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ArrayList<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
			if(queryResult != null ){
				List<Map<String, AttributeValue>> items = queryResult.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						PurchasedMagazine mag = new PurchasedMagazine();
						Map<String, AttributeValue> item = items.get(i);
						Iterator<Entry<String, AttributeValue>> itemData = item.entrySet().iterator();
						while (itemData.hasNext()) {
							// Attribute names are matched ignoring case; attributes other than
							// uid, ad, mid and iss_id are ignored, and an absent one leaves that
							// field unset on the object.
							Map.Entry<String, AttributeValue> pairs = (Map.Entry<String, AttributeValue>) itemData.next();
							
							if(pairs.getKey().equalsIgnoreCase("uid")){
								mag.setUid(pairs.getValue().getS());
							}
							
							else if(pairs.getKey().equalsIgnoreCase("ad")){
								mag.setAd(pairs.getValue().getN());
							}
							
							else if(pairs.getKey().equalsIgnoreCase("mid")){
								mag.setMid(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("iss_id")){
								mag.setIss_id(pairs.getValue().getS());
							}
						}
						magazineList.add(mag);
					}
				}
				// A null last-evaluated key means the final page has been read and the do/while
				// ends.
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
			
			
		} while (lastEvaluatedKey != null);
		return magazineList;
	}

	/**
	 * Collects the user's subscriptions from "user_subs" through "uid-ad-index", keeping only
	 * those whose "ad" value is strictly greater than currentSeconds. Unlike the purchases query,
	 * this index requires the caller to match uid exactly while ad is range-filtered.
	 */
	@Override
	public ArrayList<SubscribedMagazines> getSubscribedMagazines(String uid,	String currentSeconds) {
		String SUBSCRIPTION_TABLE_NAME = "user_subs";
		ArrayList<SubscribedMagazines> magazineList = new ArrayList<SubscribedMagazines>(); 
		

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		// Despite the variable names, the greater-than condition is the one placed on "ad" and the
		// equality condition is the one placed on "uid".
		Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.GT)
				.withAttributeValueList(new AttributeValue().withN("" + currentSeconds));

		Condition rangeKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		keyConditions.put("uid", rangeKeyCondition);
		keyConditions.put("ad", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
		

		do {
			QueryRequest queryRequest = new QueryRequest().withTableName(
					SUBSCRIPTION_TABLE_NAME).withKeyConditions(keyConditions)
					.withExclusiveStartKey(lastEvaluatedKey).withIndexName("uid-ad-index");
			QueryResult queryResult = null;
			if(queryRequest != null){
				try {
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(queryResult != null ){
				List<Map<String, AttributeValue>> items = queryResult.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						SubscribedMagazines mag = new SubscribedMagazines();
						Map<String, AttributeValue> item = items.get(i);
						Iterator<Entry<String, AttributeValue>> itemData = item.entrySet().iterator();
						while (itemData.hasNext()) {
							Map.Entry<String, AttributeValue> pairs = (Map.Entry<String, AttributeValue>) itemData.next();
							// Numeric attributes sd, ad and ed are read with getN and the rest
							// with getS, so each setter receives the number as its decimal string.
							if(pairs.getKey().equalsIgnoreCase("sd")){
								mag.setSd(pairs.getValue().getN());
							}
							else if(pairs.getKey().equalsIgnoreCase("uid")){
								mag.setUid(pairs.getValue().getS());
							}
							
							else if(pairs.getKey().equalsIgnoreCase("ad")){
								mag.setAd(pairs.getValue().getN());
							}
							
							else if(pairs.getKey().equalsIgnoreCase("Id")){
								mag.setId(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("mid")){
								mag.setMid(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("ed")){
								mag.setEd(pairs.getValue().getN());
							}
						}
						magazineList.add(mag);
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
			
			
		} while (lastEvaluatedKey != null);
		return magazineList;
	}
	
	/**
	 * Returns every bookmark stored for the user in "tbl_bks", queried by uid through
	 * "uid-mid-index". Every attribute is read as a string.
	 */
	@Override
	public ArrayList<Bookmarks> getBookmarks(String uid) {
		String BOOKMARK_TABLE_NAME = "tbl_bks";
		ArrayList<Bookmarks> bookList = new ArrayList<Bookmarks>(); 
		

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		keyConditions.put("uid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
	
		do {
			// Same paging pattern as the other readers: start from null, then resume at each
			// last-evaluated key until none is returned.
			QueryRequest queryRequest = new QueryRequest().withTableName(
					BOOKMARK_TABLE_NAME).withKeyConditions(keyConditions)
					.withExclusiveStartKey(lastEvaluatedKey).withIndexName("uid-mid-index");
			QueryResult queryResult = null;
			if(queryRequest != null){
				try {
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ArrayList<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
			if(queryResult != null ){
				List<Map<String, AttributeValue>> items = queryResult.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						Bookmarks book = new Bookmarks();
						Map<String, AttributeValue> item = items.get(i);
						Iterator<Entry<String, AttributeValue>> itemData = item.entrySet().iterator();
						while (itemData.hasNext()) {
							Map.Entry<String, AttributeValue> pairs = itemData.next();
							
							if(pairs.getKey().equalsIgnoreCase("uid")){
								book.setUid(pairs.getValue().getS());
							}
							
							else if(pairs.getKey().equalsIgnoreCase("bp")){
								book.setBp(pairs.getValue().getS());
							}
							
							else if(pairs.getKey().equalsIgnoreCase("it")){
								book.setIt(pairs.getValue().getS());
							}
							
							else if(pairs.getKey().equalsIgnoreCase("Id")){
								book.setId(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("tit")){
								book.setTit(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("mid")){
								book.setMid(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("ft")){
								book.setFt(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("pi")){
								book.setPi(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("bd")){
								book.setBd(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("iss_id")){
								book.setIss_id(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("bt")){
								book.setBt(pairs.getValue().getS());
							}
						}
						bookList.add(book);
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
			
			
		} while (lastEvaluatedKey != null);
		return bookList;
	}
	
	/**
	 * Reads the user's bookmark version stamp from "tbl_bookmarks_version". It returns "" when no
	 * item exists or every query fails.
	 */
	@Override
	public String getBookmarkVersion(String uid) {
		String BOOKMARK_VERSION_TABLE_NAME = "tbl_bookmarks_version";
		String strAd = "";

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		keyConditions.put("uid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
	
		do {
			QueryRequest queryRequest = new QueryRequest().withTableName(BOOKMARK_VERSION_TABLE_NAME)
					.withKeyConditions(keyConditions)
					.withExclusiveStartKey(lastEvaluatedKey);
			
			QueryResult queryResult = null;
			if(queryRequest != null){
				try {
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ArrayList<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
			if(queryResult != null ){
				List<Map<String, AttributeValue>> items = queryResult.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						Map<String, AttributeValue> item = items.get(i);
						Iterator<Entry<String, AttributeValue>> itemData = item.entrySet().iterator();
						while (itemData.hasNext()) {
							Map.Entry<String, AttributeValue> pairs = itemData.next();
							if(pairs.getKey().equalsIgnoreCase("uid")){
								("" + pairs.getValue().getS()).toString();
							}
							else if(pairs.getKey().equalsIgnoreCase("ad")){
								// Concatenating with "" turns a missing numeric value into the
								// text "null". When several items come back, the last one read
								// wins.
								strAd = "" + pairs.getValue().getN();
							}
						}
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);
		return strAd;
	}
	
	/**
	 * Writes one bookmark to "tbl_bks" with the caller's uid, not the uid held by the bookmark
	 * object. A put replaces any existing item that has the same primary key.
	 */
	@Override
	public void insertBookmarks(String uid, Bookmarks bookmarks) {
		String BOOKMARK_TABLE_NAME = "tbl_bks";
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		item.put("Id", new AttributeValue().withS(bookmarks.getId()));
		item.put("uid", new AttributeValue().withS(uid));
		item.put("bp", new AttributeValue().withS(bookmarks.getBp()));
		item.put("it", new AttributeValue().withS(bookmarks.getIt()));
		item.put("tit", new AttributeValue().withS(bookmarks.getTit()));
		item.put("mid", new AttributeValue().withS(bookmarks.getMid()));
		item.put("ft", new AttributeValue().withS(bookmarks.getFt()));
		item.put("pi", new AttributeValue().withS(bookmarks.getPi()));
		item.put("bd", new AttributeValue().withS(bookmarks.getBd()));
		item.put("iss_id", new AttributeValue().withS(bookmarks.getIss_id()));
		item.put("bt", new AttributeValue().withS(bookmarks.getBt()));
		// Each attribute is written as a string, matching how getBookmarks reads them back with
		// getS.
		PutItemRequest putItemRequest = new PutItemRequest(BOOKMARK_TABLE_NAME, item);
		try{
			getInstance().putItem(putItemRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a five-character key by drawing characters at random from a 33-character alphabet, so
	 * there are 33^5 = 39,135,393 possible keys. Duplicates are not checked against any table.
	 */
	@Override
	public String getRandamKey(){
		String alphaNumeric = "abcdefghijklmnopqrswxyz1234567890";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        // nextInt(33) returns an index from 0 to 32, so every draw lands inside the alphabet
        // string.
        for (int i = 0; i < 5; i++) {
            sb.append(alphaNumeric.charAt(random.nextInt(alphaNumeric.length())));
        }
		return sb.toString();
	}
	
	/**
	 * Stores the bookmark version stamp for the user as a number under "ad". Because a put
	 * replaces an item with the same key, this overwrites the value that getBookmarkVersion later
	 * reads.
	 */
	@Override
	public void insertBookmarkVersion(String uid, String ad) {
		String BOOKMARK_VERSION_TABLE_NAME = "tbl_bookmarks_version";
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		item.put("uid", new AttributeValue().withS(uid));
		item.put("ad", new AttributeValue().withN(ad));
		PutItemRequest putItemRequest = new PutItemRequest(BOOKMARK_VERSION_TABLE_NAME, item);
		try{
			getInstance().putItem(putItemRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the bookmark item identified by the pair of "Id" and "uid".
	 */
	@Override
	public void deleteBookmarks(String uid, String id) {
		String BOOKMARK_TABLE_NAME = "tbl_bks";
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		item.put("Id", new AttributeValue().withS(id));
		item.put("uid", new AttributeValue().withS(uid));
		DeleteItemRequest deleteItemRequest = new DeleteItemRequest(BOOKMARK_TABLE_NAME, item);
		try{
			getInstance().deleteItem(deleteItemRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends a full scan of "android_news_push". The filter map built below is never attached to
	 * the request, and the scan result is discarded.
	 */
	@Override
	public void loadItemsByScan(){
		String PUSH_TABLE_NAME = "android_news_push";
		ScanRequest scanRequest = new ScanRequest();
		scanRequest.setTableName(""+PUSH_TABLE_NAME);
		Map<String, AttributeValue> scanFilter = new HashMap<String, AttributeValue>(); 
		scanFilter.put("googleid", new AttributeValue().withS("Test"));
		scanFilter.put("status", new AttributeValue().withN("177"));
		try {
			// Only AmazonServiceException is caught here; any other runtime exception from the
			// scan reaches the caller.
			getInstance().scan(scanRequest);
		} catch (AmazonServiceException ase) {
			ase.printStackTrace();
		}
	} 
	
	/**
	 * Puts one fixed item with the same literal values into "android_news_push" on every call.
	 * Repeated calls overwrite that item if these attributes form its key.
	 */
	@Override
	public void insertItems(){
		String PUSH_TABLE_NAME = "android_news_push";
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		AttributeValue userNo = new AttributeValue().withN(String.valueOf(11));
		item.put("userNo", userNo);
		item.put("googleid", new AttributeValue().withS("Test_Newsstand"));
		item.put("status", new AttributeValue().withN("1234567890"));
		item.put("Data", new AttributeValue().withSS("Green", "Red", "Black"));
		PutItemRequest putItemRequest = new PutItemRequest(PUSH_TABLE_NAME, item);
		try{
			getInstance().putItem(putItemRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns one PurchasedMagazine per magazine id in the user's "my_fav" item, where "mid" is a
	 * string set. The currentSeconds parameter is not used by the query.
	 */
	@Override
	public ArrayList<PurchasedMagazine> getFavoriteMagazines(String uid,	long currentSeconds) {
		String FAVORITE_TABLE_NAME = "my_fav";
		ArrayList<PurchasedMagazine> favMagazineList = new ArrayList<PurchasedMagazine>(); 
		
		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));
		
		keyConditions.put("uid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
		
		do {
			QueryResult queryResult = null;
			try {
				QueryRequest queryRequest = new QueryRequest().withTableName(
						FAVORITE_TABLE_NAME).withKeyConditions(keyConditions)
						.withExclusiveStartKey(lastEvaluatedKey);
			queryResult = getInstance().query(
					queryRequest);
			}
			catch(Exception e){
				e.printStackTrace();
			}

			if(queryResult != null  ){
				List<Map<String, AttributeValue>> items = queryResult.getItems();
				// Items are added only inside the mid branch, one per id. The uid and lud values
				// apply only to the object current when they are read, and which fields come first
				// follows the item map's iteration order.
				for (int i = 0; i < items.size(); i++) {
					PurchasedMagazine mag = new PurchasedMagazine();
					Map<String, AttributeValue> item = items.get(i);
					Iterator<Entry<String, AttributeValue>> itemData = item.entrySet().iterator();
					while (itemData.hasNext()) {
						Map.Entry<String, AttributeValue> pairs = itemData.next();
						if(pairs.getKey().equalsIgnoreCase("uid")){
							mag.setUid(pairs.getValue().getS());
						}
						
						else if(pairs.getKey().equalsIgnoreCase("lud")){
							mag.setLud(pairs.getValue().getN());
						}
						 else if(pairs.getKey().equalsIgnoreCase("mid")){
							// The string set is flattened into one entry per magazine id
							String magid = pairs.getValue().getSS().toString();
							// Example: a set of "m1" and "m2" prints as "[m1, m2]"; removing both
							// brackets and all whitespace gives "m1,m2", and splitting on commas
							// gives "m1" and "m2".
							magid = magid.replaceAll("\\[","");
							magid = magid.replaceAll("\\]","");
							magid = magid.replaceAll("\\s+","");
							String ar[] = magid.split(",");
							for(int j=0;j<ar.length;j++){
								// After each id is added, a new object is started, so the list
								// never holds the same object twice.
								mag.setMid(ar[j]);
								favMagazineList.add(mag);
								mag = new PurchasedMagazine();
							}
						}
					}
				}
				// Paging continues until the query returns no last-evaluated key.
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
			
			
		} while (lastEvaluatedKey != null);
		return favMagazineList;
	}
	
	
	/**
	 * Updates the user's "my_fav" item in a single call, removing magid from the "mid" string set
	 * and replacing "lud" with currentseconds. The updated values are requested but the response
	 * is discarded.
	 */
	@Override
	public void deleteFavorites(String uid, String magid, String currentseconds) {
		String FAVORITE_TABLE_NAME = "my_fav";
		Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
		key.put("uid", new AttributeValue().withS(uid));
		
		
		Map<String, AttributeValueUpdate> updateItems = new HashMap<String, AttributeValueUpdate>();

		// The DELETE action with a set value removes only that element from the stored set and
		// leaves the other ids in place.
		updateItems.put("mid",
				new AttributeValueUpdate()
						.withAction(AttributeAction.DELETE)
						.withValue(
								new AttributeValue().withSS(magid)));
		
		// The PUT action overwrites "lud" with the new timestamp instead of adding to it.
		updateItems.put("lud",
				new AttributeValueUpdate()
						.withAction(AttributeAction.PUT)
						.withValue(
								new AttributeValue().withN(""+currentseconds)));
		
		UpdateItemRequest updateItemRequest = new UpdateItemRequest()
				.withTableName(FAVORITE_TABLE_NAME).withKey(key)
				.withReturnValues(ReturnValue.UPDATED_NEW)
				.withAttributeUpdates(updateItems);
		
		try{
			getInstance().updateItem(updateItemRequest);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Stores the page the user last reached in an issue, keyed by uid and iss_id. A later call
	 * with the same pair replaces the stored page number.
	 */
	@Override
	public void insertLastReadMag(String uid, String iss_id, String page_no) {
		try{
		String LAST_READ_TABLE_NAME = "lst_page";
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		item.put("uid", new AttributeValue().withS(uid));
		item.put("iss_id", new AttributeValue().withS(iss_id));
		item.put("page_no", new AttributeValue().withS(page_no));
		PutItemRequest putItemRequest = new PutItemRequest(LAST_READ_TABLE_NAME, item);
		try{
			getInstance().putItem(putItemRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the stored page for the user and issue, or "" if none exists or the query fails.
	 */
	@Override
	public String getLastReadMag(String uid, String iss_id) {
		String LAST_READ_TABLE_NAME = "lst_page";
		String page_no = "";

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		// Both conditions are equality tests, so at most one item matches the pair of uid and
		// iss_id.
		Condition rangeKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(iss_id));

		keyConditions.put("uid", hashKeyCondition);
		keyConditions.put("iss_id", rangeKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;

		do {
			QueryRequest queryRequest = new QueryRequest().withTableName(
					LAST_READ_TABLE_NAME).withKeyConditions(keyConditions)
					.withExclusiveStartKey(lastEvaluatedKey);
			QueryResult queryResult = null;
			try {
				queryResult = getInstance().query(queryRequest);
			
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A failed query ends the loop here and leaves page_no at its current value.
			if(queryResult == null){
				break;
			}

			List<Map<String, AttributeValue>> items = queryResult.getItems();
			// Only the first item of each page is read, because the equality match on both keys
			// yields at most one.
			if (items.size() > 0) {
				Map<String, AttributeValue> item = items.get(0);
				Iterator<Entry<String, AttributeValue>> itemData = item.entrySet().iterator();
				while (itemData.hasNext()) {
					Map.Entry<String, AttributeValue> pairs = itemData.next();
					if(pairs.getKey().equalsIgnoreCase("page_no")){
						page_no = pairs.getValue().getS();
					}
				}
			}
			
			lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			
		} while (lastEvaluatedKey != null);
		
		
		return page_no;
	}
	
	/**
	 * Returns the detail rows stored in "tbl_mag_details" for one magazine id. Numeric attributes
	 * such as lud, mg, st and tpc are read with getN, while the others are read with getS.
	 */
	@Override
	public ArrayList<Magazines> getMagazines(String magazineId) {
		String MAG_TABLE_NAME = "tbl_mag_details";
		ArrayList<Magazines> magazineList = new ArrayList<Magazines>(); 

		

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(magazineId));

		keyConditions.put("mid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
	
		do {
			QueryRequest queryRequest = new QueryRequest().withTableName(
					MAG_TABLE_NAME).withKeyConditions(keyConditions)
					.withExclusiveStartKey(lastEvaluatedKey);
			QueryResult queryResult = null;
			if(queryRequest != null){
				try {
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			

			if(queryResult != null ){
				ArrayList<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
				List<Map<String, AttributeValue>> items = queryResult.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						Magazines mag = new Magazines();
						Map<String, AttributeValue> item = items.get(i);
						Iterator<Entry<String, AttributeValue>> itemData = item.entrySet().iterator();
						while (itemData.hasNext()) {
							Map.Entry<String, AttributeValue> pairs = itemData.next();
							
							if(pairs.getKey().equalsIgnoreCase("mid")){
								mag.setMid(pairs.getValue().getS());
							}
							
							else if(pairs.getKey().equalsIgnoreCase("lud")){
								mag.setLud(pairs.getValue().getN());
							}
							else if(pairs.getKey().equalsIgnoreCase("mv")){
								mag.setMv(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("mn")){
								mag.setMn(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("mg")){
								mag.setMg(pairs.getValue().getN());
							}
							else if(pairs.getKey().equalsIgnoreCase("ar")){
								mag.setAr(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("miv")){
								mag.setMiv(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("mcv")){
								mag.setMcv(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("mmv")){
								mag.setMmv(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("st")){
								mag.setSt(pairs.getValue().getN());
							}
							else if(pairs.getKey().equalsIgnoreCase("anlid")){
								mag.setAn_lid(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("anfid")){
								mag.setAn_fid(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("anlii")){
								mag.setAn_lii(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("anlmi")){
								mag.setAn_lmi(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("lang")){
								mag.setLang(pairs.getValue().getS());
							}
							else if(pairs.getKey().equalsIgnoreCase("tpc")){
								mag.setTpc(pairs.getValue().getN());
							}
						}
						magazineList.add(mag);
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
			
			
		} while (lastEvaluatedKey != null);
		return magazineList;
	}
	
	/**
	 * Registers a device's push token and its details in "and_news_push". Each argument is
	 * concatenated with "", so a null argument is stored as the text "null" rather than failing
	 * the request.
	 */
	@Override
	public void insertToken(String magId, String country, String version, String regId, String uid, String android_id, String sub, String adid) {
		String PUSH_TABLE_NAME = "and_news_push";
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		item.put("MagID", new AttributeValue().withS(magId));
		item.put("GogId", new AttributeValue().withS(""+android_id));
		// Milliseconds are divided by 1000 with integer division, so 12,999 ms becomes 12 seconds.
		// Ad is stored as a number, while LstUpdDate below is stored as a string.
		item.put("Ad", new AttributeValue().withN(""+System.currentTimeMillis()/1000));
		item.put("Con", new AttributeValue().withS(""+country));
		item.put("IsSub", new AttributeValue().withS(""+sub));
		// This line reads the clock separately from Ad, so the two values can differ by one second
		// if a second boundary passes between the reads.
		item.put("LstUpdDate", new AttributeValue().withS(""+System.currentTimeMillis()/1000));
		item.put("Status", new AttributeValue().withN("1"));
		item.put("Token", new AttributeValue().withS(""+regId));
		item.put("Uid", new AttributeValue().withS(""+uid));
		item.put("Ver", new AttributeValue().withS(""+version));
		item.put("dev", new AttributeValue().withS("android"));
		item.put("Ing", new AttributeValue().withS("en"));
		item.put("adid", new AttributeValue().withS(""+adid));
		PutItemRequest putItemRequest = new PutItemRequest(PUSH_TABLE_NAME, item);
		try{
			getInstance().putItem(putItemRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns every clipping stored for the user in "tbl_clippings", including those marked
	 * deleted with status "0"; filtering by status is left to the caller.
	 */
	@Override
	public ArrayList<Clippings> getClippings(String uid) {
		String CLIPPING_TABLE_NAME = "tbl_clippings";
		ArrayList<Clippings> clipList = new ArrayList<Clippings>();

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		keyConditions.put("uid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;

		do {
			QueryRequest queryRequest = new QueryRequest().withTableName(CLIPPING_TABLE_NAME)
					.withKeyConditions(keyConditions)
					.withExclusiveStartKey(lastEvaluatedKey);
			QueryResult queryResult = null;
			try {
				queryResult = getInstance().query(queryRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(queryResult != null ){
				for (Map<String, AttributeValue> item : queryResult.getItems()) {
					Clippings clip = new Clippings();
					for (Map.Entry<String, AttributeValue> pairs : item.entrySet()) {
						// Each value is taken from the string form when present and the number
						// form otherwise, so the numeric "ad" that putClipping writes comes back
						// as its decimal string.
						String value = pairs.getValue().getS() != null ? pairs.getValue().getS() : pairs.getValue().getN();
						if(pairs.getKey().equalsIgnoreCase("cid")){
							clip.setCid(value);
						}
						else if(pairs.getKey().equalsIgnoreCase("iid")){
							clip.setIid(value);
						}
						else if(pairs.getKey().equalsIgnoreCase("mid")){
							clip.setMid(value);
						}
						else if(pairs.getKey().equalsIgnoreCase("uid")){
							clip.setUid(value);
						}
						else if(pairs.getKey().equalsIgnoreCase("notes")){
							clip.setNotes(value);
						}
						else if(pairs.getKey().equalsIgnoreCase("page")){
							clip.setPage(value);
						}
						else if(pairs.getKey().equalsIgnoreCase("ad")){
							clip.setAd(value);
						}
						else if(pairs.getKey().equalsIgnoreCase("status")){
							clip.setStatus(value);
						}
					}
					clipList.add(clip);
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);
		return clipList;
	}

	/**
	 * Saves the clipping with status "1".
	 */
	@Override
	public void insertClippings(String cid, String iid, String mid, String notes, String page, String uid, String ad) {
		putClipping(cid, iid, mid, notes, page, uid, ad, "1");
	}

	/* A clipping is deleted by storing it with status 0, the way the local clippings table keeps it. */
	@Override
	public void deleteClipping(String cid, String iid, String mid, String notes, String page, String uid, String ad) {
		putClipping(cid, iid, mid, notes, page, uid, ad, "0");
	}

	/**
	 * Shared writer for both insertClippings and deleteClipping: it puts the full clipping item,
	 * so either call replaces a stored clipping that has the same key, and only the status string
	 * tells the two apart.
	 */
	private void putClipping(String cid, String iid, String mid, String notes, String page, String uid, String ad, String status) {
		String CLIPPING_TABLE_NAME = "tbl_clippings";
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		item.put("cid", new AttributeValue().withS(cid));
		item.put("iid", new AttributeValue().withS(iid));
		item.put("mid", new AttributeValue().withS(mid));
		item.put("notes", new AttributeValue().withS(notes));
		item.put("page", new AttributeValue().withS(page));
		item.put("uid", new AttributeValue().withS(uid));
		// "ad" is sent as a number, so it must be a numeric string for the put to be accepted; any
		// other text makes the request fail, and that failure is only printed.
		item.put("ad", new AttributeValue().withN(ad));
		item.put("status", new AttributeValue().withS(status));
		PutItemRequest putItemRequest = new PutItemRequest(CLIPPING_TABLE_NAME, item);
		try{
			getInstance().putItem(putItemRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
