/*
 * Reloads RecentVideoFragment's videos on a swipe-to-refresh by clearing its static allVideos
 * list, calling loadVideos, redrawing the adapter and stopping the spinner.
 */
package app.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RecentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final RecentVideoFragment fragment;

    public RecentRefreshListener(RecentVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        RecentVideoFragment.allVideos.clear();
        RecentVideoFragment.loadVideos(fragment.getContext());
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshLayout.setRefreshing(false);
    }
}
