/*
 * Static strings naming purchase products for yearly, monthly and offer plans, plus one special
 * purchase with its price as a US dollar string.
 */
package com.garvalix.utils;

public class Identifiers {

	public static String goldOneYear 			= "com.evrorex.gold.1year";
	public static String liteOneYear 			= "com.evrorex.goldlite.1year";

	public static String goleOneMonth 			= "com.evrorex.gold.1month";
	public static String liteOneMonth 			= "com.evrorex.goldlite.1month";

	public static String goldOneYearOffer		= "com.evrorex.gold.1year.offer";

	public static String goldTapJoy = "com.evrorex.gold.1month.specialpurchase";
	public static String tapJoyPriceInUsd = "6.99";
	
}
