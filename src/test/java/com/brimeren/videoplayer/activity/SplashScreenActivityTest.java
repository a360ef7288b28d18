/*
 * Robolectric tests for the splash screen. Each test builds the activity through start, which
 * grants or withholds the two storage permissions, clears the active network, checks that the
 * ripple is running and then stops it, and drains any activity start queued during create. idle
 * moves the main looper clock. assertOpensMain checks that nothing starts before a delay, and that
 * after it the main activity starts and the splash finishes. The tests call the permission
 * callback and VersionCheckTask.onPostExecute directly to reach the granted, refused, same-version
 * and new-version branches.
 */
package com.brimeren.videoplayer.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.brimeren.videoplayer.R;
import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /** Builds the splash offline (the store page is never reached), with or without the storage permissions. */
    private SplashScreenActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        ActivityController<SplashScreenActivity> c = Robolectric.buildActivity(SplashScreenActivity.class);
        // A null active network is set on the activity's ConnectivityManager before create, so the
        // splash sees no connection from its first check and takes the offline path with the three
        // second delay.
        shadowOf((ConnectivityManager) c.get().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity a = c.create().get();
        RippleBackground ripple = a.findViewById(R.id.content);
        assertTrue(ripple.isRippleAnimationRunning());
        // idling runs the ripple's frames and moves the clock with them: stop it to time the rest
        ripple.stopRippleAnimation();
        // Drains any activity start already queued, so later getNextStartedActivity calls see only
        // starts made after start returns.
        shadowOf(a).getNextStartedActivity();
        return a;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Splits the wait in two to pin the delay to a window: for the 3000 ms delay, idling 2900 must
     * start nothing and a further 200 (3100 in all) must open MainActivity and finish the splash.
     */
    private void assertOpensMain(SplashScreenActivity a, long before, long after) {
        idle(before);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(after);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineStartRipplesMakesFolderAndOpensMainAfterThreeSeconds() {
        SplashScreenActivity a = start(true);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Video Player").isDirectory());
        assertOpensMain(a, 2900, 200);
    }

    @Test
    public void permissionResults() {
        SplashScreenActivity a = start(false);
        // The request uses code 200, and the callbacks below pass the same code so the activity
        // treats them as its own answer.
        assertEquals(200, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        a.onRequestPermissionsResult(200, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertOpensMain(a, 2900, 200);

        SplashScreenActivity refused = start(false);
        // One denied entry out of two is enough: the splash finishes at once and, idled past the
        // three second delay, never opens the main screen.
        refused.onRequestPermissionsResult(200, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        idle(3000);
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void updateCheckComparesStoreVersion() {
        // no store version, then the same version: main screen after 1.5 s
        SplashScreenActivity a = start(false);
        // onPostExecute is called on the main thread, skipping the background lookup; a null store
        // version counts as no update and gives the 1.5 s delay, checked as 1400 ms and then a
        // further 200 ms.
        a.new VersionCheckTask().onPostExecute(null);
        assertOpensMain(a, 1400, 200);
        a = start(false);
        a.currentVersion = "1.0";
        a.new VersionCheckTask().onPostExecute("1.0");
        assertOpensMain(a, 1400, 200);

        // a different version: the update dialog; Update opens the store, Cancel the main screen
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            a = start(false);
            a.currentVersion = "1.0";
            a.new VersionCheckTask().onPostExecute("1.1");
            // getLatestDialog returns the dialog shown most recently, here the update prompt
            // raised by onPostExecute("1.1") in this pass of the loop.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertOpensMain(a, 1400, 200);
                assertFalse(dialog.isShowing());
            } else {
                // idle(0) runs the tasks already posted to the main looper without moving the
                // clock, so the store intent is started before it is read.
                idle(0);
                Intent store = shadowOf(a).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                // The link ends in "id=" plus the app's package name, so it points at this app's
                // store page.
                assertTrue(store.getDataString().endsWith("id=" + a.getPackageName()));
            }
        }
    }
}
