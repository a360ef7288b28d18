package app.adapter;

import android.widget.Filter;

import app.cache.AppState;
import app.fragment.RecentVideoFragment;
import app.video.model.VideoItem;

import java.util.ArrayList;

/**
 * Filters the adapter's videos by a case-insensitive substring of the title.
 */
public class RecentVideoFilter extends Filter {
    private final RecentVideoAdapter adapter;

    public RecentVideoFilter(RecentVideoAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        ArrayList<VideoItem> filteredList = new ArrayList<>();
        String filterString = charSequence.toString().toLowerCase();
        // This runs on a worker thread, so the displayed list changes only in publishResults.
        FilterResults results = new FilterResults();

        // An empty query restores the full list instance itself, not a copy.
        if (filterString.isEmpty()) {
            // The result is the original list if there is no filter
            results.values = adapter.allVideos;
        } else {
            for (VideoItem video : adapter.allVideos) {
                // Both sides are lowercased, so "Cat" matches "My cat video".
                if (video.title.toLowerCase().contains(filterString) ||
                        video.title.toLowerCase().contains(filterString) ||
                        video.title.toLowerCase().contains(filterString)) {
                    filteredList.add(video);
                }
            }

            results.values = filteredList;
        }
        return results;
    }


    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        adapter.displayedVideos = (ArrayList<VideoItem>) filterResults.values;

        // The filtered list is shared with AppState.currentList and
        // RecentVideoFragment.visibleVideos, so both follow the search.
        AppState.currentList = adapter.displayedVideos;
        RecentVideoFragment.visibleVideos=adapter.displayedVideos;
        adapter.notifyDataSetChanged();
    }
}
