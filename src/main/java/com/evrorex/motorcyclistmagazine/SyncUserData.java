/*
 * Pushes local bookmark changes to DynamoDB and pulls purchases, subscriptions, bookmarks and
 * clippings from it into the local DbHelper tables, then reports that it is done. getDDB opens
 * both stores and reads the ids on a worker thread, then starts four chains in parallel from its
 * onPostExecute; the bookmark chain runs AddBookmarks, DeleteBookmarks and GetBookmarks in that
 * order. The end of each chain calls stopTask, which counts up to maxCount and then sets the
 * "sync" preference to "false" and notifies the listener. Register the listener through
 * onCompleteListener before the last chain finishes, or the notice is missed.
 */
package com.evrorex.motorcyclistmagazine;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.talvarex.evrorex.amazon.DynamoDB;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Bookmarks;
import com.garvalix.model.Clippings;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.SubscribedMagazines;
import com.garvalix.utils.Utility;

import java.util.ArrayList;

public class SyncUserData {
	private DynamoDB ddb;
	private Context mContext;
	private DbHelper db;
	private String uuid="";
    private String uid = "";
	private Utility.SharedPreferenceUtility sharePref;
    private onCompleteListener completeListener;
	
	/**
	 * Counts finished chains; maxCount 4 matches the four end points: GetPurchasedMagazines,
	 * GetSubscribedMagazines, GetBookmarks and GetClippings.
	 */
	private int count = 0;
	private int maxCount = 4;
	public SyncUserData(Context context){
		this.mContext = context;
		sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);
	}
	
	public void getDDB(){
		
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try{
					ddb = new DynamoDB(mContext);		
					db = new DbHelper(mContext);
					db.open();
					uuid = db.getUserDetails().getUuID();
					uid = db.getUserDetails().getUserID();
					
					if (uuid == null) {
						
						uuid = "";
					}
					
					if (uid == null) {
						uid = "";
					}
					
					
				}catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Started from onPostExecute, so ddb, db and the ids are already assigned when
				// these tasks read them.
				new GetPurchasedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new GetSubscribedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				new AddBookmarks().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				new GetClippings().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
			
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
		
	}
	
	/**
	 * Called only from onPostExecute methods, which run on the main thread, so the increments
	 * never overlap; the equality test fires once, on the fourth call.
	 */
	public void stopTask(){
		count++;
		if(count==maxCount){
			sharePref.putString("sync", "false");
            if(completeListener != null)
                completeListener.onSyncCompleted();
		}
	}
	
	private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try{
				ArrayList<PurchasedMagazine> plist = ddb.getPurchasedMagazines(""+uuid,"0");
				db.insert_Purchase_Magazines(plist);
				ContentValues cValues = new ContentValues();
				cValues.put("pur_lst_ad_dt",""+System.currentTimeMillis()/1000);
				db.insert_UserDetails(cValues);
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopTask();
		}				
		
	}

	private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try{
				ArrayList<SubscribedMagazines> slist = ddb.getSubscribedMagazines(""+uuid,"0");
				db.insert_Subscribed_Magazines(slist);
				ContentValues cValues1 = new ContentValues();
				cValues1.put("sub_lst_ad_dt",""+System.currentTimeMillis()/1000);
				db.insert_UserDetails(cValues1);
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopTask();
		}				
		
	}
	
	
	private class GetBookmarks extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try {
				final ArrayList<Bookmarks> getBookmarkList = ddb.getBookmarks(""+uuid);
				// Both local bookmark tables are emptied before the server list is inserted, so
				// the local copy mirrors the server, and the server's version value is then
				// stored.
				db.delete_BookmarkSubTable();
				db.delete_BookmarkTable();
				db.insert_Bookmarks(getBookmarkList);
				ContentValues cValues2 = new ContentValues();
				cValues2.put("bookmark_lst_ad_dt", ddb.getBookmarkVersion(""+uuid));
				db.insert_UserDetails(cValues2);				
			} catch (Exception e) {
				e.printStackTrace();
		}				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopTask();
		}	
		
	}
	
	private class DeleteBookmarks extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<Bookmarks> deleteBookmark = new ArrayList<>();
			
			// Rows flagged "2" are the ones sent to ddb.deleteBookmarks; AddBookmarks sends rows
			// flagged "1" to ddb.insertBookmarks.
			deleteBookmark = db.getBookmarkSub(uuid, "2");
			if(deleteBookmark.size() > 0){
				for (int i = 0; i < deleteBookmark.size(); i++) {
					ddb.deleteBookmarks(uuid, deleteBookmark.get(i).getId());
				}
				// The server bookmark version is bumped once after the loop, and only when at
				// least one delete was sent.
				String currentUpdateTime = ""+System.currentTimeMillis()/1000;
				ddb.insertBookmarkVersion(uuid, currentUpdateTime);
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The fetch runs after the pushes, so the list it pulls already includes the local
			// additions and deletions.
			new GetBookmarks().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}	
	}
	
	private class AddBookmarks extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			
			
			ArrayList<Bookmarks> addbookmark = db.getBookmarkSub(uuid, "1");
			if(addbookmark.size() > 0){
				for (int i = 0; i < addbookmark.size(); i++) {
					ddb.insertBookmarks(uuid,addbookmark.get(i));
				}
				String currentUpdateTime = ""+System.currentTimeMillis()/1000;
				ddb.insertBookmarkVersion(uuid, currentUpdateTime);
				
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Additions are pushed before deletions, and the delete step then starts the fetch.
			new DeleteBookmarks().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}	
	}
	
	
	private class GetClippings extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				ArrayList<Clippings> getClippingsList = ddb.getClippings(uuid);
				db.insert_Clippings(getClippingsList);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopTask();
		}	
	}

    /**
     * Stores the callback that stopTask invokes once all four chains have finished.
     */
    public void onCompleteListener(onCompleteListener mcompleteListener) {
        this.completeListener = mcompleteListener;
    }

    public interface onCompleteListener {
        public abstract void onSyncCompleted();
    }
}
