package com.garvalix.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Calendar;

public class Utility {

	/** The date last picked in the reader's date dialog (today until one is picked). */
	public static int year = Calendar.getInstance().get(Calendar.YEAR);
	public static int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	public static DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			day = selectedDay;
		}
	};

	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * (metrics.densityDpi / 160f);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/** Whether Google Play services are available on this device (GCM registration and in-app billing need them). */
	public static boolean checkPlayServices(Activity activity) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size;
	}

	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/** The screen's diagonal in inches. */
	public static double getScreenInch(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		return Math.sqrt(x + y);
	}

	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static long getCurrentMilliSeconds() {
		return System.currentTimeMillis();
	}

	/** The settings file, under the name most of the app uses: the same class as the top-level one. */
	public static class SharedPreferenceUtility extends com.garvalix.utils.SharedPreferenceUtility {

		SharedPreferenceUtility(Context context) {
			super(context);
		}

		public static SharedPreferenceUtility getInstance(Context context) {
			return new SharedPreferenceUtility(context);
		}
	}
}
