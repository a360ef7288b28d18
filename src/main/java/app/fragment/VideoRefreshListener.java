/*
 * Swipe-to-refresh handler for LocalVideoFragment: it empties the static videoList, calls
 * loadVideos with the fragment's context, notifies the static adapter and then stops the spinner,
 * in that order.
 */
package app.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LocalVideoFragment videoFragment;

    public VideoRefreshListener(LocalVideoFragment localVideoFragment) {
        this.videoFragment = localVideoFragment;
    }

    @Override
    public void onRefresh() {
        LocalVideoFragment.videoList.clear();
        LocalVideoFragment.loadVideos(this.videoFragment.getContext());
        LocalVideoFragment.adapter.notifyDataSetChanged();
        LocalVideoFragment.refreshLayout.setRefreshing(false);
    }
}
