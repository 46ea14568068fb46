/*
 * Static source of analytics keys and a store name; getFlurryKey picks the debug or production key
 * from the DEBUG flag at call time.
 */
package com.garvalix.utils;

public class FlurryKey {
	
	/**
	 * Public and non-final, so changing it at runtime changes what later getFlurryKey calls
	 * return.
	 */
	public static boolean DEBUG = false; 
	
	private static String FLURRY_PRODUCTION_KEY = "YOUR_FLURRY_PRODUCTION_KEY";
	private static String FLURRY_DEBUG_KEY 		= "YOUR_FLURRY_DEBUG_KEY";
	
	private static String store					= "Google";
	
	public static String getFlurryKey() {
		return DEBUG ? FLURRY_DEBUG_KEY : FLURRY_PRODUCTION_KEY ;
		 
	}
	public static String getCommonFlurryKey() {
		return "YOUR_COMMON_FLURRY_KEY";
		 
	}
	
	public static String getStore() {
		return store;
	}

}
