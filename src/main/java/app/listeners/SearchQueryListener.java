/*
 * Filters the current tab's list as the search text changes. Tab 0 uses a video filter, tab 1 a
 * folder filter and tab 2 a recent-video filter, each wrapping that fragment's static adapter. The
 * query is lowercased before filtering.
 */
package app.listeners;

import android.widget.Filter;

import androidx.appcompat.widget.SearchView;

import com.brimeren.videoplayer.activity.MainActivity;

import app.adapter.FolderListAdapter;
import app.adapter.VideoListAdapter;
import app.adapter.RecentVideoAdapter;
import app.fragment.FolderFragment;
import app.fragment.LocalVideoFragment;
import app.fragment.RecentVideoFragment;

public class SearchQueryListener implements  SearchView.OnQueryTextListener{

    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The raw query is kept on the activity before any check, even when no filter runs.
        activity.defaultText = query;
        Filter filter = null;
        if (activity.currentTab == 0) {
            // With no adapter yet, or with an unknown tab, the change is still reported as handled
            // and nothing is filtered.
            if (LocalVideoFragment.adapter == null)
                return true;
            filter = new VideoListAdapter.VideoFilter(
                    LocalVideoFragment.adapter);
        } else if (activity.currentTab == 1) {
            if (FolderFragment.folderAdapter == null)
                return true;
            filter = new FolderListAdapter.FolderFilter(
                    FolderFragment.folderAdapter);
        } else if (activity.currentTab == 2) {
            if (RecentVideoFragment.adapter == null)
                return true;
            filter = new app.adapter.RecentVideoFilter(
                    RecentVideoFragment.adapter);
        } else {
            return true;
        }
        // Lowercasing here means each filter receives text in one case only.
        filter.filter(activity.defaultText.toLowerCase());

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false on submit leaves the SearchView's default submit handling in place.
        return false;
    }
}
