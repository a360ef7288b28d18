/*
 * Handles a button on a splash screen dialog: the dialog is dismissed, and after a delay the
 * listener starts MainActivity and finishes the splash activity held by the VersionCheckTask.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.SplashScreenActivity;

public class DelayedOpenMainListener implements DialogInterface.OnClickListener {

    public final SplashScreenActivity.VersionCheckTask splashHolder;

    public DelayedOpenMainListener(SplashScreenActivity.VersionCheckTask splashHolder) {
        this.splashHolder = splashHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Handler is bound to the looper of the thread that runs onClick, which is the main
        // thread for dialog clicks, so the runnable runs there too.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent myIntent = new Intent(splashHolder.activity, MainActivity.class);
                splashHolder.activity.startActivity(myIntent);
                splashHolder.activity.finish();
            }
        };
        // The dialog closes at once and MainActivity opens SplashScreenActivity.splashDelayMs ms
        // later, replacing the splash.
        handler.postDelayed(runnable, SplashScreenActivity.splashDelayMs);
        dialog.dismiss();
    }
}
