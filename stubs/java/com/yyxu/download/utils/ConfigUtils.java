// Stand-in for com.yyxu.download.utils.ConfigUtils (the yyxu download manager's settings, not on Maven Central):
// keeps a string in the download manager's preferences.
package com.yyxu.download.utils;

import android.content.Context;

public class ConfigUtils {

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences("com.yyxu.download", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
