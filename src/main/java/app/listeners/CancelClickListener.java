/*
 * Click handler that closes the dialog passed to its constructor; DeleteClickListener sets it on
 * the cancel button of the multi-delete dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

public class CancelClickListener implements android.view.View.OnClickListener {

    public final Dialog dialog;

    public CancelClickListener(MainActivity.FileActions fileActions, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
