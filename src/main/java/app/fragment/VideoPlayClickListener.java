package app.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import app.adapter.VideoListAdapter2;
import app.cache.AppState;
import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;
import util.prefs.PrefHelper;

/**
 * Handles row taps and menu taps for VideoListFragment, playing from visibleVideos.
 */
public class VideoPlayClickListener implements VideoListAdapter2.OnVideoClickListener {

    public final VideoListFragment fragment;

    public VideoPlayClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {

        // AppState is set before the player starts, since the intent carries no extras.
        AppState.videoList = VideoListFragment.visibleVideos;
        String path = VideoListFragment.visibleVideos.get(position).path;
        AppState.playlistSize = AppState.videoList.size();
        AppState.playPosition = position;

        Intent intent = new Intent(fragment.getActivity(), VideoExoPlayActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a player already in the task via onNewIntent instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        fragment.startActivity(intent);


        // First play of this file: remember its name
        if (!VideoListFragment.excludedNames.contains(VideoListFragment.visibleVideos.get(position).fileName)) {
            // Appends the name, persists it, then reloads so the static holds the stored copy.
            // Unlike the local list, only a redraw follows, with no requery.
            VideoListFragment.excludedNames.add(VideoListFragment.excludedNames.size(), VideoListFragment.visibleVideos.get(position).fileName);
            PrefHelper.saveNames(fragment.getContext(), VideoListFragment.excludedNames);
            Log.e(VideoListFragment.TAG, "nameListrrrrrNew : " + VideoListFragment.excludedNames.size());
            VideoListFragment.excludedNames = PrefHelper.loadNames(fragment.getActivity());
            VideoListFragment.adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onItemSelect(int position) {


        // Records the selection in MainActivity statics. The title shown is the item title, not
        // the file name, then detailLayout slides up from its own height over 400 ms.
        MainActivity.selectedPosition = position;
        MainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
        MainActivity.videoTitleText.setText(VideoListFragment.visibleVideos.get(position).title);
        MainActivity.currentVideoPath = VideoListFragment.visibleVideos.get(position).path;
        final View detailLayout = MainActivity.detailLayout;
        detailLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, detailLayout.getHeight(), 0);
        animation.setDuration(400);
        animation.setFillAfter(true);
        detailLayout.startAnimation(animation);
    }
}
