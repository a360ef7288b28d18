/*
 * Shows a list of video folders in a RecyclerView and filters it by name. The constructor points
 * both static lists at the given list. FolderFilter builds a match list from allFolders on a
 * worker thread, and publishResults swaps in the result, copies it to FolderFragment.folders and
 * redraws. Because folders and allFolders are static, every instance shares them, so constructing
 * a new adapter replaces the lists for all of them. A row click collapses an open search view,
 * then reports the row's position to folderClickListener, which must be set before a row is
 * tapped.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.PlaybackState;
import app.fragment.FolderFragment;
import app.video.model.VideoFolder;

import java.util.ArrayList;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The list currently on screen; it is either allFolders itself or a filtered list, and the
     * positions passed to folderClickListener index into it.
     */
    public static ArrayList<VideoFolder> folders;
    public static ArrayList<VideoFolder> allFolders;
    public FolderClickListener folderClickListener;

    public interface FolderClickListener {
        void onFolderClick(int i);
    }

    public static class FolderFilter extends Filter {
        public final FolderListAdapter adapter;

        public FolderFilter(FolderListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // The constraint is used as given while each folder name is lowercased before the
            // contains test, so the search "vid" keeps a folder named "MyVideos" because
            // "myvideos" contains it.
            String search = constraint.toString();
            // This runs on a worker thread, so the shown list changes only in publishResults.
            FilterResults results = new FilterResults();
            if (search.isEmpty()) {
                // An empty search hands back allFolders itself, not a copy, so clearing the search
                // restores the full list object.
                results.values = allFolders;
            } else {
                ArrayList<VideoFolder> foundFolders = new ArrayList<>();
                for (VideoFolder folder : allFolders) {
                    if (folder.name.toLowerCase().contains(search) || folder.name.toLowerCase().contains(search) || folder.name.toLowerCase().contains(search)) {
                        foundFolders.add(folder);
                    }
                }
                results.values = foundFolders;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the result becomes the shown list and is shared with
            // FolderFragment so that positions in the fragment match positions in the adapter.
            folders = (ArrayList<VideoFolder>) results.values;
            FolderFragment.folders = folders;
            adapter.notifyDataSetChanged();
        }
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView folderName;
        public TextView videoCount;
        public ImageView thumbnail;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = (TextView) itemView.findViewById(R.id.txtFolderName);
            videoCount = (TextView) itemView.findViewById(R.id.txtVideoFileCount);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgVideo);
        }
    }

    public FolderListAdapter(Context context, ArrayList<VideoFolder> folders) {
        allFolders = folders;
        FolderListAdapter.folders = folders;
    }

    public Filter getFilter() {
        // Each call makes a new FolderFilter bound to this adapter.
        return new FolderFilter(this);
    }

    public int getItemCount() {
        return folders.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The item layout follows PlaybackState.gridView: false gives the list item, true the grid
        // cell.
        if (!PlaybackState.gridView) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_list, parent, false);
            return new FolderViewHolder(itemView);
        }
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_list_grid, parent, false);
        return new FolderViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates FolderViewHolder.
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        // A name of "0" is shown as "Internal Storage". videoCount is shown as the count, so 12 gives
        // "12 Videos".
        if (folders.get(position).name.equals("0")) {
            folderHolder.folderName.setText("Internal Storage");
        } else {
            folderHolder.folderName.setText(folders.get(position).name);
        }
        folderHolder.videoCount.setText(folders.get(position).videoCount + " Videos");
        // PushDownAnim adds its press animation to the row and installs the click handler, which
        // keeps the position from this bind.
        PushDownAnim.setPushDownAnimTo(folderHolder.itemView).setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (!MainActivity.searchView.isIconified()) {
                    MainActivity.searchView.onActionViewCollapsed();
                }
                folderClickListener.onFolderClick(position);
            }
        });
    }
}
