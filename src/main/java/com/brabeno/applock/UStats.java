/*
 * Queries per-app usage statistics in daily intervals spanning time 0 to now, keeping the system
 * UsageStatsManager in a static field.
 */
package com.brabeno.applock;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.List;

@SuppressLint("NewApi")
public class UStats
{
	static UsageStatsManager usageStatsManager = null;

	public static List<UsageStats> getUsageStatsList(Context context) 
	{
	    usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE); 
	    // Returns an empty list while the app lacks usage access, which getCurrentPkg treats as no
	    // foreground app.
	    return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
	}
	}
