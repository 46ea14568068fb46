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

/**
 * An AsyncTask that starts itself as soon as it is built and sends a single-issue purchase to the
 * server. The context must implement IPurchaseInserted. prepareTask collects the referral source,
 * device type, device model and live or test mode together with the purchase fields.
 * doInBackground posts them, retrying once if the call throws. onPostExecute reports the returned
 * Flag with the auto-renew flag set to false, or reports a failure when no Flag came back.
 */
public class InsertSingleIssue extends AsyncTask<String, Void, Flag> {

	private IPurchaseInserted iPurchaseInserted;

	public InsertSingleIssue(Context context,
			PurchaseData singleIssuePurchaseData) {
		iPurchaseInserted = (IPurchaseInserted) context;
		prepareTask(context, singleIssuePurchaseData);
	}

	private void prepareTask(Context context,
			PurchaseData singleIssuePurchaseData) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("referral", Context.MODE_PRIVATE);
		String source = sharedPreferences.getString(Constants.referrer,"");
		String device_type="tab";
		// The screen_type resource value "1" marks a phone, and anything else is reported as
		// "tab".
		if(context.getResources().getString(R.string.screen_type).equalsIgnoreCase("1"))
			device_type="mobile";

		String manufactureerName=Build.MANUFACTURER; String modelName=Build.MODEL;
		// Manufacturer and model are joined with "@@". For example, manufacturer "M" and model "X"
		// give "M@@X".
		String device_model=manufactureerName.concat("@@").concat(modelName);
		String type="live";
		if(FlurryKey.DEBUG)
			type="test";
		String issueId = singleIssuePurchaseData.getIssueId();
		String userId = singleIssuePurchaseData.getUserId();
		String purchaseData = singleIssuePurchaseData.getPurchaseData();
		String pay_ref="GoogleNS";

		// Positions 0 to 7 here must match the argument order that doInBackground passes to
		// insertSingleIssuePurchase. Running on the thread pool lets this task run in parallel
		// with other AsyncTasks instead of waiting on the serial executor.
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, issueId, userId,
				pay_ref,type,purchaseData,source,device_type,device_model);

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
			Call<Flag> data = ap.insertSingleIssuePurchase(params[0], params[1],
					params[2],params[3],params[4],params[5],params[6],params[7]);

			// Retrofit's body() is null for a non-success HTTP status, which gives a null Flag.
			// That case is not retried, because only thrown exceptions reach the catch.
			flag = data.execute().body();

		} catch (Exception e) {
			e.printStackTrace();
			// One retry before giving up
			try {
				Call<Flag> data = ap.insertSingleIssuePurchase(params[0], params[1],
						params[2],params[3],params[4],params[5],params[6],params[7]);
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

		// A null Flag from either attempt is reported as a failed purchase.
		if (flag != null)
			iPurchaseInserted.onPurchaseResponseFromServer(false,flag);
		else
			iPurchaseInserted.onPurchaseFailed();
	}

}
