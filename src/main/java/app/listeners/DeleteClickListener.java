/*
 * Starts deletion of the videos in AppState.selectedItems from a click. With exactly one item
 * selected, it records that item as the current video and hands off to the FileActions single-file
 * delete dialog. Any other count, zero included, builds a confirmation dialog instead. That
 * dialog's delete button runs DeleteSelectedClickListener over the whole selection, and its cancel
 * button only closes it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.AppState;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DeleteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int selectedCount = AppState.selectedItems.size();
        if (selectedCount == 1) {
            // Position 0 and the single item's path go into MainActivity's static fields before
            // showDeleteDialog is called.
            MainActivity.selectedPosition = 0;
            MainActivity.currentVideoPath = AppState.selectedItems.get(0).path;
            activity.fileActions.showDeleteDialog(activity);
        } else {
            // confirmation dialog for deleting several selected videos
            MainActivity.FileActions fileActions = activity.fileActions;
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_delete_main);
            TextView fileNameText = (TextView) dialog.findViewById(R.id.txtFileName);
            // The name label is filled from currentVideoPath and then hidden with GONE, so the
            // dialog names no single file.
            fileNameText.setText(new File(MainActivity.currentVideoPath).getName());
            fileNameText.setVisibility(View.GONE);
            Button deleteButton = (Button) dialog.findViewById(R.id.rename);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
            // Both buttons share this dialog, so either one can dismiss it.
            deleteButton.setOnClickListener(new DeleteSelectedClickListener(fileActions, dialog));
            cancelButton.setOnClickListener(new CancelClickListener(fileActions, dialog));
            dialog.setOnDismissListener(new EmptyDismissListener(fileActions));
            dialog.show();
        }
    }
}
