package com.evrorex.motorcyclistmagazine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers of the download progress broadcast ("com.talvarex.evrorex", extras type,
 * zero_pdf_position, process_progress); the subclass reads the extras.
 */
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
