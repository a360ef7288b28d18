/*
 * Dialog button handler that dismisses the dialog it is called for and keeps no state.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.MainActivity;

public class NegativeDialogListener implements DialogInterface.OnClickListener {

    public NegativeDialogListener(MainActivity.UpdateCheckTask updateCheckTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
