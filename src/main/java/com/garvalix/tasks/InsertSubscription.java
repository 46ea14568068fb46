package com.garvalix.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.Flag;
import com.garvalix.model.PurchaseData;
import com.garvalix.utils.Constants;
import com.garvalix.utils.FlurryKey;

import retrofit2.Call;

public class InsertSubscription extends AsyncTask<String, Void, Flag> {
	private IPurchaseInserted iPurchaseInserted;

	public InsertSubscription(Context context, PurchaseData purchaseData) {
		iPurchaseInserted = (IPurchaseInserted) context;
		prepareTask(context,purchaseData);

	}

	private void prepareTask(Context context, PurchaseData purchaseData) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("referral", Context.MODE_PRIVATE);
		// The source is empty when no referrer has been saved.
		String source = sharedPreferences.getString(Constants.referrer,"");
		String device_type="tab";
		if(context.getResources().getString(R.string.screen_type).equalsIgnoreCase("1"))
			device_type="mobile";

		String manufactureerName=Build.MANUFACTURER; String modelName=Build.MODEL;
		String device_model=manufactureerName.concat("@@").concat(modelName);
		String type="live";
		// Debug builds send "test", so the server can tell these purchases apart from "live" ones.
		if(FlurryKey.DEBUG)
			type="test";
		String pay_ref="GoogleNS", mag_id = purchaseData.getMagId(), sub_duration = purchaseData
				.getSubscriptionDuration(), data = purchaseData
				.getPurchaseData(), userId = purchaseData.getUserId(), ref = "Play Store";

		// These ten values must keep this order, because doInBackground forwards params[0] to
		// params[9] to insertSubscription by position.
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mag_id, sub_duration, pay_ref,
				data, userId, ref,type,source,device_type,device_model);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Flag doInBackground(String... params) {
		Flag flag = null;
		ApiServices ap = EvrorexService.getNormalServicess();
		try {
			Call<Flag> data = ap.insertSubscription(params[0], params[1],
					params[2], params[3], params[4], params[5],params[6],params[7],params[8],params[9]);

			// A non-success HTTP status gives a null body and no exception, so it becomes a
			// failure without a retry.
			flag = data.execute().body();

		} catch (Exception e) {
			e.printStackTrace();
			// One retry before giving up
			try {
				Call<Flag> data = ap.insertSubscription(params[0], params[1],
						params[2], params[3], params[4], params[5],params[6],params[7],params[8],params[9]);

				flag = data.execute().body();
			} catch (Exception e2) {
				e2.printStackTrace();
				flag = null;

			}

		}
		return flag;
	}

	@Override
	protected void onPostExecute(Flag flag) {
		super.onPostExecute(flag);

		// A true auto-renew flag marks this result as a subscription, unlike the single-issue
		// task.
		if (flag != null)
			iPurchaseInserted.onPurchaseResponseFromServer(true,flag);
		else
			iPurchaseInserted.onPurchaseFailed();

	}
}
