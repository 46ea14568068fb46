// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics, not on Maven Central): records nothing.
package com.crashlytics.android;

public class Crashlytics {

    public static void setString(String key, String value) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }
}
