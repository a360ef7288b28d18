/*
 * Binds video rows from displayedVideos, loading each thumbnail with Glide from the file path and
 * labelling the row with a trimmed file name, duration and size. allVideos and displayedVideos
 * start as one list; the Filter from getFilter swaps displayedVideos and calls
 * notifyDataSetChanged, while allVideos stays the source. Each bind also reads the selection list
 * and the viewed-name list, so a caller that changes them must trigger a rebind to see it. Taps
 * are passed by row position to the OnVideoClickListener held in the public listener field.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.bumptech.glide.Glide;

import app.cache.AppState;
import app.cache.PlaybackState;
import app.video.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import com.thekhaeng.pushdownanim.PushDownAnim;

/**
 * Shows video rows from allVideos. displayedVideos is the subset on screen, and RecentVideoFilter
 * replaces it. The selection and viewed-path lists are read on every bind.
 */
public class RecentVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Default for viewType, which getItemViewType returns for every position; onCreateViewHolder
     * does not use it and picks the layout from PlaybackState.gridView instead.
     */
    private static final int VIEW_TYPE_LIST = 0;
    public Context context;
    public int viewType = VIEW_TYPE_LIST;
    /**
     * Source list that the filter searches, and the list it restores when the query is empty.
     */
    public ArrayList<VideoItem> allVideos;
    /**
     * getItemCount and every bind index into this list, so it may only be swapped together with
     * notifyDataSetChanged, as the filter does.
     */
    public ArrayList<VideoItem> displayedVideos;
    /**
     * A row counts as checked when this list contains its item by equals; checked rows get the
     * check layout and the highlight colour.
     */
    public ArrayList<VideoItem> selectedVideos;
    public OnVideoClickListener listener;
    /**
     * Compared with VideoItem.fileName, not with a full path.
     */
    public ArrayList<String> viewedPaths;

    /**
     * Caches the row's views once per inflation; both row layouts need all eight ids, because
     * every bind uses every field.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView imageThumb;
        public TextView sizeText;
        public TextView durationText;
        public ImageView menuButton;
        public RelativeLayout checkLayout;
        public RelativeLayout selectLayout;
        public TextView newLabel;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.imgVideo);
            menuButton = itemView.findViewById(R.id.btnMenuDot);
            nameText = itemView.findViewById(R.id.txtVideoName);
            durationText = itemView.findViewById(R.id.txtDuration);
            newLabel = itemView.findViewById(R.id.txtNew);
            sizeText = itemView.findViewById(R.id.txtVideoSize);
            selectLayout = itemView.findViewById(R.id.rlselect);
            checkLayout = itemView.findViewById(R.id.layoutSelect);

        }
    }
    /**
     * All three lists are kept by reference, so displayedVideos is the same object as allVideos
     * until a filter runs, and the caller's later edits show on the next bind.
     */
    public RecentVideoAdapter(Context context, ArrayList<VideoItem> videos, ArrayList<VideoItem> mSelectedVideos, ArrayList<String> viewedPaths) {
        allVideos = videos;
        displayedVideos = videos;
        this.viewedPaths = viewedPaths;
        this.context = context;
        selectedVideos = mSelectedVideos;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The row layout depends on PlaybackState.gridView when the holder is created: false gives
        // the list row, true the grid row. Holders that already exist keep their layout until they
        // are recreated.
        if (!PlaybackState.gridView) {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allvideo_list, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allvideo_list_gridlist, parent, false);
        }
        return new VideoViewHolder(itemView);
    }
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // Every bind points AppState.currentList at the shown list, so code that reads it
            // follows the latest filter result.
            AppState.currentList = displayedVideos;
            // Load the video thumbnail
            Glide.with(context)
                    .load(displayedVideos.get(position).path)
                    .centerCrop()
                    .into(videoHolder.imageThumb);
            videoHolder.durationText.setText(displayedVideos.get(position).duration);
            videoHolder.sizeText.setText(displayedVideos.get(position).size);

            // A file named exactly "0" is labelled "Internal Storage" instead of by its name.
            if (new File(displayedVideos.get(position).path).getName().equals("0")){
                videoHolder.nameText.setText("Internal Storage");
            }
            else
            {
                // The label is the file name up to its first dot, e.g. "clip.part1.mp4" shows
                // "clip"; a name without a dot is shown whole.
                String name = new File(displayedVideos.get(position).path).getName();
                int dot = name.indexOf(".");
                name = dot < 0 ? name : name.substring(0, dot);
                videoHolder.nameText.setText(name);
            }

            Log.e("HomeMultiSelectAdapter", "containscontains : " + selectedVideos);
            // Both branches set the state because holders are recycled; without the else branch a
            // reused holder would keep the previous row's tick and highlight.
            if (selectedVideos.contains(displayedVideos.get(position))) {
                videoHolder.checkLayout.setVisibility(View.VISIBLE);
                videoHolder.selectLayout.setBackgroundColor(context.getResources().getColor(R.color.test));
            } else {
                videoHolder.checkLayout.setVisibility(View.GONE);
                videoHolder.selectLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }

            // position is captured at bind time, while listener is read only when the button is
            // tapped, so the field can be assigned after the adapter is built.
            videoHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelect(position);

                }
            });

            // The whole row gets a press animation and reports onItemClick, while the menu button
            // reports onItemSelect for the same position.
            PushDownAnim.setPushDownAnimTo(videoHolder.itemView)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(position);
                        }
                    });

            // The "new" label is hidden when viewedPaths contains the item's file name.
            if (viewedPaths.contains(displayedVideos.get(position).fileName)) {
                videoHolder.newLabel.setVisibility(View.GONE);
            } else {
                videoHolder.newLabel.setVisibility(View.VISIBLE);
            }
        } catch (IllegalArgumentException e) {
            // The exception is only printed; views set before it keep their new values, and later
            // ones keep whatever the recycled holder showed before.
            e.printStackTrace();
        }
    }

    /**
     * onItemClick is called for a tap on the row and onItemSelect for the menu button.
     */
    public interface OnVideoClickListener {
        void onItemClick(int position);
        void onItemSelect(int position);
    }


    @Override
    public int getItemCount() {
        return displayedVideos.size();
    }

    /**
     * Each call builds a new filter tied to this adapter; its results replace displayedVideos on
     * the main thread.
     */
    @Override
    public Filter getFilter() {
        return new RecentVideoFilter(this);
    }
}
