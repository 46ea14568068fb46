package com.garvalix.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.db.DbStructure;
import com.garvalix.model.AdvertisementCampign;
import com.garvalix.model.Interactive;
import com.garvalix.model.UserDetails;
import com.garvalix.model.getMagazineData;
import com.garvalix.utils.FlurryKey;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;

import java.util.Locale;

import retrofit2.Call;

/**
 * Fetches the magazine's ad campaign as soon as it is made and keeps its interactive ads in
 * campagin_table, from where the reader places them between the issue's pages (DbHelper.getAdCampaigns).
 */
public class GetAdCampaign {

	public GetAdCampaign(final Context context, final String magazineId, final String issueId) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					DbHelper db = new DbHelper(context);
					db.open();
					UserDetails user = db.getUserDetails();
					getMagazineData meta = db.getMagMeta(magazineId).get(0);
					String deviceType = context.getResources().getString(R.string.screen_type).equals("1") ? "mobile" : "tab";
					ApiServices service = EvrorexService.getAdService();
					String lang = Locale.getDefault().getLanguage();
					// the debug build asks the ad server's test page, as the reader's ad tracking does
					Call<AdvertisementCampign> call = FlurryKey.DEBUG
							? service.getAdCampaignDev(user.getYear(), meta.getPcat(), meta.getOriginCode(), "android", deviceType,
									user.getGender(), issueId, meta.getLangCode(), "", magazineId, "", "android", meta.getPubId(),
									meta.getScat(), user.getStoreID(), user.getCountry_Code(), user.getUuID(), lang, meta.getPubId(), "1")
							: service.getAdCampaign(user.getYear(), meta.getPcat(), meta.getOriginCode(), "android", deviceType,
									user.getGender(), issueId, meta.getLangCode(), "", magazineId, "", "android", meta.getPubId(),
									meta.getScat(), user.getStoreID(), user.getCountry_Code(), user.getUuID(), lang, meta.getPubId(), "1");
					AdvertisementCampign campaign = call.execute().body();
					if (campaign == null) // an error status: the stored ads stay
						return null;
					db.getDB().delete(DbStructure.TableNames.CAMPAGIN_TABLE, DbStructure.GetAdCampaigns.MID + " = ?", new String[]{magazineId});
					for (Interactive ad : campaign.getInteractive()) {
						ContentValues row = new ContentValues();
						row.put(DbStructure.GetAdCampaigns.MID, magazineId);
						row.put(DbStructure.GetAdCampaigns.AID, ad.getAid());
						row.put(DbStructure.GetAdCampaigns.CAMPID, ad.getCampid());
						row.put(DbStructure.GetAdCampaigns.INTERID, ad.getInterid());
						row.put(DbStructure.GetAdCampaigns.PAGE, ad.getPage());
						row.put(DbStructure.GetAdCampaigns.PATH, ad.getPath());
						row.put(DbStructure.GetAdCampaigns.PREAD, ad.getPread());
						row.put(DbStructure.GetAdCampaigns.THUMB, ad.getThumb());
						row.put(DbStructure.GetAdCampaigns.TITLE, ad.getTitle());
						row.put(DbStructure.GetAdCampaigns.ADAFTER, ad.getAdafter());
						db.getDB().insert(DbStructure.TableNames.CAMPAGIN_TABLE, null, row);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}
}
