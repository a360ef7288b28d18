/*
 * Dialog button handler that dismisses the dialog it is called for and keeps no state of its own.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.MainActivity;

public class CloseDialogListener implements DialogInterface.OnClickListener {

    public CloseDialogListener(MainActivity.UpdateCheckTask updateCheckTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
