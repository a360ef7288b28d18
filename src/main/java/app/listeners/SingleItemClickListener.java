/*
 * Opens the rename dialog when exactly one video is selected, first storing position 0 and that
 * video's path in MainActivity's static fields. Any other selection count does nothing.
 */
package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.AppState;

public class SingleItemClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SingleItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int selectedCount = AppState.selectedItems.size();
        // With zero or several items selected, the click is ignored.
        if (selectedCount == 1) {
            MainActivity.selectedPosition = 0;
            MainActivity.currentVideoPath = AppState.selectedItems.get(0).path;
            activity.fileActions.showRenameDialog(activity);
        }
    }
}
