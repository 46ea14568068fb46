// Stand-in for com.google.android.gms.gcm.GcmListenerService (Google Play services GCM, not on Maven Central):
// the base class the app's push service extends. A push is delivered by calling onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
