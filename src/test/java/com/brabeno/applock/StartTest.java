/*
 * Checks that the launcher entry of the app is the first set-up pad, and that it opens with twelve
 * visible keys, ten digits plus backspace and cancel, and four empty dots.
 */
package com.brabeno.applock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the launcher's part, resolving MAIN/LAUNCHER through the PackageManager and
 * starting that activity, then prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensThePinPad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setPackage limits the MAIN/LAUNCHER lookup to this app's manifest, so only its own
        // launcher activity can match.
        ResolveInfo found = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        // The intent gets the resolved class name, so the activity starts with the same intent a
        // launcher would send.
        Activity activity = Robolectric.buildActivity(launcher, launch.setClassName(app, found.activityInfo.name)).setup().get();

        // Counts the visible views among the ten digit ids and the two editing keys, so 12 means
        // every key shows.
        long keys = IntStream.concat(IntStream.of(Steps.DIGITS), IntStream.of(R.id.btnbackpress, R.id.btncancel))
                .filter(id -> activity.findViewById(id).getVisibility() == View.VISIBLE).count();
        // The four dot ids minus those with a drawable give the empty ones, and a fresh pad must
        // have all four empty.
        int emptyDots = Steps.DOTS.length - Steps.filledDots(activity);
        System.out.println("Started " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + "): "
                + keys + " keys, " + emptyDots + " empty dots");
        assertEquals(PinCodeActivity.class, activity.getClass());
        assertEquals(12, keys);
        assertEquals(4, emptyDots);
    }
}
