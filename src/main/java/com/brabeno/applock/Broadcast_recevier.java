/*
 * Starts LockerService whenever a broadcast reaches this receiver, whatever the intent's action or
 * extras.
 */
package com.brabeno.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Broadcast_recevier extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent i) 
	{	
			Intent is = new Intent(context, LockerService.class);
	        context.startService(is);
	}    
}
