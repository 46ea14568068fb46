package com.evrorex.motorcyclistmagazine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers of "com.evrorex.issues.fetched", sent once older issues have been stored.
 */
public class OnIssueDetailsFetched extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
