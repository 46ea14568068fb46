// Stand-in for com.google.android.gms.iid.InstanceIDListenerService (Google Play services, not on Maven Central):
// the base class the app's token-refresh service extends.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
