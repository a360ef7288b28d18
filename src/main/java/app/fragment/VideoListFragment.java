/*
 * Shows the videos of one folder as a vertical list or a two-column grid and manages
 * multi-selection of them. The list, selection, adapter, folder path and title and mode flags are
 * static, so MainActivity's toolbar views and the handler classes created here all share them.
 * loadVideos rebuilds videoList from a MediaStore query, keeping only files in currentFolderDir,
 * and sorts it by PlaybackState.sortOrder. onCreateView reads the folder arguments, loads the list
 * and then wires the adapter and touch handlers. Selection changes go through toggleSelection, and
 * resetSelection ends selection mode.
 */
package app.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;

import app.adapter.VideoListAdapter;
import app.cache.AppState;
import app.cache.PlaybackState;
import app.video.model.VideoItem;
import app.video.touch.RecyclerItemTouchListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class VideoListFragment extends Fragment {


    public String tag = VideoListFragment.class.getSimpleName();
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so each new onCreateView replaces the view and adapter that every other caller sees.
     */
    public static RecyclerView videoRecyclerView;
    public static VideoListAdapter videoAdapter;
    /**
     * toggleSelection does nothing unless multiSelectMode is set; resetSelection clears both
     * flags, and deselecting the last item also clears them.
     */
    public static boolean multiSelectMode = false;
    public static boolean selectionActive = false;
    public static String currentFolderTitle = "";
    public static String currentFolderDir = "";
    public static Cursor cursor;
    /**
     * The adapter receives this same list object, so loadVideos and removeVideos change it in
     * place and only a notify is needed to redraw.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
    /**
     * Replaced by a new list rather than cleared in resetSelection and toggleSelection, so
     * refreshAdapter has to hand the new object to the adapter.
     */
    public static ArrayList<VideoItem> selectedVideos = new ArrayList<VideoItem>();
    public AdView adView;

    /**
     * Fills videoList from scratch with the existing files whose parent directory equals
     * currentFolderDir, then sorts them by PlaybackState.sortOrder.
     */
    public static void loadVideos(Context context) {
        final String[] projection;
        projection = new String[]{
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // Only the path and duration columns are read, with no filter or sort, so every external
        // video row is read and filtering happens below in Java.
        cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        // Clearing first means repeated calls from refresh or visibility changes rebuild the list
        // rather than appending duplicates.
        videoList.clear();

        while (cursor.moveToNext()) {
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

            String path = cursor.getString(dataColumnIndex);
            Log.d("vidpath", path);

            VideoItem item = new VideoItem();
            File file = new File(path);
            item.fileName = file.getName();
            String displayName;
            // The text before the first dot becomes the name, so "clip.v2.mp4" shows as "clip"; a
            // name without a dot stays whole.
            int dot = file.getName().indexOf(".");
            // A file named exactly "0" gets the label "Internal Storage" instead of its own name.
            if (file.getName().equals("0")) {
                displayName = "Internal Storage";
            } else {
                displayName = dot < 0 ? file.getName() : file.getName().substring(0, dot);
            }
            item.title = displayName;
            item.path = path;
            Long duration = 0L;
            // A null or non-numeric duration throws NumberFormatException, which is an
            // IllegalArgumentException, so the duration stays 0 and shows as 00:00.
            try {
                duration = Long.valueOf(cursor.getString(durationIndex));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            String vidTime;
            // Hours appear only from one hour up: 3,725,000 ms gives 1 h, 62 − 60 = 2 min, 3725 −
            // 3720 = 5 s, so "01:02:05"; 125,000 ms gives "02:05".
            if (TimeUnit.MILLISECONDS.toHours(duration) > 0) {
                vidTime = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(duration),
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                );

            } else {
                vidTime = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                );
            }
            item.duration = vidTime;
            long bytes = file.length();
            String sizeText;
            // A zero length, which File.length also returns for a missing file, shows as "0" with
            // no unit and keeps log10 away from zero.
            if (bytes <= 0) {
                sizeText = "0";
            } else {
                String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
                // digitGroups is the whole part of log base 1024: 1,572,864 bytes gives 2.06, so
                // 2, then 1,572,864 / 1024² = 1.5, which shows as "1.5 MB".
                int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
                sizeText = new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
            }
            item.size = sizeText;
            // The raw byte count is kept as text so that the size sort can parse it back.
            item.sizeBytes = String.valueOf(bytes);
            item.durationMillis = duration;
            // An item is built for every row but added only if the file exists and its parent path
            // equals currentFolderDir exactly, so files in subfolders are left out.
            if (new File(path).exists()) {
                if (currentFolderDir.equals(new File(path).getParent())) {
                    videoList.add(item);
                }
            }

        }
        cursor.close();
        // Orders 0 and 1 sort by title A–Z and Z–A ignoring case; 2 and 3 sort by size in whole
        // thousands of bytes, so 1,500 and 1,999 bytes tie; 4 and 5 sort by last-modified time,
        // oldest or newest first; any other value returns 0, and since the sort is stable the
        // query order is kept.
        Collections.sort(videoList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                VideoItem f1 = (VideoItem) o1;
                VideoItem f2 = (VideoItem) o2;
                if (PlaybackState.sortOrder == 0) {
                    return f1.title.compareToIgnoreCase(f2.title);
                } else if (PlaybackState.sortOrder == 1) {
                    return f2.title.compareToIgnoreCase(f1.title);
                } else if (PlaybackState.sortOrder == 2) {
                    return ((Integer) (int) (Long.parseLong(f1.sizeBytes) / 1000)).compareTo((int) (Long.parseLong(f2.sizeBytes) / 1000));
                } else if (PlaybackState.sortOrder == 3) {
                    return ((Integer) (int) (Long.parseLong(f2.sizeBytes) / 1000)).compareTo((int) (Long.parseLong(f1.sizeBytes) / 1000));
                } else if (PlaybackState.sortOrder == 4) {
                    return Long.compare(new File(f1.path).lastModified(), new File(f2.path).lastModified());
                } else if (PlaybackState.sortOrder == 5) {
                    return Long.compare(new File(f2.path).lastModified(), new File(f1.path).lastModified());
                } else {
                    return 0;
                }
            }
        });

    }

    /**
     * Matches by path, not by object, then redraws; videoAdapter must already be set by
     * onCreateView. The parameter hides the static field of the same name.
     */
    public static void removeVideos(ArrayList<VideoItem> selectedVideos) {
        for (int i = 0; i < selectedVideos.size(); i++) {
            for (int j = 0; j < videoList.size(); j++) {

                if (videoList.get(j).path.equals(selectedVideos.get(i).path)) {
                    videoList.remove(j);

                }
            }
        }
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_video_list, viewGroup, false);
        swipeRefresh = v.findViewById(R.id.swipeRefreshLayout);
        videoRecyclerView = v.findViewById(R.id.recyclerAllVideoList);
        adView = v.findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();

        // A new ad is requested each time the view is created.
        adView.loadAd(adBuilder.build());
        adView.setAdListener(new AdLoadedListener(this));
        // An empty folderName keeps the previous static folder. Missing arguments or a missing key
        // end in a caught NullPointerException, which also keeps the previous folder.
        try {
            if (!getArguments().getString("folderName").equals("")) {
                currentFolderDir = getArguments().getString("folderName");
                currentFolderTitle = getArguments().getString("folder");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        RecyclerView.LayoutManager layoutManager;
        // The grid or list choice is read only here, so a change to PlaybackState.gridView shows
        // once the view is created again.
        if (!PlaybackState.gridView)
            layoutManager = new
                    LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
        else
            layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        videoRecyclerView.setLayoutManager(layoutManager);
        // Must follow the argument handling, because loadVideos filters by currentFolderDir.
        loadVideos(getActivity());
        swipeRefresh.setOnRefreshListener(new VideoListRefreshListener(VideoListFragment.this));
        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.black));


        // Each view creation makes a new adapter over the shared lists and replaces the static
        // one.
        videoAdapter = new VideoListAdapter(getActivity(), videoList, selectedVideos);
        videoRecyclerView.setAdapter(videoAdapter);
        videoAdapter.clickListener = new VideoActionHandler(this);
        // Row taps and long presses reach VideoTouchHandler through RecyclerItemTouchListener, and
        // MainActivity's select-all image is handled by SelectAllClickListener.
        videoRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(),
                videoRecyclerView, new VideoTouchHandler(this)));
        MainActivity.selectImage.setOnClickListener(new SelectAllClickListener(this));
        return v;
    }


    /**
     * Restores the folder title, hides the tool layout, shows the card again and starts an empty
     * selection.
     */
    public static void resetSelection() {
        MainActivity.titleText.setText(currentFolderTitle);
        MainActivity.toolLayout.setVisibility(View.GONE);
        MainActivity.whatsappCard.setVisibility(View.VISIBLE);
        selectionActive = false;
        multiSelectMode = false;
        selectedVideos = new ArrayList<>();
        refreshAdapter();
    }


    /**
     * Needed after selectedVideos is replaced, because the adapter would otherwise still hold the
     * old list.
     */
    public static void refreshAdapter() {
        videoAdapter.selectedVideos = selectedVideos;
        videoAdapter.allVideos = videoList;
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * position indexes videoList; tapping an item flips whether it is in the selection.
     */
    public void toggleSelection(int position) {
        if (multiSelectMode) {
            if (selectedVideos.contains(videoList.get(position))) {
                selectedVideos.remove(videoList.get(position));
            } else {
                selectedVideos.add(videoList.get(position));
            }
            Log.d("multiselectList :", String.valueOf(selectedVideos));
            // Called before the empty case below, so with no items left it disables every action
            // button.
            updateActionButtons();

            if (selectedVideos.size() > 0) {
                MainActivity.titleText.setText("Selected " + selectedVideos.size());
            } else {
                // After the last item is deselected, the title becomes the app name, not the
                // folder title that resetSelection restores.
                MainActivity.titleText.setText(getActivity().getResources().getString(R.string.app_name));
                MainActivity.toolLayout.setVisibility(View.GONE);
                MainActivity.whatsappCard.setVisibility(View.VISIBLE);
                selectionActive = false;
                selectedVideos = new ArrayList<>();
                refreshAdapter();
                multiSelectMode = false;
            }
            // Publishes the current list object, which is the new empty list after the last item
            // is deselected.
            AppState.selectedItems = selectedVideos;
            refreshAdapter();
        }
    }

    /**
     * No selection disables delete, play and rename; exactly one enables all three; two or more
     * enable delete and play but fall through to the rename lines at the end.
     */
    public final void updateActionButtons() {
        if (selectedVideos.size() == 0) {
            MainActivity.deleteImage.setImageResource(R.drawable.ic_delete_disable);
            MainActivity.deleteImage.setEnabled(false);
            MainActivity.playImage.setImageResource(R.drawable.ic_play_disable);
            MainActivity.playImage.setEnabled(false);
            MainActivity.renameImage.setImageResource(R.drawable.ic_rename_disable);
            MainActivity.renameImage.setEnabled(false);
            return;
        } else if (selectedVideos.size() == 1) {
            MainActivity.deleteImage.setImageResource(R.drawable.ic_delete);
            MainActivity.deleteImage.setEnabled(true);
            MainActivity.playImage.setImageResource(R.drawable.play);
            MainActivity.playImage.setEnabled(true);
            MainActivity.renameImage.setImageResource(R.drawable.ic_rename);
            MainActivity.renameImage.setEnabled(true);
            return;
        } else {
            MainActivity.deleteImage.setImageResource(R.drawable.ic_delete);
            MainActivity.deleteImage.setEnabled(true);
            MainActivity.playImage.setImageResource(R.drawable.play);
            MainActivity.playImage.setEnabled(true);
        }
        // Reached only with two or more items selected.
        MainActivity.renameImage.setImageResource(R.drawable.ic_rename_disable);
        MainActivity.renameImage.setEnabled(false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marking the fragment visible here triggers the reload in setUserVisibleHint before any
        // view exists.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isVisibleToUser) {
            // loadVideos refills the list before the view fields are touched, so a
            // NullPointerException from swipeRefresh or videoAdapter not yet set is caught after
            // the list is already current.
            try {
                videoList.clear();
                loadVideos(getContext());
                videoAdapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // refresh your fragment here
        }
    }
}
