/*
 * Routes row touches for VideoListFragment's selection mode. A tap toggles a row only while
 * selection is active; a long press starts selection if needed and then toggles the pressed row.
 */
package app.fragment;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import app.video.model.VideoItem;
import app.video.touch.RecyclerItemTouchListener;

import java.util.ArrayList;

public class VideoTouchHandler implements RecyclerItemTouchListener.OnItemClickListener {

    public final VideoListFragment fragment;

    public VideoTouchHandler(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (VideoListFragment.selectionActive) {
            fragment.toggleSelection(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press outside selection starts with a new empty selection. The toolbar and back
        // button replace whatsappCard and resumeCard only when multi-select was off.
        if (!VideoListFragment.selectionActive) {
            VideoListFragment.selectedVideos = new ArrayList<VideoItem>();
            VideoListFragment.selectionActive = true;
            if (!VideoListFragment.multiSelectMode) {
                VideoListFragment.multiSelectMode = true;
                MainActivity.toolLayout.setVisibility(View.VISIBLE);
                MainActivity.backButton.setVisibility(View.VISIBLE);

                MainActivity.whatsappCard.setVisibility(View.GONE);
                MainActivity.resumeCard.setVisibility(View.GONE);

                fragment.refreshAdapter();
            }
        }
        fragment.toggleSelection(position);
    }
}
