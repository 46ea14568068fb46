package com.evrorex.motorcyclistmagazine;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Forwards every token change, the first token included, to GcmTokenRegistrationService.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

	/**
	 * Called if InstanceID token is updated. Note that this is called when
	 * the InstanceID token is initially generated.
	 */
	@Override
	public void onTokenRefresh() {
		// Ask the registration service to refresh the registration id.
		Intent gcmIntent = new Intent(this, GcmTokenRegistrationService.class);
		// Marks this start as a token refresh.
		gcmIntent.putExtra("hasToRefreshRegID", true);
		startService(gcmIntent);
	}

}
