package com.garvalix.utils;

import android.app.Application;

public class EvrorexApp extends Application {

	/** Folder under which the app keeps issues, clips, shared images and caches ("/Evrorex/..."). */
	public static String ROOT_DIRECTORY;

	@Override
	public void onCreate() {
		super.onCreate();
		ROOT_DIRECTORY = getExternalFilesDir(null).getAbsolutePath();
	}
}
