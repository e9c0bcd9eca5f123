/*
 * Exercises LockerService against Robolectric's usage-stats and alarm shadows. The service treats
 * the package with the latest last-used time as on top, and starts the lock screen only when that
 * is the messenger and the isLockEnable preference allows it. It is told about an unlock through
 * its IRemote binder. Each test seeds usage stats with used() before binding, then advances the
 * main looper so the service's checks run.
 */
package com.brabeno.applock;

import static com.brabeno.applock.Steps.app;
import static com.brabeno.applock.Steps.idle;
import static com.brabeno.applock.Steps.used;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {

    @Test
    public void locksTheMessengerWhenItIsOnTop() {
        used("com.android.launcher", 1000);
        used("com.whatsapp", 2000);
        Steps.boundService();
        idle(100);
        // The launcher was used at 1000 and the messenger at 2000; the later time wins, so the
        // messenger counts as on top and the lock is started.
        assertEquals(MainPinCodeActivity.class.getName(), Steps.nextStarted());
    }

    @Test
    public void startsNothingWhenAnotherAppIsOnTopOrTheLockIsOff() {
        used("com.whatsapp", 1000);
        // The other package at 2000 beats the messenger at 1000, so nothing starts.
        used("com.android.chrome", 2000);
        Steps.boundService();
        idle(100);
        assertNull(Steps.nextStarted());

        // The messenger is newest again at 3000, but the preference switched off after the service
        // was created still stops the lock, so the change takes effect without recreating the
        // service.
        used("com.whatsapp", 3000);
        app().getSharedPreferences("isLockEnable", 0).edit().putBoolean("isLockEnable", false).commit();
        idle(100);
        assertNull(Steps.nextStarted());
    }

    @Test
    public void unlockedThroughTheBinderUntilAnotherAppHasBeenOnTop() throws Exception {
        used("com.whatsapp", 1000);
        LockerService service = Steps.boundService();
        IRemote remote = IRemote.Stub.asInterface(service.onBind(null));
        // writeSharePrefrence(false) marks the messenger as unlocked, and with the app's own
        // package on top at 2000 nothing is started.
        remote.writeSharePrefrence(false);
        used(app().getPackageName(), 2000);
        idle(100);
        assertNull(Steps.nextStarted());

        // The unlock holds only until another package has been on top, here at 3000, and once the
        // messenger returns at 4000 the lock starts again.
        used("com.android.chrome", 3000);
        idle(100);
        used("com.whatsapp", 4000);
        idle(100);
        assertEquals(MainPinCodeActivity.class.getName(), Steps.nextStarted());
    }

    @Test
    public void swipingTheTaskAwaySchedulesARestart() {
        LockerService service = Steps.boundService();
        // Removing the task must leave an ELAPSED_REALTIME alarm whose PendingIntent targets
        // LockerService, which brings the service back after it is swiped away.
        service.onTaskRemoved(new Intent());
        ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(LockerService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
