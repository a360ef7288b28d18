/*
 * Maps gestures on the local video list to selection. A long press starts multi-select with an
 * empty list, shows MainActivity's selection toolbar and marks the pressed row; while
 * selectionActive is set, a plain tap toggles the row.
 */
package app.fragment;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;
import app.video.touch.RecyclerItemTouchListener;

import java.util.ArrayList;

public class VideoTouchTapListener implements RecyclerItemTouchListener.OnItemClickListener {

    public final LocalVideoFragment fragment;

    public VideoTouchTapListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Without selectionActive a tap does nothing here.
        if (LocalVideoFragment.selectionActive) {
            fragment.toggleSelection(fragment.getContext(), position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press starts multi-select mode
        if (!LocalVideoFragment.selectionActive) {
            LocalVideoFragment.selectedVideos = new ArrayList<>();
            LocalVideoFragment.selectionActive = true;
            if (!LocalVideoFragment.selectionMode) {
                LocalVideoFragment.selectionMode = true;
                MainActivity.toolLayout.setVisibility(View.VISIBLE);
                MainActivity.backButton.setVisibility(View.VISIBLE);
                MainActivity.whatsappCard.setVisibility(View.GONE);
                MainActivity.resumeCard.setVisibility(View.GONE);
                fragment.refreshAdapter();
            }
        }
        // Also reached when selection is already on, so a long press then toggles the row like a
        // tap.
        fragment.toggleSelection(fragment.getContext(), position);
    }
}
