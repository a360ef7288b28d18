/*
 * Shows video items as list rows or grid cells with thumbnail, duration, size, name, a selection
 * overlay and a new badge, and filters them by file name. videos is the shown list and allVideos
 * the full one; both start as the same object. VideoFilter searches allVideos off the main thread,
 * then publishResults sets videos and also hands the result to LocalVideoFragment.videoList and
 * AppState.playlist so other screens index the same list. Row taps and menu taps are passed to
 * clickListener by position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.bumptech.glide.Glide;

import app.cache.AppState;
import app.cache.PlaybackState;
import app.fragment.LocalVideoFragment;
import app.video.model.VideoItem;
import util.prefs.PrefHelper;

import java.io.File;
import java.util.ArrayList;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {
    /**
     * selectedVideos is owned by the caller; bind checks it with contains, which relies on
     * VideoItem equality, to decide whether to draw the selection overlay.
     */
    public ArrayList<VideoItem> videos, allVideos, selectedVideos;
    public Context context;
    /**
     * Returned for every position, so all rows share one view type; onCreateViewHolder does not
     * use it and picks the layout from PlaybackState.gridView.
     */
    public int viewType = 0;
    public VideoActionListener clickListener;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos, ArrayList<VideoItem> selectedVideos) {
        this.videos = videos;
        this.allVideos = videos;
        this.context = context;
        this.selectedVideos = selectedVideos;
    }

    @Override
    public Filter getFilter() {
        return new VideoFilter(this);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public static class VideoFilter extends Filter {
        public final VideoListAdapter adapter;

        public VideoFilter(VideoListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Each file name is lowercased and the search text is used as given, so the search
            // "trip" keeps "Trip.mp4" because "trip.mp4" contains it.
            String search = constraint.toString();
            // This runs on a worker thread, so the list the adapter shows changes only in
            // publishResults.
            FilterResults results = new FilterResults();
            if (search.isEmpty()) {
                // An empty search returns allVideos itself, so clearing the search restores the
                // original list object.
                results.values = adapter.allVideos;
            } else {
                ArrayList<VideoItem> foundVideos = new ArrayList<>();
                for (VideoItem video : adapter.allVideos) {
                    if (video.fileName.toLowerCase().contains(search) ||
                            video.fileName.toLowerCase().contains(search) ||
                            video.fileName.toLowerCase().contains(search)) {
                        foundVideos.add(video);
                    }
                }
                results.values = foundVideos;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<VideoItem> foundVideos = (ArrayList<VideoItem>) results.values;
            // After this, videos, LocalVideoFragment.videoList and AppState.playlist all refer to
            // the same result list.
            adapter.videos = foundVideos;
            LocalVideoFragment.videoList = foundVideos;
            AppState.playlist = foundVideos;
            adapter.notifyDataSetChanged();
        }
    }

    public interface VideoActionListener {
        void onItemClick(int position);

        void onMenuClick(int position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout follows PlaybackState.gridView: false gives the list row, true the grid
        // cell.
        View view;
        if (!PlaybackState.gridView) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allvideo_list, parent, false);
            return new VideoViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allvideo_list_gridlist, parent, false);
        return new VideoViewHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any RuntimeException while binding, such as an index out of range, is printed and the
        // row keeps whatever was set before it.
        try {
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // This is refreshed on every bind so AppState.playlist matches the list currently
            // shown.
            AppState.playlist = this.videos;
            // load the video thumbnail
            Glide.with(this.context).load(this.videos.get(position).path).centerCrop().into(videoHolder.thumbnail);
            videoHolder.durationText.setText(this.videos.get(position).duration);
            videoHolder.sizeText.setText(this.videos.get(position).size);

            // A fileName of "0" is shown as "Internal Storage"; any other name is taken from the
            // path's file name, not from fileName.
            if (this.videos.get(position).fileName.equals("0")) {
                videoHolder.nameText.setText("Internal Storage");
            } else {
                // The name is cut at the first dot, so "clip.v2.mp4" gives "clip". A name without
                // a dot is shown whole.
                String videoName = new File(this.videos.get(position).path).getName();
                int dot = videoName.indexOf(".");
                videoName = dot < 0 ? videoName : videoName.substring(0, dot);
                videoHolder.nameText.setText(videoName);
            }

            if (selectedVideos.contains(this.videos.get(position))) {
                videoHolder.selectLayout.setVisibility(View.VISIBLE);
                videoHolder.selectBackground.setBackgroundColor(this.context.getResources().getColor(R.color.test));
            } else {
                videoHolder.selectLayout.setVisibility(View.GONE);
                videoHolder.selectBackground.setBackgroundColor(Color.parseColor("#00000000"));
            }

            // The saved names are loaded from PrefHelper on every bind; a fileName found there
            // hides the new badge, and any other fileName shows it.
            if (PrefHelper.loadNames(this.context).contains(this.videos.get(position).fileName)) {
                videoHolder.newBadge.setVisibility(View.GONE);
            } else {
                videoHolder.newBadge.setVisibility(View.VISIBLE);
            }

            videoHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A NullPointerException here, for example when clickListener is unset, is
                    // printed rather than thrown.
                    try {
                        clickListener.onMenuClick(position);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            PushDownAnim.setPushDownAnimTo(videoHolder.itemView).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The row click calls clickListener directly, so it must be set before a row
                    // is tapped.
                    VideoListAdapter.this.clickListener.onItemClick(position);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView durationText, newBadge, nameText, sizeText;
        public ImageView menuButton, thumbnail;
        public RelativeLayout selectBackground, selectLayout;

        /**
         * Both the list and the grid layout use this holder, so each of them must contain every id
         * looked up here.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgVideo);
            this.menuButton = (ImageView) itemView.findViewById(R.id.btnMenuDot);
            this.nameText = (TextView) itemView.findViewById(R.id.txtVideoName);
            this.durationText = (TextView) itemView.findViewById(R.id.txtDuration);
            this.newBadge = (TextView) itemView.findViewById(R.id.txtNew);
            this.sizeText = (TextView) itemView.findViewById(R.id.txtVideoSize);
            this.selectBackground = (RelativeLayout) itemView.findViewById(R.id.rlselect);
            this.selectLayout = (RelativeLayout) itemView.findViewById(R.id.layoutSelect);
        }
    }
}
