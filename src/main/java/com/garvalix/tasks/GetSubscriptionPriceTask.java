package com.garvalix.tasks;

import com.garvalix.model.SubscriptionPriceNew;
import com.talvarex.evrorex.apis.EvrorexService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the magazine's subscription prices (getNsSubscriptionPrice_vfive) as soon as it is
 * made; the answer comes back on the main thread.
 */
public abstract class GetSubscriptionPriceTask {

	public GetSubscriptionPriceTask(String magazineId) {
		EvrorexService.getCloudFrontServices().getSubscriptionPriceDev(magazineId).enqueue(new Callback<SubscriptionPriceNew>() {
			@Override
			public void onResponse(Call<SubscriptionPriceNew> call, Response<SubscriptionPriceNew> response) {
				if (response.isSuccessful())
					onSubscriptionPriceSuccess(response.body());
				else
					onSubscriptionPriceFailure();
			}

			@Override
			public void onFailure(Call<SubscriptionPriceNew> call, Throwable t) {
				onSubscriptionPriceFailure();
			}
		});
	}

	public abstract void onSubscriptionPriceSuccess(SubscriptionPriceNew subscriptionPriceNew);

	public abstract void onSubscriptionPriceFailure();
}
