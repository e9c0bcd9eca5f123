/*
 * Drives the lock screen, MainPinCodeActivity, in Robolectric with the PIN 2468 saved before each
 * test, and checks what each input leads to. The right PIN finishes the screen, and the bound
 * LockerService then does not start the lock again for the package still on top. A wrong PIN
 * clears the dots and shows a toast, back starts the home screen, and the ad container follows
 * connectivity. The forgot-password link either asks for a security question to be set or checks
 * the saved answer. Usage stats, the bound service, typing and looper time all come from the
 * shared Steps helpers.
 */
package com.brabeno.applock;

import static com.brabeno.applock.Steps.app;
import static com.brabeno.applock.Steps.filledDots;
import static com.brabeno.applock.Steps.idle;
import static com.brabeno.applock.Steps.type;
import static com.brabeno.applock.Steps.used;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Saving through Utility alone is enough for the lock screen to have a PIN to compare against,
     * so no test here passes through the set-up pads first.
     */
    @Before
    public void pinStored() {
        Utility.savepass(app(), "2468");
    }

    private static MainPinCodeActivity open() {
        MainPinCodeActivity lock = Robolectric.buildActivity(MainPinCodeActivity.class).setup().get();
        // idle(0) runs whatever the activity posted to the main looper while starting up, before
        // the test touches it.
        idle(0);
        return lock;
    }

    @Test
    public void rightPinUnlocksThroughTheServiceAndCloses() {
        // The messenger package is the only one with usage stats, so the service sees it on top,
        // and the lock screen has a live service to report the unlock to.
        used("com.whatsapp", 1000);
        Steps.boundService();
        MainPinCodeActivity lock = open();
        type(lock, "2468");
        assertTrue(lock.isFinishing());
        // Clearing the queue first means the check after 100 ms of idle time sees only activities
        // started after the unlock, and null shows the service did not bring the lock back
        // although the messenger is still the last used package.
        shadowOf(app()).clearNextStartedActivities();
        idle(100);
        assertNull(Steps.nextStarted());
    }

    @Test
    public void wrongPinIsClearedWithAToast() {
        Steps.boundService();
        MainPinCodeActivity lock = open();
        type(lock, "1357");
        // No filled dot after four wrong digits means the entry was reset for a new try rather
        // than kept.
        assertEquals(0, filledDots(lock));
        assertEquals(app().getString(R.string.Incrtpin), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void backGoesHome() {
        MainPinCodeActivity lock = open();
        lock.onBackPressed();
        Intent home = shadowOf(lock).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void adBannerShowsOnlineAndIsGoneOffline() {
        // While the shadow reports a network, the container is visible and holds an AdView as its
        // first child.
        ViewGroup ads = open().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // With no active network, a freshly opened screen hides the container, so the test expects
        // the state to be set when a screen is created rather than when the network changes.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void forgotPasswordAsksTheSecurityQuestion() {
        MainPinCodeActivity lock = open();
        lock.findViewById(R.id.forgotpassword).performClick();
        // With no question saved, the click only shows the setques toast and opens no dialog.
        assertEquals(app().getString(R.string.setques), ShadowToast.getTextOfLatestToast());

        // The keys Question and Avswer are the ones the settings screen saves to, as SettingsTest
        // checks.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("Question", "First pet?").putString("Avswer", "Rex1").commit();
        // One digit is typed first, and the expected message still ends in the stored 2468, so the
        // revealed PIN comes from storage and not from the keypad.
        type(lock, "1");
        // Each pair is an answer and the toast it must produce: Tom2 gives the wrong-answer text,
        // and Rex1 gives the answer text followed by " : 2468".
        String[][] answers = {{"Tom2", app().getString(R.string.wrngans)}, {"Rex1", app().getString(R.string.uranswr) + " : 2468"}};
        for (String[] answer : answers) {
            lock.findViewById(R.id.forgotpassword).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("First pet?", shadowOf(dialog).getTitle().toString());
            // GetAnswer is the activity's field for the dialog's input, filled directly instead of
            // by typing into the dialog.
            lock.GetAnswer.setText(answer[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // idle(0) lets the work posted by the click finish before the toast is read.
            idle(0);
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
