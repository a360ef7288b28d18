/*
 * Runnable that starts MainActivity from the splash activity held by the VersionCheckTask, then
 * finishes the splash so that Back does not return to it.
 */
package app.listeners;

import android.content.Intent;

import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.SplashScreenActivity;

public class OpenMainOnFinish implements Runnable {

    public final SplashScreenActivity.VersionCheckTask splashHolder;

    public OpenMainOnFinish(SplashScreenActivity.VersionCheckTask splashHolder) {
        this.splashHolder = splashHolder;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(splashHolder.activity, MainActivity.class);
        splashHolder.activity.startActivity(intent);
        splashHolder.activity.finish();
    }
}
