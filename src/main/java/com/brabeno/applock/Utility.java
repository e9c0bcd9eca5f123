/*
 * Saves and reads the PIN as a string under key isToShowLoacker in the private preference file
 * "prefs".
 */
package com.brabeno.applock;

import android.content.Context;
import android.content.SharedPreferences;

public class Utility
{
	private static String PREFS = "prefs";
	 private static SharedPreferences shared;
	 
	 public static void savepass(Context mContext,String pass)
	  {
	    shared = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	    // commit writes synchronously, so a getpass call right after sees the new PIN.
	    shared.edit().putString("isToShowLoacker", pass).commit();
	  }
	 
	 public static String getpass(Context c)
	 {
		 shared = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);		
		 // Returns an empty string when no PIN has been saved.
		 return shared.getString("isToShowLoacker", "");		
	 }
}
