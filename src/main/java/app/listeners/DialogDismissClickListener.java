/*
 * Click handler that closes the dialog passed to its constructor and does nothing else.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

public class DialogDismissClickListener implements android.view.View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissClickListener(MainActivity.FileActions fileActions, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
