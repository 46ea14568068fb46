/*
 * Shared static string constants, each holding a short fixed name.
 */
package com.garvalix.utils;

public class Constants {
	
	public static String registrationId = "regId";
	public static String isNewUser = "isNewUser";
	public static String referrer = "referrer";

}
