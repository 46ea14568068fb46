/*
 * Looks up a magazine's subscription prices and reports the first price plan that offers a free
 * trial to the hosting screen. The constructor stores the billing helper, the callback and the
 * resources, then builds a GetSubscriptionPriceTask whose success handler picks a plan and passes
 * it to setDefaultPrice. setDefaultPrice turns the plan's duration text into a localized label and
 * calls onPriceClick. A failed lookup, an empty price list or a list with no trial plan ends with
 * no callback at all.
 */
package com.garvalix.tasks;

import android.content.Context;
import android.content.res.Resources;

import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.SkuDetails;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.DefaultPrice;
import com.garvalix.model.SubscriptionPriceNew;

public class ClaimFreeTrial {
	private IabHelper iabHelper;
	private ISubscribePriceClick iSubPriceClick;
	private Resources resources;
	public ClaimFreeTrial(Context context,String mag_id,IabHelper iabHelper){
		this.iabHelper=iabHelper;
		// The context must implement ISubscribePriceClick, or this cast throws ClassCastException.
		iSubPriceClick=(ISubscribePriceClick) context;
		resources=context.getResources();
		// The price lookup starts last, because its callback reads iabHelper, iSubPriceClick and
		// resources, so those fields must already be set.
		getSubscriptionPrice(mag_id);
	}

	private void getSubscriptionPrice(String mag_id) {
		new GetSubscriptionPriceTask(mag_id){

			@Override
			public void onSubscriptionPriceSuccess(SubscriptionPriceNew sbPriceNew) {
				if (sbPriceNew != null) {
					if (sbPriceNew.getDefaultPrice().length > 0) {

						DefaultPrice[] defaultPrices = sbPriceNew
								.getDefaultPrice();

						// Offer the first price that has a free trial
						for (DefaultPrice defaultPrice : defaultPrices) {
							String free_trial = defaultPrice.getFreeTrialDays();
							// Trial days count only when non-null, non-empty and not "0".
							if (free_trial != null && !free_trial.isEmpty()
									&& !free_trial.equalsIgnoreCase("0")) {
								if(iabHelper!=null){
									// A non-null SkuDetails for the trimmed identifier means
									// Google billing knows this product, so the plan is flagged as
									// payable through Google. With no helper the flag is false.
									SkuDetails skuDetails = iabHelper.getSKUDetails(defaultPrice.getSubscriptionIdentifier().trim());
									if(skuDetails!=null)
										setDefaultPrice(defaultPrice,true);
									else
										setDefaultPrice(defaultPrice,false);
								}else
									setDefaultPrice(defaultPrice,false);
								// Only the first trial plan is reported.
								break;

							}
						}

					}

				}
				
			}

			@Override
			public void onSubscriptionPriceFailure() {
				
			}
			
		};
	}
	
	
	
	private void setDefaultPrice(DefaultPrice defaultPrice,boolean isPaymentThroughGoogle) {

		String sub_id = defaultPrice.getSubscriptionIdentifier();
		String billing_period = defaultPrice.getSubscriptionPrice();

		String duration = "";
		// Any duration text other than these listed values leaves the label empty. "1 Month" and
		// "1 Months" both map to the same label.
		if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("1 Year"))
			duration = resources.getString(R.string.one_year);
		else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase(
				"6 Months"))
			duration = resources.getString(R.string.six_months);
		else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase(
				"3 Months"))
			duration = resources.getString(R.string.three_months);
		else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase(
				"1 Month")
				|| defaultPrice.getSubscriptionDuration().equalsIgnoreCase(
						"1 Months"))
			duration = resources.getString(R.string.one_month);

		iSubPriceClick.onPriceClick(sub_id, duration, billing_period,isPaymentThroughGoogle);

	}

}
