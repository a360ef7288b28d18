/*
 * Handles taps from the local video list. A row tap points AppState's playlist at
 * LocalVideoFragment.videoList, opens the player at that row and, on a file's first play, stores
 * its name and reloads the list. A menu tap fills MainActivity's detail panel and slides it up.
 */
package app.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import app.adapter.VideoListAdapter;
import app.cache.AppState;
import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;
import util.prefs.PrefHelper;

import java.io.File;

public class VideoItemListener implements VideoListAdapter.VideoActionListener{
    public final LocalVideoFragment fragment;

    public VideoItemListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {

        // The fields read through fragment are static, so this is the same list the fragment
        // shows.
        AppState.playlist = fragment.videoList;
        String path = fragment.videoList.get(position).path;
        AppState.playlistSize = AppState.playlist.size();
        AppState.currentIndex = position;

        Intent intent = new Intent(fragment.getActivity(), VideoExoPlayActivity.class);

        fragment.startActivity(intent);

        Log.e(LocalVideoFragment.tag, "nameListrrrrrOld : " + LocalVideoFragment.savedNames.size());

        // First play of this file: remember its name and reload the list
        if (!LocalVideoFragment.savedNames.contains(new File(fragment.videoList.get(position).path).getName())) {
            LocalVideoFragment.savedNames.add(LocalVideoFragment.savedNames.size(), fragment.videoList.get(position).fileName);
            PrefHelper.saveNames(fragment.getContext(), LocalVideoFragment.savedNames);
            Log.e(LocalVideoFragment.tag, "nameListrrrrrNew : " + LocalVideoFragment.savedNames.size());
            // savedNames and AppState.playedNames are both set to the list PrefHelper reads back
            // after the save.
            AppState.playedNames = LocalVideoFragment.savedNames = PrefHelper.loadNames(fragment.getActivity());
            LocalVideoFragment.videoList.clear();
            LocalVideoFragment.loadVideos(fragment.getContext());
            // The reload can reorder the list, so the queue starts at the tapped video's new row.
            AppState.startAt(path);
            LocalVideoFragment.adapter.notifyDataSetChanged();
            LocalVideoFragment.recyclerView.scrollToPosition(position);

        }

    }

    @Override
    public void onMenuClick(int position) {

        MainActivity.selectedPosition = position;
        MainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
        MainActivity.videoTitleText.setText(new File(fragment.videoList.get(position).path).getName());
        MainActivity.currentVideoPath = fragment.videoList.get(position).path;
        final View detailLayout = MainActivity.detailLayout;
        detailLayout.setVisibility(View.VISIBLE);
        // The panel starts one panel height below its place and slides to it in 400 ms;
        // setFillAfter keeps the end position once the animation finishes.
        TranslateAnimation animation = new TranslateAnimation(0, 0, detailLayout.getHeight(), 0);
        animation.setDuration(400);
        animation.setFillAfter(true);
        detailLayout.startAnimation(animation);
    }
}
