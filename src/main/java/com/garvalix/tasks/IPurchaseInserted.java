/*
 * Callbacks for the result of sending a purchase to the server.
 */
package com.garvalix.tasks;

import com.garvalix.model.Flag;

public interface IPurchaseInserted {
	void onPurchaseResponseFromServer(boolean isAutoRenewableSubscription,Flag flag);
	void onPurchaseFailed();
}
