package com.brabeno.applock;

public class Glob 
{	
	public static String Application_ID = "YOUR_APPLICATION_ID";
	
	// Banner ad unit id
	public static String BannerAd = "YOUR_BANNER_AD_UNIT_ID"; 
	
	public static String passcode = null;
	
	public static String confirmpasscode = null;
	
	public static String Account_ID = "YOUR_ACCOUNT_ID";
	
	/**
	 * The full store link; Rate Us opens it and the share text has it appended.
	 */
	public static String storelink = "https://play.google.com/store/apps/details?id=com.brabeno.applock";
	
	public static String appname = "Lock For WhatsApp";
	
	/**
	 * Built once when the class loads, so a later change to appname does not change this text.
	 */
	public static String sharestring = "Hey! Check Out "+appname+","+appname+" App smart Protector/Locker which protect your private chat from intruder.!!";
	
	public static String accountstring = "https://play.google.com/store/apps/developer?id=Example+Developer";
}
