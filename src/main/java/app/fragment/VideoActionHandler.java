/*
 * Handles taps on VideoListFragment rows. A row tap makes videoList the player's playlist and
 * opens VideoExoPlayActivity at that index. The menu tap fills MainActivity's detail panel with
 * that video and slides it up. On the first play of a file name, the name is appended to
 * AppState.playedNames and saved through PrefHelper, and the list is reloaded.
 */
package app.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

import app.adapter.VideoListAdapter;
import app.cache.AppState;

import util.prefs.PrefHelper;

public class VideoActionHandler implements VideoListAdapter.VideoActionListener {

    public final VideoListFragment fragment;

    public VideoActionHandler(VideoListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(int position) {
        // The playlist is the same list object as videoList, so the clear and reload below change
        // the playlist too.
        AppState.playlist = VideoListFragment.videoList;
        AppState.playlistSize = AppState.playlist.size();
        AppState.currentIndex = position;

        Intent intent = new Intent(fragment.getActivity(), VideoExoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
        Log.e(fragment.tag,"nameListrrrrrOld : "+ AppState.playedNames.size());
        // Each file name is recorded once; replaying a name already in playedNames skips the save
        // and the reload.
        if (!AppState.playedNames.contains(VideoListFragment.videoList.get(position).getFileName())) {
            AppState.playedNames.add(AppState.playedNames.size(), VideoListFragment.videoList.get(position).getFileName());
            PrefHelper.saveNames(fragment.getActivity(), AppState.playedNames);
            Log.e(fragment.tag,"nameListrrrrrNew : "+ AppState.playedNames.size());
            String path = VideoListFragment.videoList.get(position).getPath();
            VideoListFragment.videoList.clear();
            fragment.loadVideos(fragment.getContext());
            // The reload can reorder the list, so the queue starts at the tapped video's new row.
            AppState.startAt(path);
            VideoListFragment.videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMenuClick(int position) {
        // selectedPosition and currentVideoPath record in MainActivity which row the detail panel
        // shows.
        MainActivity.selectedPosition = position;
        MainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
        MainActivity.videoTitleText.setText(VideoListFragment.videoList.get(position).getTitle());
        MainActivity.currentVideoPath = VideoListFragment.videoList.get(position).getPath();
        View view = MainActivity.detailLayout;
        view.setVisibility(View.VISIBLE);
        // Slide the detail panel up from below its own height
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, view.getHeight(), 0.0F);
        animation.setDuration(400L);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
