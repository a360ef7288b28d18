/*
 * Handles a dialog button by opening this app's store page, found by its package name, trying the
 * market scheme first.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brimeren.videoplayer.activity.SplashScreenActivity;

public class RateAppListener implements DialogInterface.OnClickListener {

    public final SplashScreenActivity.VersionCheckTask splashHolder;

    public RateAppListener(SplashScreenActivity.VersionCheckTask splashHolder) {
        this.splashHolder = splashHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If no installed app handles the market URI, the ActivityNotFoundException falls back
            // to the store's web page for the same package, which a browser can open.
            splashHolder.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + splashHolder.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            splashHolder.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + splashHolder.activity.getPackageName())));
        }
    }
}
