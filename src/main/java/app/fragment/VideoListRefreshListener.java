/*
 * Handles the pull-to-refresh gesture by rebuilding the fragment's videoList, redrawing the
 * adapter and stopping the spinner.
 */
package app.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VideoListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final VideoListFragment fragment;

    public VideoListRefreshListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.videoList.clear();
        fragment.loadVideos(fragment.getContext());
        fragment.videoAdapter.notifyDataSetChanged();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
