/*
 * Runnable that opens MainActivity from the VersionCheckTask's splash activity and then finishes
 * the splash; the task's activity must be set before run() is called.
 */
package app.listeners;

import android.content.Intent;

import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.SplashScreenActivity;

public class OpenMainTask implements Runnable {

    public final SplashScreenActivity.VersionCheckTask splashHolder;

    public OpenMainTask(SplashScreenActivity.VersionCheckTask splashHolder) {
        this.splashHolder = splashHolder;
    }

    @Override
    public void run() {
        Intent myIntent = new Intent(splashHolder.activity, MainActivity.class);
        splashHolder.activity.startActivity(myIntent);
        splashHolder.activity.finish();
    }
}
