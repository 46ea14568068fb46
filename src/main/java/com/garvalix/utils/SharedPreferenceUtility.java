package com.garvalix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings file. Utility.SharedPreferenceUtility is this same class under its older name. */
public class SharedPreferenceUtility {

	private static final String PREFERENCES_NAME = "evrorex_preferences";

	private final SharedPreferences preferences;

	SharedPreferenceUtility(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferenceUtility getInstance(Context context) {
		return new SharedPreferenceUtility(context);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	/** True until set otherwise: SplashActivity tells the first launch by "install_first_time". */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, true);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
