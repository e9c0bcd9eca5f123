package com.brabeno.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;

/** The steps the tests share: typing on a pad, the system's part for usage stats and binding. */
final class Steps {

    static final int[] DIGITS = {R.id.btnzero, R.id.btnone, R.id.btntwo, R.id.btnthree, R.id.btnfour,
            R.id.btnfive, R.id.btnsix, R.id.btnseven, R.id.btneight, R.id.btnnine};
    static final int[] DOTS = {R.id.firstcode, R.id.sceondcode, R.id.thirdcode, R.id.fourecode};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void type(Activity pad, String digits) {
        for (char digit : digits.toCharArray()) {
            pad.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    static int filledDots(Activity pad) {
        int filled = 0;
        for (int id : DOTS) {
            filled += ((ImageView) pad.findViewById(id)).getDrawable() != null ? 1 : 0;
        }
        return filled;
    }

    /** The PIN in AdminPass row PID 1, or null without that row. */
    static String storedPin() {
        try (SQLiteDatabase db = new DBHandler(app()).getReadableDatabase();
             Cursor c = db.rawQuery("select Pass from AdminPass where PID = ?", new String[] {"1"})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Writes the PIN as AdminPass row PID 1, as an earlier set-up left it. */
    static void storePin(String pin) {
        try (SQLiteDatabase db = new DBHandler(app()).getWritableDatabase()) {
            db.execSQL("insert into AdminPass(PID, Pass) values (1, ?)", new Object[] {pin});
        }
    }

    static void usageAccess(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
    }

    /** Usage stats in which the package was used last at the given time. */
    static void used(String packageName, long lastTimeUsed) {
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(1).setLastTimeStamp(lastTimeUsed).setLastTimeUsed(lastTimeUsed).build());
    }

    /** Creates LockerService as the system does and hands its binder to whoever binds it. */
    static LockerService boundService() {
        LockerService service = Robolectric.buildService(LockerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), LockerService.class), service.onBind(new Intent(app(), LockerService.class)));
        return service;
    }

    /** The class of the next activity started, forgetting any others; null when none was. */
    static String nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).clearNextStartedActivities();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
