/*
 * Swipe-to-refresh handler that reruns FolderFragment.loadFolders, stops the spinner, and then
 * notifies the static folder adapter so the rows match the refilled list.
 */
package app.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FolderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FolderFragment fragment;

    public FolderRefreshListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        FolderFragment.loadFolders(fragment.getActivity());
        fragment.refreshLayout.setRefreshing(false);
        FolderFragment.folderAdapter.notifyDataSetChanged();
    }
}
