// Stand-in for com.facebook.FacebookSdk (Facebook SDK, not usable from Maven Central here): does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
