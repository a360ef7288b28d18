/*
 * Dialog button handler that opens this app's store page, using the package name of the activity
 * held by UpdateCheckTask.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brimeren.videoplayer.activity.MainActivity;

public class RateAppClickListener implements DialogInterface.OnClickListener {

    public final MainActivity.UpdateCheckTask owner;

    public RateAppClickListener(MainActivity.UpdateCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The market: scheme is tried first so that an installed store app handles the
            // request.
            owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + owner.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + owner.activity.getPackageName())));
        }
    }
}
