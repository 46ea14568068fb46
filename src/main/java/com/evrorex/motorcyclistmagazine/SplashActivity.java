/*
 * Shows the splash screen, prepares local data, then opens MainActivity after a two-second delay.
 * init reads the stored user details from DbHelper. When online it may start syncData alongside
 * the rest, then either fetches a store id and country code before calling getForex, or calls
 * getForex directly; offline it goes straight to moveToHomeActivity. getForex downloads currency
 * rates at most once per 24 hours, tracked by the "forex_sync_time" preference, and both of its
 * branches end in moveToHomeActivity. syncData refreshes purchases and subscriptions from DynamoDB
 * and reports the login, and when Play services are available it triggers googleInAPP, which
 * queries subscriptions and posts them to a purchase-check service.
 */
package com.evrorex.motorcyclistmagazine;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvarex.evrorex.amazon.DynamoDB;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.flurry.android.FlurryAgent;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.IabResult;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Flag;
import com.garvalix.model.Forex;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.StoreID;
import com.garvalix.model.SubscribedMagazines;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.Constants;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;

public class SplashActivity extends Activity {

	private LinearLayout mLinearImageView;
	private ImageView mImgSplash;
	private Utility.SharedPreferenceUtility mSharedPref;
	private String mScreenType;
	private DbHelper db;
	private DynamoDB ddb;
	private UserDetails userDetails;
	/**
	 * Filled on the worker thread inside getForex and then passed whole to db.insert_Forex.
	 */
	private ArrayList<Forex> forexPrice = new ArrayList<Forex>();

	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	/**
	 * Start empty and are replaced in init by the stored ids, kept non-null so the equals checks
	 * and the string building in syncData work on them.
	 */
	private String uuid = "";
	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		init();
	}



	/**
	 * Runs on the main thread from onCreate and decides the path: offline goes straight to
	 * navigation, online goes through the optional sync and then the forex step, and every branch
	 * ends in moveToHomeActivity.
	 */
	private void init() {
		db = new DbHelper(this);
		db.open();
		ddb = new DynamoDB(this);


		// Read once here; googleInAPP later re-reads the row through db.getUserDetails() to pick
		// up a country code written after this point.
		userDetails = db.getUserDetails();

		uuid = userDetails.getUuID();
		uid = userDetails.getUserID();

		// Null stored ids become empty strings, so the later equals calls cannot throw.
		if (uuid == null) {
			uuid = "";
		}

		if (uid == null) {
			uid = "";
		}

		mImgSplash = (ImageView) findViewById(R.id.mImgSplash);
		mSharedPref = Utility.SharedPreferenceUtility.getInstance(this);

		/* This block of code will be executed only on first time of application . */
		if (mSharedPref.getBoolean("install_first_time")) {
			mSharedPref.setBoolean("install_first_time", false);
			FlurryAgent.onStartSession(SplashActivity.this, FLURRY_API_KEY);
			new FlurryLogEvent(SplashActivity.this).flurryInstallation();
			FlurryAgent.onEndSession(SplashActivity.this);
		}

		mScreenType = getString(R.string.screen_type);

		if(Utility.isOnline(SplashActivity.this)){

			// A preference value of "1" drops the stored ids, which also keeps syncData from
			// running below.
			if(mSharedPref.getString(Constants.isNewUser).equals("1")){
				uuid = "";
				uid = "";
			}

			// Only a non-empty uuid starts syncData; it runs in parallel and does not hold back
			// navigation.
			if(!uuid.equals(null) && !uuid.equals("")){
				syncData();
			}



			// Without a stored country code the store lookup runs first, and getForex is called
			// from its onPostExecute, so it starts only after the lookup has written its row.
			if(userDetails.getCountry_Code() != null && !userDetails.getCountry_Code().equals("")){
				getForex();
			}else{


				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {

						ApiServices ap = EvrorexService.getNormalServicess();
						ContentValues cVal = new ContentValues();
						try {
							Call<List<StoreID>> listCall = ap.getStoreId();
							List<StoreID> lst = listCall.execute().body();
							// Only the first element is used; a null or empty body writes nothing
							// and leaves the row unchanged.
							if (lst != null && lst.size()>0) {
								cVal.put("store_id", lst.get(0)
										.getStore_id());
								cVal.put("country_code", lst.get(0).getCountry_code());
								db.insert_UserDetails(cVal);
							}

						} catch (Exception e) {
							// Any failure, whether network or parsing, writes fixed fallback
							// values so that later reads of store id and country code find
							// something.
							e.printStackTrace();
							cVal.put("store_id", "4");
							cVal.put("country_code", "US");
							db.insert_UserDetails(cVal);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void aVoid) {
						getForex();
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		}else{
			moveToHomeActivity();
		}

	}

	/**
	 * Decides whether rates are stale, then either downloads them in the background or navigates
	 * at once; the task is built first but only started when a server check is due.
	 */
	private void getForex(){


		final AsyncTask<Void, Void, Void> getForexTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {


				ApiServices ap = EvrorexService.getCloudFrontServices();
				Call<List<Forex>> fCall = ap.getForexRates();
				try {
					List<Forex> Ul = fCall.execute().body();
					// Each server item is copied field by field into a fresh Forex before it is
					// added to the list.
					for (int i = 0; i < Ul.size(); i++) {
						Forex forex = new Forex();
						forex.setCountryCode(Ul.get(i).getCountryCode());
						forex.setCurrencyCode(Ul.get(i).getCurrencyCode());
						forex.setRate(Ul.get(i).getRate());
						forex.setDcr(Ul.get(i).getDcr());
						forexPrice.add(forex);
					}
					// The sync time, in seconds, is saved only after the loop succeeds; if the
					// call or the loop throws, the old time stays and the next launch retries.
					Utility.SharedPreferenceUtility.getInstance(SplashActivity.this).putString("forex_sync_time",String.valueOf(System.currentTimeMillis()/1000));
					// A separate timestamp from Utility.getCurrentMilliSeconds is what gets stored
					// alongside the rows.
					long lst_time = Utility.getCurrentMilliSeconds();
					db.insert_Forex(forexPrice, lst_time);
				} catch (Exception e) {
					e.printStackTrace();
				}


				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				moveToHomeActivity();
			}
		};

		// An empty string means rates were never synced, which leaves hasToCheckWithServer true.
		String appConfigTime = Utility.SharedPreferenceUtility.getInstance(this).getString("forex_sync_time","");
		boolean hasToCheckWithServer = true;
		if(!appConfigTime.isEmpty()){
			Long currentTime = System.currentTimeMillis()/1000;
			// Example: a stored time of 1000000 gives fetchTime 1086400; at a current time of
			// 1050000 fetchTime is still greater, so the server is skipped.
			Long fetchTime = Long.parseLong(appConfigTime)+(24*60*60);
			if(fetchTime.compareTo(currentTime)>0){
				hasToCheckWithServer = false;
			}
		}

		if(hasToCheckWithServer){
			getForexTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			moveToHomeActivity();
		}
	}

	/**
	 * this method will launch after splash screen completes
	 * 
	 */
	private void moveToHomeActivity() {
		// Created on the main thread, because both callers (init and onPostExecute) run there, so
		// the Runnable also runs on the main thread.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				// Removes the splash screen from the back stack so Back does not return to it.
				finish();
			}
		}, 2000);
	}

  /**
   * Pulls purchased and subscribed magazines for the uuid into the local tables, stamps each pull
   * with a time in seconds, then sends the last-login call; a progress indicator is shown for the
   * whole run.
   */
  public void syncData() {

        // The seven strings passed at execute arrive as params[0] to params[6] in that order: uid,
        // a fixed tag, country code, language, uuid, registration id and a fixed number.
        new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                findViewById(R.id.text).setVisibility(View.VISIBLE);
                findViewById(R.id.progress).setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(String... params) {

                // publishProgress moves the work to onProgressUpdate on the main thread, so
                // googleInAPP and its IabHelper setup do not run on this worker thread.
                if (Utility.checkPlayServices(SplashActivity.this)) {
                    publishProgress();
                }

                // params[4] is the uuid, following the argument order at the execute call.
                ArrayList<PurchasedMagazine> plist = ddb.getPurchasedMagazines(params[4],"0");
                db.insert_Purchase_Magazines(plist);
                ContentValues cValues = new ContentValues();
                cValues.put("pur_lst_ad_dt", "" + System.currentTimeMillis() / 1000);
                db.insert_UserDetails(cValues);

                ArrayList<SubscribedMagazines> slist = ddb.getSubscribedMagazines(params[4],"0");
                db.insert_Subscribed_Magazines(slist);
                ContentValues cValues1 = new ContentValues();
                cValues1.put("sub_lst_ad_dt", "" + System.currentTimeMillis() / 1000);
                db.insert_UserDetails(cValues1);

                try {
                    ApiServices apiServices = EvrorexService.getNormalServicess();

                    // The response body is read and ignored; a failure is printed and does not
                    // stop onPostExecute from hiding the progress views.
                    Call<com.garvalix.model.Status> cal = apiServices.updateLastLogin(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
                    cal.execute().body();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }


            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);

                SplashActivity.this.googleInAPP();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                findViewById(R.id.text).setVisibility(View.INVISIBLE);
                findViewById(R.id.progress).setVisibility(View.INVISIBLE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uid, "and-ns", userDetails.getCountry_Code(), "en", "" + uuid, Utility.SharedPreferenceUtility.getInstance(this).getString(Constants.registrationId, ""), "15537");
    }



    /**
     * Sets up billing and queries subscriptions; when the first subscription differs from the one
     * saved under "subs" it saves the new one and posts all of them with uid, device id and
     * country code.
     */
    private void googleInAPP() {
        String base64EncodedPublicKey = getResources().getString(R.string.edit_text_name);
        mHelper = new IabHelper(SplashActivity.this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                } else {
                    try {
                        ArrayList<String> subs = mHelper.querySubscriptions();
                        // Nothing is sent when the list is empty or when its first entry matches
                        // the saved value.
                        if (subs.size() > 0) {
                            if (!Utility.SharedPreferenceUtility.getInstance(SplashActivity.this).getString("subs").equalsIgnoreCase(subs.get(0))) {
                                Utility.SharedPreferenceUtility.getInstance(SplashActivity.this).putString("subs", subs.get(0));

                                // Build a JSON-style array of the purchase data strings
                                StringBuilder b = new StringBuilder();
                                // Builds the bracketed list: for ["a","b"] it goes "[a," then
                                // "[a,b,", and on the last item the trailing comma is deleted and
                                // "]" added, giving "[a,b]"; one item gives "[a]". Items are not
                                // quoted.
                                for (int i = 0; i < subs.size(); i++) {
                                    String string = subs.get(i);
                                    if(i==0)
                                        b.append("[");
                                    b.append(string+",");
                                    if(i==subs.size()-1) {
                                        b.deleteCharAt(b.length()-1);
                                        b.append("]");
                                    }
                                }
                                // Fire and forget: the Flag result is read and dropped, and
                                // nothing is called when it finishes.
                                new AsyncTask<String, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(String... params) {

                                        ApiServices ap = EvrorexService.getPurchaseCheckServices();

                                        Call<Flag> cal = ap.checkPurchases(params[0], params[1], params[2], params[3]);
                                        try {
                                            cal.execute().body();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return null;
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uid, b.toString(), Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID),db.getUserDetails().getCountry_Code());

                            }
                        }
                        // The helper is released once the query is done, and the field is cleared
                        // so a later call builds a new one.
                        if (mHelper != null)
                            mHelper.dispose();
                        mHelper = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shared between googleInAPP and its setup callback, which reads it after startSetup returns.
     */
    IabHelper mHelper;

}
