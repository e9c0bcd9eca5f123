/*
 * Covers the two set-up pads, PinCodeActivity and ConfirmPinCodeActivity, and the keypad they
 * share with MainPinCodeActivity. With no PIN stored, four digits on the first pad go to
 * Glob.passcode and open the confirm pad. A matching confirmation writes AdminPass row 1 and the
 * Utility copy, turns isLockEnable on, and opens settings. With a PIN already stored, the first
 * pad checks the digits and opens settings instead. The usage-access prompt, backspace, cancel,
 * and starting LockerService on back or boot are checked too.
 */
package com.brabeno.applock;

import static com.brabeno.applock.Steps.app;
import static com.brabeno.applock.Steps.filledDots;
import static com.brabeno.applock.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PinPadTest {

    /**
     * Unlike the lock screen helper, no idle follows setup, so tests that need posted work run
     * Steps.idle themselves.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void missingUsageAccessAsksForIt() {
        // MODE_DEFAULT counts as no usage access, so the pad shows an Info dialog as soon as it is
        // created.
        Steps.usageAccess(AppOpsManager.MODE_DEFAULT);
        PinCodeActivity pad = open(PinCodeActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(0);
        // The positive button starts the system's usage-access settings screen for a result, not
        // with a plain start.
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(pad).getNextStartedActivityForResult().intent.getAction());

        // The negative button of the same dialog finishes the pad.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Steps.idle(0);
        assertTrue(pad.isFinishing());
    }

    @Test
    public void grantedUsageAccessAsksNothing() {
        Steps.usageAccess(AppOpsManager.MODE_ALLOWED);
        open(PinCodeActivity.class);
        open(ConfirmPinCodeActivity.class);
        // With usage stats allowed, neither set-up pad shows a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void firstPinIsConfirmedStoredAndOpensSettings() {
        // With no stored PIN, the first pad does not judge the digits; it hands them on to the
        // confirm pad.
        PinCodeActivity pad = open(PinCodeActivity.class);
        type(pad, "1234");
        assertEquals(ConfirmPinCodeActivity.class.getName(), Steps.nextStarted());

        ConfirmPinCodeActivity confirm = open(ConfirmPinCodeActivity.class);
        type(confirm, "1234");
        // The PIN ends up in two stores, the database row and Utility's preference, and both must
        // hold the confirmed value.
        assertEquals("1234", Steps.storedPin());
        assertEquals("1234", Utility.getpass(app()));
        assertTrue(app().getSharedPreferences("isLockEnable", 0).getBoolean("isLockEnable", false));
        assertEquals(SettingsActivity.class.getName(), Steps.nextStarted());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aNewPinReplacesAStoredRowWithTheSameId() {
        // storePin inserts row 1 directly, and the new PIN must replace that row instead of
        // leaving the old value in it.
        Steps.storePin("9999");
        PinCodeActivity pad = open(PinCodeActivity.class);
        type(pad, "1234");
        type(open(ConfirmPinCodeActivity.class), "1234");
        assertEquals("1234", Steps.storedPin());
        assertEquals("1234", Utility.getpass(app()));
    }

    @Test
    public void aDifferentConfirmationStoresNothing() {
        PinCodeActivity pad = open(PinCodeActivity.class);
        type(pad, "1234");
        // Draining the start of the confirm pad here lets the later null check see only what the
        // mismatch started.
        Steps.nextStarted();
        ConfirmPinCodeActivity confirm = open(ConfirmPinCodeActivity.class);
        type(confirm, "5678");
        assertNull(Steps.storedPin());
        // Utility returns an empty string, which shows nothing was saved there either.
        assertEquals("", Utility.getpass(app()));
        assertEquals(0, filledDots(confirm));
        assertNull(Steps.nextStarted());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void storedPinOpensSettingsAndAWrongOneIsCleared() {
        // Only the Utility copy is set here, and that alone makes the first pad check the digits
        // instead of starting a new set-up.
        Utility.savepass(app(), "2468");
        PinCodeActivity pad = open(PinCodeActivity.class);
        type(pad, "1357");
        // The wrong PIN clears all four dots and the pad stays open for another try, starting
        // nothing.
        assertEquals(0, filledDots(pad));
        assertNull(Steps.nextStarted());
        assertFalse(pad.isFinishing());

        type(pad, "2468");
        assertEquals(SettingsActivity.class.getName(), Steps.nextStarted());
        assertTrue(pad.isFinishing());
    }

    @Test
    public void backspaceDropsTheLastDigitOnThePad() {
        PinCodeActivity pad = open(PinCodeActivity.class);
        type(pad, "123");
        // Backspace after three digits leaves two, and two more complete 1245, which lands in
        // Glob.passcode and opens the confirm pad.
        pad.findViewById(R.id.btnbackpress).performClick();
        assertEquals(2, filledDots(pad));
        type(pad, "45");
        assertEquals(ConfirmPinCodeActivity.class.getName(), Steps.nextStarted());
        assertEquals("1245", Glob.passcode);
    }

    @Test
    public void backspaceAndCancelOnAllThreePads() {
        // No PIN is stored here, so three digits only fill dots on every pad, including the lock
        // screen.
        for (Class<? extends Activity> screen : List.of(PinCodeActivity.class, ConfirmPinCodeActivity.class, MainPinCodeActivity.class)) {
            Activity pad = open(screen);
            boolean confirm = screen == ConfirmPinCodeActivity.class;
            type(pad, "987");
            pad.findViewById(R.id.btnbackpress).performClick();
            assertEquals(screen.getSimpleName(), 2, filledDots(pad));
            // The confirm pad keeps its digits in Glob.confirmpasscode, while the other two use
            // Glob.passcode; these static fields carry the entry between screens.
            assertEquals(screen.getSimpleName(), "98", confirm ? Glob.confirmpasscode : Glob.passcode);
            // Cancel clears the whole entry, both dots and buffer, not just the last digit.
            pad.findViewById(R.id.btncancel).performClick();
            assertEquals(screen.getSimpleName(), 0, filledDots(pad));
            assertEquals(screen.getSimpleName(), "", confirm ? Glob.confirmpasscode : Glob.passcode);
        }
    }

    @Test
    public void backOnThePadsStartsTheLockerServiceThroughTheReceiver() {
        for (Class<? extends Activity> screen : List.of(PinCodeActivity.class, ConfirmPinCodeActivity.class)) {
            Activity pad = open(screen);
            pad.onBackPressed();
            // Steps.idle(10) delivers the broadcast the back press sends, and the receiver that
            // gets it starts LockerService.
            Steps.idle(10);
            assertTrue(pad.isFinishing());
            assertEquals(LockerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        }
        // The same receiver must start the service when the system reports boot completed.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Steps.idle(10);
        assertEquals(LockerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
