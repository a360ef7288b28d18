/*
 * Dialog button handler that dismisses whichever dialog it is called for and keeps no state of its
 * own.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.MainActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(MainActivity.UpdateCheckTask updateCheckTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
