/*
 * Gets a GCM registration token on the IntentService worker thread and caches it in shared
 * preferences. A new token is requested only when none is cached or when the intent sets
 * hasToRefreshRegID. It then reads the user, a subscription flag, the app version, ANDROID_ID and
 * the advertising id, and uploads them through DynamoDB.insertToken. The db and userDetails fields
 * are set in insertTokenToDynamoDB and read by checkForSubscription, so that check must run after
 * they are set and before db.close().
 */
package com.evrorex.motorcyclistmagazine;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;

import com.talvarex.evrorex.amazon.DynamoDB;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.iid.InstanceID;
import com.garvalix.db.DbHelper;
import com.garvalix.model.GetSubscriptionDates;
import com.garvalix.model.Issues;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.Constants;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class GcmTokenRegistrationService extends IntentService {
	/**
	 * This is the sender id passed to InstanceID.getToken.
	 */
	private String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private DbHelper db;
	private UserDetails userDetails;
	public String issueId;
	private DynamoDB ddb;
	
	public GcmTokenRegistrationService() {
		super(GcmTokenRegistrationService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String registrationID = "";
		try {
			Utility.SharedPreferenceUtility sp = Utility.SharedPreferenceUtility.getInstance(GcmTokenRegistrationService.this);
			registrationID = sp.getString(Constants.registrationId, 
					"");
			// getToken is a blocking network call, which is allowed here because onHandleIntent
			// runs off the main thread.
			if(registrationID == null || registrationID.isEmpty() || (intent.hasExtra("hasToRefreshRegID") && intent.getBooleanExtra("hasToRefreshRegID", false))) {
				InstanceID instanceID = InstanceID.getInstance(this);
				registrationID = instanceID.getToken(SENDER_ID, "GCM", null);
				sp.putString(Constants.registrationId, registrationID);
			}
			
	    } catch (Exception e) {
	        // If getToken throws, registrationID keeps its cached value, or "" when nothing was
	        // cached.
	        e.printStackTrace();
	    }
		
		// Nothing is uploaded without a token.
		if (registrationID != null && !registrationID.isEmpty()) {
			insertTokenToDynamoDB(registrationID);
		}
	}
	
	private void insertTokenToDynamoDB(final String token) {
		ddb = new DynamoDB(GcmTokenRegistrationService.this);
		db = new DbHelper(GcmTokenRegistrationService.this);
		db.open();
		userDetails= db.getUserDetails();
		// This fixed magazine id is used both for the issue query and for the uploaded record.
		String mag_id = "15537";
		String UserID = userDetails.getUserID();
		String AppVersion = "" + Utility.getAppVersion(GcmTokenRegistrationService.this);
		String DeviceID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID); 
		ArrayList<Issues> Issue = db.getMagazineIssue(mag_id, "1", 0+"", "");
		// The sort uses the natural order of Issues, and checkForSubscription looks only at the
		// first element.
		Collections.sort(Issue);
		
		// Signed-out users become "0", which checkForSubscription treats as having no
		// subscription.
		if(UserID == null ||UserID.isEmpty()){
			UserID = "0";
		}
		
		String issueTagId ="0";
		
		if(checkForSubscription(mag_id, UserID, Issue)){
			issueTagId="1";
		}
		// The database is closed only here, because checkForSubscription reads from it.
		db.close();
		
		// If Play Services is missing or an IO error occurs, adInfo stays null.
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String advertisingId = null;
		try{
			// When adInfo is null, the caught exception leaves advertisingId null, and the next
			// step turns it into "".
			advertisingId = adInfo.getId();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		if(advertisingId == null || advertisingId.isEmpty()){
			advertisingId = "";
		}
		
		// With DEBUG set, the token is still fetched and cached but not uploaded.
		if (FlurryKey.DEBUG) {
			return;
		}
		ddb.insertToken(mag_id, userDetails.getCountry_Code(), AppVersion, token, UserID, DeviceID, issueTagId, advertisingId);
	}
	
	/**
	 * Returns true when the first issue's published time lies strictly between the start and end
	 * of any subscription period. For example, published 150 with start 100 and end 200 gives
	 * true, while 100 or 200 gives false.
	 */
	private boolean checkForSubscription(String mid,String userId,ArrayList<Issues> mIssues) {

		boolean checkSubsType = false;

		if (!(userId.equals("0")) && !(userId.equals(""))) {
			ArrayList<GetSubscriptionDates> subDate = db.getSubscriptionDates(
					userDetails.getUuID(), mid);
			if (subDate.size() > 0) {
				for (int z = 0; z < subDate.size(); z++) {
					// Because this is fixed at 1, only index 0 is checked.
					int launch_count = 1;
					for (int i = 0; i < launch_count; i++) {
						try {
							
							Long issuecoverDate = Long.parseLong(mIssues.get(i).getEditionPublished());
							int sd_Status = issuecoverDate.compareTo(subDate.get(z).getStartDate());
							int ed_Status = issuecoverDate.compareTo(subDate.get(z).getEndDate());
							if (sd_Status == 1 && ed_Status == -1) {
								if (i == 0)
									checkSubsType = true;
							}
						} catch (Exception e) {
							// A parse failure or an empty issue list lands here and leaves the
							// result unchanged.
							e.printStackTrace();
						}

					}
				}
			}

		}
		return checkSubsType;
	}

}
