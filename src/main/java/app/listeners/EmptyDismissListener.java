/*
 * Dismiss listener with an empty body; it is set on the multi-delete dialog, so closing that
 * dialog triggers nothing extra.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.MainActivity;

public class EmptyDismissListener implements DialogInterface.OnDismissListener {

    public EmptyDismissListener(MainActivity.FileActions fileActions) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
