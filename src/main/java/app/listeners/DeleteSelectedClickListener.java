/*
 * Deletes every file in AppState.selectedItems when the multi-delete dialog's button is pressed,
 * then brings shared state in line. Each file whose delete() returns true is removed from the
 * media store. Each file that fails is reported and dropped from the selection. The remaining
 * selection then clears the stored resume path if it matches, is removed from the current tab's
 * list, and decides whether the resume card shows.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.AppState;
import app.fragment.LocalVideoFragment;
import app.fragment.RecentVideoFragment;
import app.fragment.VideoListFragment;

import java.io.File;
import java.io.IOException;

/**
 * A click Listener for delete Dialog
 */

public  class DeleteSelectedClickListener implements android.view.View.OnClickListener {

    public final Dialog dialog;
    public final MainActivity.FileActions owner;

    public DeleteSelectedClickListener(MainActivity.FileActions owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = owner.activity.getSharedPreferences("my", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored resume path is read before anything is deleted; it is empty when none is
        // stored.
        String resumeUrl = prefs.getString("videourl", "");

        for (int i = 0; i < AppState.selectedItems.size(); i ++) {
            File file = new File(AppState.selectedItems.get(i).path);
            // A file that delete() leaves keeps its media store entry and, taken off the selection,
            // its list row.
            if (file.delete()) {
                MainActivity.removeFromMediaStore(owner.activity, file);
            } else {
                Toast.makeText(owner.activity, "Delete failed", Toast.LENGTH_SHORT).show();
                // Removing index i and stepping i back keeps the loop on the item that slid into
                // that slot. For example, with three items and the second failing, i goes from 1
                // to 0 and then back to 1, landing on the former third item.
                AppState.selectedItems.remove(i--);
            }
            // For a directory, delete() on the canonical file is tried as well, and then
            // Context.deleteFile with the bare name if the path still exists.
            if (file.isDirectory()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (file.exists()) {
                    owner.activity.getApplicationContext().deleteFile(
                            file.getName());
                }
            }
        }
        // clear the resume entry when its video is among the deleted ones
        boolean resumeVideoDeleted = false;
        // Only entries left in the selection, the successfully deleted ones, are compared with the
        // resume path.
        for (int i = 0; i < AppState.selectedItems.size(); i++) {
            if (resumeUrl.equals(AppState.selectedItems.get(i).path)) {
                resumeVideoDeleted = true;
            }
        }
        if (resumeVideoDeleted){
            editor.putString("videourl", "");
            editor.commit();
        }

        // Tabs 0 and 2 each have their own fragment; every other tab value goes to
        // VideoListFragment.
        if (owner.activity.currentTab == 0) {
            LocalVideoFragment.removeVideos(AppState.selectedItems);
            LocalVideoFragment.resetSelection(owner.activity);
        } else if (owner.activity.currentTab == 2) {
            RecentVideoFragment.removeVideos(AppState.selectedItems);
            RecentVideoFragment.exitSelectionMode(owner.activity);
        } else {
            VideoListFragment.removeVideos(AppState.selectedItems);
            VideoListFragment.resetSelection();
        }
        // The card hides when the local list is empty or the resume path is empty, and shows
        // otherwise. The preference is read again because it may have just been cleared.
        if (LocalVideoFragment.videoList.size() == 0) {
            MainActivity.resumeCard.setVisibility(View.GONE);
        } else if (owner.activity.getSharedPreferences("my", Context.MODE_PRIVATE).getString("videourl", "").equals("")){
            MainActivity.resumeCard.setVisibility(View.GONE);
        } else {
            MainActivity.resumeCard.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }
}
