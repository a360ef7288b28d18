/*
 * Toggles between selecting all and none of the videos on tab 0 (local) or tab 2 (recent), but
 * only while that tab is in selection mode; clicks on tab 1 or outside selection mode do nothing.
 * If fewer than all are selected, a new list of every video is built; otherwise a new empty list.
 * The result replaces the fragment's selection and AppState.selectedItems. The action buttons, the
 * "Selected n" title and the list adapter are then refreshed.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.AppState;
import app.fragment.LocalVideoFragment;
import app.fragment.RecentVideoFragment;

import java.util.ArrayList;

/**
 * Select all or none menu button listener
 */
public class MultiSelectClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MultiSelectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentTab == 0) {
            if (LocalVideoFragment.selectionMode) {
                // Comparing sizes decides the direction: with 3 of 5 selected the click selects
                // all 5, and with 5 of 5 it selects none.
                if (LocalVideoFragment.selectedVideos.size() != LocalVideoFragment.videoList.size()) {
                    LocalVideoFragment.selectedVideos = new ArrayList<>();
                    for (int x = 0; x < LocalVideoFragment.videoList.size(); x++) {
                        LocalVideoFragment.selectedVideos.add(LocalVideoFragment.videoList.get(x));
                    }
                } else {
                    LocalVideoFragment.selectedVideos = new ArrayList<>();
                }
                Log.d("multiselectList :", String.valueOf(LocalVideoFragment.selectedVideos));
                LocalVideoFragment.updateActionButtons();
                if (LocalVideoFragment.selectedVideos.size() > 0) {
                    MainActivity.titleText.setText("Selected " + LocalVideoFragment.selectedVideos.size());
                } else {
                    MainActivity.titleText.setText("Selected 0");
                }
                // The previous shared list is emptied first, then AppState.selectedItems is
                // pointed at the fragment's new list, so both names refer to one list afterwards.
                AppState.selectedItems.clear();
                AppState.selectedItems = LocalVideoFragment.selectedVideos;
                LocalVideoFragment.refreshAdapter();
            }
        } else if (activity.currentTab != 1) {
            if (activity.currentTab == 2) {
                if (RecentVideoFragment.multiselectModeActive) {
                    // The recent tab measures and copies from visibleVideos.
                    if (RecentVideoFragment.selectedVideos.size() != RecentVideoFragment.visibleVideos.size()) {
                        RecentVideoFragment.selectedVideos = new ArrayList<>();
                        for (int x = 0; x < RecentVideoFragment.visibleVideos.size(); x++) {
                            RecentVideoFragment.selectedVideos.add(RecentVideoFragment.visibleVideos.get(x));
                        }
                    } else {
                        RecentVideoFragment.selectedVideos = new ArrayList<>();
                    }
                    Log.d("multiselectList :", String.valueOf(RecentVideoFragment.selectedVideos));
                    RecentVideoFragment.updateButtons();
                    if (RecentVideoFragment.selectedVideos.size() > 0) {
                        MainActivity.titleText.setText("Selected " + RecentVideoFragment.selectedVideos.size());
                    } else {
                        MainActivity.titleText.setText("Selected 0");
                    }
                    AppState.selectedItems.clear();
                    AppState.selectedItems = RecentVideoFragment.selectedVideos;
                    RecentVideoFragment.refreshAdapter();
                }
            }
        }
    }
}
