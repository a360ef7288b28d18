/*
 * Turns row gestures on the recent-videos list into selection changes: a long press enters
 * multi-select and marks the row, and later taps toggle rows through
 * RecentVideoFragment.toggleSelection.
 */
package app.fragment;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;
import app.video.touch.RecyclerItemTouchListener;

import java.util.ArrayList;

/**
 * Touch handler for RecentVideoFragment rows. Taps only change the selection once multi-select is
 * active.
 */
public class VideoTouchListener implements RecyclerItemTouchListener.OnItemClickListener {

    public final RecentVideoFragment fragment;

    public VideoTouchListener(RecentVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (RecentVideoFragment.selectionActive) {
            fragment.toggleSelection( position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press starts multi-select mode
        if (!RecentVideoFragment.selectionActive) {
            RecentVideoFragment.selectedVideos = new ArrayList<>();
            RecentVideoFragment.selectionActive = true;
            // The selection toolbar is swapped in only while multiselectModeActive is still false,
            // so a second entry while it stays set does not repeat the UI change.
            if (!RecentVideoFragment.multiselectModeActive) {
                RecentVideoFragment.multiselectModeActive = true;
                MainActivity.toolLayout.setVisibility(View.VISIBLE);
                MainActivity.backButton.setVisibility(View.VISIBLE);
                MainActivity.whatsappCard.setVisibility(View.GONE);
                MainActivity.resumeCard.setVisibility(View.GONE);
                fragment.refreshAdapter();
            }
        }
        // Runs on every long press, so a long press during selection toggles the row like a tap.
        fragment.toggleSelection( position);
    }
}
