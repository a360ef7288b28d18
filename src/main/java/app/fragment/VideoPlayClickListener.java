/*
 * Handles taps from the recent-videos list. A row tap makes RecentVideoFragment.visibleVideos the
 * playlist, opens the player at that row and records the file name in the stored name list the
 * first time. A selection tap fills MainActivity's detail panel and slides it up.
 */
package app.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import app.adapter.RecentVideoAdapter;
import app.cache.AppState;
import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;
import util.prefs.PrefHelper;

/**
 * Handles row taps and menu taps for RecentVideoFragment, playing from visibleVideos.
 */
public class VideoPlayClickListener implements RecentVideoAdapter.OnVideoClickListener {

    public final RecentVideoFragment fragment;

    public VideoPlayClickListener(RecentVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {

        AppState.playlist = RecentVideoFragment.visibleVideos;
        String path = RecentVideoFragment.visibleVideos.get(position).path;
        AppState.playlistSize = AppState.playlist.size();
        AppState.currentIndex = position;

        Intent intent = new Intent(fragment.getActivity(), VideoExoPlayActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a player already at the top of the task and closes
        // activities above an existing one, instead of stacking a second player.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        fragment.startActivity(intent);


        // First play of this file: remember its name
        if (!RecentVideoFragment.nameList.contains(RecentVideoFragment.visibleVideos.get(position).fileName)) {
            RecentVideoFragment.nameList.add(RecentVideoFragment.nameList.size(), RecentVideoFragment.visibleVideos.get(position).fileName);
            PrefHelper.saveNames(fragment.getContext(), RecentVideoFragment.nameList);
            Log.e(RecentVideoFragment.TAG, "nameListrrrrrNew : " + RecentVideoFragment.nameList.size());
            // Only the name list is reloaded from preferences and the adapter redrawn; the video
            // list itself is not reloaded here.
            RecentVideoFragment.nameList = PrefHelper.loadNames(fragment.getActivity());
            RecentVideoFragment.adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onItemSelect(int position) {


        MainActivity.selectedPosition = position;
        MainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
        // The panel shows the item's title, not its file name.
        MainActivity.videoTitleText.setText(RecentVideoFragment.visibleVideos.get(position).title);
        MainActivity.currentVideoPath = RecentVideoFragment.visibleVideos.get(position).path;
        final View detailLayout = MainActivity.detailLayout;
        detailLayout.setVisibility(View.VISIBLE);
        // The same slide-up as the local list: one panel height to zero in 400 ms, kept at the end
        // position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, detailLayout.getHeight(), 0);
        animation.setDuration(400);
        animation.setFillAfter(true);
        detailLayout.startAnimation(animation);
    }
}
