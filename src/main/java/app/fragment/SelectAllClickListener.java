/*
 * Toggles select-all in VideoListFragment's multi-select mode and does nothing outside it. When
 * not every video is selected it selects all of videoList, otherwise it clears the selection. It
 * then refreshes the action buttons, the title count, AppState.selectedItems and the adapter.
 */
package app.fragment;

import android.util.Log;
import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.AppState;
import app.video.model.VideoItem;

import java.util.ArrayList;

public class SelectAllClickListener implements View.OnClickListener {

    public final VideoListFragment fragment;

    public SelectAllClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (VideoListFragment.multiSelectMode) {
            // Only the counts are compared, so with 3 of 5 selected one tap selects all 5, and a
            // second tap clears them.
            if (VideoListFragment.selectedVideos.size() != VideoListFragment.videoList.size()) {
                VideoListFragment.selectedVideos = new ArrayList<VideoItem>();
                for (int j = 0; j < VideoListFragment.videoList.size(); j++) {
                    VideoListFragment.selectedVideos.add(VideoListFragment.videoList.get(j));
                }
            } else {
                VideoListFragment.selectedVideos = new ArrayList<VideoItem>();
            }
            Log.d("multiselectList :", String.valueOf(VideoListFragment.selectedVideos));
            fragment.updateActionButtons();
            if (VideoListFragment.selectedVideos.size() > 0) {
                MainActivity.titleText.setText("Selected " + VideoListFragment.selectedVideos.size());
            } else {
                MainActivity.titleText.setText("Selected 0");
            }
            AppState.selectedItems.clear();
            AppState.selectedItems = VideoListFragment.selectedVideos;
            fragment.refreshAdapter();
        }
    }
}
