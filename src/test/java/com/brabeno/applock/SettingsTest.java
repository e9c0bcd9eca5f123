/*
 * Drives SettingsActivity through its preferences by key, clicking each with the preference screen
 * and idling the looper so that dialogs, toasts and started activities appear. Opening the screen
 * starts LockerService and asks for a security question until one is saved. The lock switch writes
 * isLockEnable and reaches the bound service. A PIN change accepts exactly four digits and updates
 * both stores, and the question and answer each need four characters. The link entries start
 * store, share and email intents, or show a toast when no activity can take them.
 */
package com.brabeno.applock;

import static com.brabeno.applock.Steps.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void click(SettingsActivity settings, String key) {
        // performClick with the screen runs the same handler a tap would, and idle(0) then lets
        // any dialog or activity it posted appear.
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        Steps.idle(0);
    }

    private static void ok() {
        // Presses the positive button of the dialog opened last, which is the one the preceding
        // click showed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(0);
    }

    /**
     * Unlike Steps.nextStarted, returns the whole Intent and takes only that one entry off the
     * queue, so data and extras can be checked in order.
     */
    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void openingStartsTheServiceAndAsksForASecurityQuestion() {
        open();
        assertEquals(LockerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(app().getString(R.string.setques), ShadowToast.getTextOfLatestToast());

        // With a question saved, a second opening must show no toast, and the reset drops the
        // first toast so that a null result means something.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("Question", "First pet?").commit();
        ShadowToast.reset();
        open();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockSwitchGoesThroughTheBoundServiceThatObeysIt() {
        Steps.used("com.whatsapp", 1000);
        Steps.boundService();
        SettingsActivity settings = open();
        // Runs the work the opened screen posted before the switch is clicked.
        Steps.idle(0);
        click(settings, "WhatsApp_Enable");
        // The first click turns the lock off, and with it off the service starts nothing within
        // 100 ms although the messenger stays on top.
        assertFalse(app().getSharedPreferences("isLockEnable", 0).getBoolean("isLockEnable", true));
        shadowOf(app()).clearNextStartedActivities();
        Steps.idle(100);
        assertNull(nextStarted());

        // The second click turns the lock back on, and the service starts the lock screen on its
        // next check.
        click(settings, "WhatsApp_Enable");
        assertTrue(app().getSharedPreferences("isLockEnable", 0).getBoolean("isLockEnable", false));
        Steps.idle(100);
        assertEquals(MainPinCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void changePasswordNeedsFourDigits() {
        Steps.storePin("1234");
        SettingsActivity settings = open();

        // Three and five digits are both refused with the same toast, and row 1 keeps 1234, so
        // only exactly four are accepted.
        for (String refused : new String[] {"432", "43210"}) {
            click(settings, "Change_PassWord");
            // passwordinput is the change-password dialog's field, set directly before confirming.
            settings.passwordinput.setText(refused);
            ok();
            assertEquals(refused, app().getString(R.string.minimuforchar), ShadowToast.getTextOfLatestToast());
            assertEquals("1234", Steps.storedPin());
        }

        click(settings, "Change_PassWord");
        settings.passwordinput.setText("4321");
        ok();
        assertEquals(app().getString(R.string.updtd), ShadowToast.getTextOfLatestToast());
        assertEquals("4321", Steps.storedPin());
        assertEquals("4321", Utility.getpass(app()));
    }

    @Test
    public void securityWordNeedsFourCharactersEach() {
        SettingsActivity settings = open();
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(app());
        // Each pair breaks the four-character rule on one side: the question Pet has three and the
        // answer Rex has three, so nothing is saved for either.
        String[][] refused = {{"Pet", "Rex the dog"}, {"First pet?", "Rex"}};
        for (String[] pair : refused) {
            click(settings, "Set_Security_Word");
            settings.Question.setText(pair[0]);
            settings.Answer.setText(pair[1]);
            ok();
            assertEquals("Minimum 4 characters allowed.", ShadowToast.getTextOfLatestToast());
            assertEquals("", saved.getString("Question", ""));
        }

        click(settings, "Set_Security_Word");
        settings.Question.setText("First pet?");
        // The padded answer is accepted and saved as Rex1, so the spaces are trimmed before
        // saving.
        settings.Answer.setText(" Rex1 ");
        ok();
        assertEquals(app().getString(R.string.stscfly), ShadowToast.getTextOfLatestToast());
        assertEquals("First pet?", saved.getString("Question", ""));
        assertEquals("Rex1", saved.getString("Avswer", ""));
    }

    @Test
    public void linksOpenTheStoreShareAndFeedback() {
        SettingsActivity settings = open();
        // Drains any activity the opening started, so each click below reads its own intent.
        nextStarted();
        click(settings, "RateUs");
        // RateUs and MoreApp open the Glob URIs as data, ShareApp sends the share text with the
        // store link appended, and Feedback wraps an rfc822 email intent in a chooser.
        assertEquals(Uri.parse(Glob.storelink), nextStarted().getData());
        click(settings, "MoreApp");
        assertEquals(Uri.parse(Glob.accountstring), nextStarted().getData());
        click(settings, "ShareApp");
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Glob.sharestring + Glob.storelink, share.getStringExtra(Intent.EXTRA_TEXT));
        click(settings, "Feedback");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // checkActivities(true) makes starting an intent that no activity resolves throw, as a
        // device would, and each store link must then show the " unable to find market app" toast
        // instead.
        shadowOf(app()).checkActivities(true);
        for (String store : new String[] {"RateUs", "MoreApp"}) {
            ShadowToast.reset();
            click(settings, store);
            assertEquals(store, " unable to find market app", ShadowToast.getTextOfLatestToast());
        }
    }
}
