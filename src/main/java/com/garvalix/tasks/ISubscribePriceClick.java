/*
 * Callback that receives a chosen subscription plan and a Google-billing flag.
 */
package com.garvalix.tasks;

public interface ISubscribePriceClick {
	void onPriceClick(String subId, String billing_period, String duration,boolean isPayementThroughGoogle);
}
