/*
 * Runs as a sticky background service that polls the foreground app every 50 ms on a main-thread
 * Handler. While the lock preference is on and the watched package is in front, it launches
 * MainPinCodeActivity. On API 19 and below it reads the top task from ActivityManager; above that
 * it takes the most recently used package from UStats' usage statistics. The showLock flag, set
 * through the IRemote binder, suppresses launching and makes this app's own screen stand in for
 * the watched package. A tick whose foreground app is something else sets the flag back to true.
 */
package com.brabeno.applock;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class LockerService extends Service
{	
	@SuppressLint("NewApi")
	private List<UsageStats> appProcessesusages = null;
	private Runnable r = null;
	/**
	 * While false, no PIN screen is launched; any tick that finds a different package in front
	 * sets it back to true.
	 */
	private boolean showLock = true;
	private Handler handler = new Handler();
	private SharedPreferences preferences = null;
	private SortedMap<Long, UsageStats> mySortedMap = null;

	@Override
	public IBinder onBind(Intent arg0) 
	{
		// Bound clients get mBinder, through which they set showLock and the lock-enabled
		// preference.
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed, which reruns
		// onCreate and so restarts the polling loop.
		return START_STICKY;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate()
	{
		try
		{
			// Usage statistics exist only above KITKAT, so older releases read the running-task
			// list instead.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
			{
				kitkat();
			} 
			else
			{
				lollipop();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		super.onCreate();
	}

	private void kitkat() 
	{
		r = new Runnable() 
		{
			public void run()
			{
				try 
				{
					if (islockEnabled()) 
					{
						if (getProcessOld().contains("com.whatsapp")) 
						{
							if (showLock)
							{
								// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
								// service context. The PIN screen is started again on every 50 ms
								// tick while showLock stays true.
								startActivity(new Intent(LockerService.this,MainPinCodeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
							}
						} 
						else
						{
							showLock = true;
						}
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Reposts itself after every tick, including one that threw, so the loop stops
				// only when onDestroy removes r.
				handler.postDelayed(this, 50);
			}
		};
		handler.postDelayed(r, 100);
	}

	private void lollipop() 
	{
		r = new Runnable() 
		{
			@SuppressLint("NewApi")
			public void run() 
			{
				try 
				{
					if (islockEnabled()) 
					{
						// Exact match ignoring case, whereas the older branch accepts any top
						// package whose name contains the string.
						if (getCurrentPkg().equalsIgnoreCase("com.whatsapp"))
						{
							if (showLock) 
							{
								startActivity(new Intent(LockerService.this,MainPinCodeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
							}
						} 
						else 
						{
							showLock = true;
						}
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				handler.postDelayed(this, 50);
			}
		};
		handler.postDelayed(r, 50);

	}

	protected boolean islockEnabled() 
	{
		// Reread on every tick, so a value written by SettingsActivity or the binder takes effect
		// on the next poll; a missing key counts as enabled.
		preferences = getSharedPreferences("isLockEnable", MODE_PRIVATE);
		return preferences.getBoolean("isLockEnable", true);
	}

	@SuppressLint("NewApi")
	private String getCurrentPkg() 
	{
		// The daily buckets are keyed by last-use time in a TreeMap, so lastKey is the most
		// recently used app. Two entries with the same time collide, and only the later one in the
		// list survives.
		appProcessesusages = UStats.getUsageStatsList(this);
		mySortedMap = new TreeMap<Long, UsageStats>();
		
		for (UsageStats appProcess : appProcessesusages) 
		{
			mySortedMap.put(appProcess.getLastTimeUsed(), appProcess);
		}
		// While showLock is false, this app's own entry is dropped from the top, so the app used
		// before it is reported.
		if (!showLock && !mySortedMap.isEmpty())
		{
			// Example: the watched package was used at 100 and this app at 200. With showLock
			// false, the 200 entry is removed and the watched package is returned.
			if (mySortedMap.get(mySortedMap.lastKey()).getPackageName().equalsIgnoreCase("com.brabeno.applock")) 
			{
				mySortedMap.remove(mySortedMap.lastKey());
			} 
		}
		// Empty without usage access: no app is reported.
		return mySortedMap.isEmpty() ? "" : mySortedMap.get(mySortedMap.lastKey()).getPackageName();
	}

	@SuppressWarnings("deprecation")
	private String getProcessOld() throws Exception 
	{
		String topPackageName = null;
		ActivityManager aM = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only one task, the one in front.
		List<ActivityManager.RunningTaskInfo> runningTask = aM.getRunningTasks(1);
		if (!(runningTask == null)) 
		{
			topPackageName = runningTask.get(0).topActivity.getPackageName();
		}
		// As in getCurrentPkg: while showLock is false, this app's own screen on top counts as
		// WhatsApp.
		if (!showLock)
		{
			if (topPackageName.contains("com.brabeno.applock")) 
			{
				topPackageName = "com.whatsapp";
			} 
		}
		return topPackageName;
	}

	private final IRemote.Stub mBinder = new IRemote.Stub()
	{
		@Override
		public void writeSharePrefrence(boolean value)
		{
			// Setting the cached list to null drops only the old reference, because getCurrentPkg
			// fetches a new list on every tick.
			showLock = value;
			appProcessesusages = null;
		}

		@Override
		public void writeSharePrefrenceLockEnable(boolean value)
		{
			preferences = getSharedPreferences("isLockEnable", MODE_PRIVATE);
			// commit writes synchronously, so the next poll's islockEnabled call sees the new
			// value.
			preferences.edit().putBoolean("isLockEnable", value).commit();
		}
	};

	@Override
	public void onDestroy()
	{
		// Stops the polling loop; without it the Handler would keep running r after the service is
		// destroyed.
		handler.removeCallbacks(r);
		super.onDestroy();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) 
	{
		 Intent restartService = new Intent(getApplicationContext(), this.getClass());
	        restartService.setPackage(getPackageName());
	        // FLAG_ONE_SHOT lets this PendingIntent fire only once; request code 1 identifies it.
	        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService,PendingIntent.FLAG_ONE_SHOT);
	        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
	        // When the app's task is removed, schedules the service to start again about 1000 ms
	        // later. The clock is elapsed realtime, which does not wake the device.
	        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);    
	    
		super.onTaskRemoved(rootIntent);
	}
}
