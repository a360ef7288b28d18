/*
 * Lists the device's videos. loadVideos queries MediaStore for each video's path and duration,
 * builds a VideoItem per row with a display title, formatted duration and size, sorts the list by
 * PlaybackState.sortOrder and shows it in a one- or two-column RecyclerView. Every field is
 * static, so the listener classes and MainActivity read and change the same list, selection, views
 * and adapter. onCreateView binds the views before the first load, because loadVideos needs
 * recyclerView and noVideoView and the selection methods need adapter. Played file names are kept
 * in savedNames and stored through PrefHelper.
 */
package app.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;

import app.adapter.VideoListAdapter;
import app.cache.AppState;
import app.cache.PlaybackState;
import app.video.model.VideoItem;
import app.video.touch.RecyclerItemTouchListener;
import util.prefs.PrefHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class LocalVideoFragment extends Fragment {

    /**
     * Bound in onCreateView; loadVideos gives it a new layout manager on each load, and
     * VideoItemListener scrolls it.
     */
    public static RecyclerView recyclerView;
    public static String tag = LocalVideoFragment.class.getSimpleName();

    /**
     * Shown by loadVideos when the query yields no videos, hidden otherwise.
     */
    public static RelativeLayout noVideoView;

    /**
     * Its spinner is stopped by setUserVisibleHint after a reload.
     */
    public static SwipeRefreshLayout refreshLayout;
    /**
     * Refilled in place by loadVideos (cleared, then added to), so AppState.allVideos and
     * AppState.playlist, which hold this same list after a load, see the new contents without
     * being reassigned.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Items marked in multi-select; resetSelection and toggleSelection replace it with a new list,
     * which refreshAdapter then hands to the adapter.
     */
    public static ArrayList<VideoItem> selectedVideos = new ArrayList<VideoItem>();
    /**
     * Set by the first long press; while it is set, a plain tap toggles the row through
     * VideoTouchTapListener.
     */
    public static boolean selectionActive = false;
    /**
     * toggleSelection does nothing while this is false; it is cleared again when the selection
     * empties or resetSelection runs.
     */
    public static boolean selectionMode = false;
    /**
     * File names stored through PrefHelper; onCreateView replaces it with the stored list, and
     * VideoItemListener appends a name on a file's first play.
     */
    public static ArrayList<String> savedNames = new ArrayList<>();
    public static Cursor cursor;
    public static VideoListAdapter adapter;

    /**
     * Rebuilds videoList from MediaStore, then updates the layout manager, the empty view, the
     * stored names and the resume card. It touches views directly, so it needs onCreateView to
     * have run and must be called on the main thread.
     */
    public static void loadVideos(Context context) {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        cursor = cr.query(uri, projection, null, null, null);
        videoList.clear();

        while (cursor.moveToNext()) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

            String data = cursor.getString(dataColumn);
            Log.d("pathofpath", String.valueOf(cursor));
            VideoItem item = new VideoItem();

            File file = new File(data);
            // fileName keeps the whole last path segment with its extension, which is what the
            // stored name lists hold.
            item.fileName = file.getName();
            // A name of exactly "0" is shown as Internal Storage. Any other title is cut at the
            // first dot, e.g. "clip.part1.mp4" becomes "clip"; a name without a dot stays whole.
            int dot = file.getName().indexOf(".");
            item.title = file.getName().equals("0") ? "Internal Storage" : dot < 0 ? file.getName() : file.getName().substring(0, dot);
            item.path = data;

            Long duration;
            try {
                // Long.valueOf throws NumberFormatException, a subclass of
                // IllegalArgumentException, for a null or non-numeric string, so such rows get 0
                // ms and show 00:00.
                duration = Long.valueOf(cursor.getString(durationColumn));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                duration = Long.valueOf(0);
            }
            // One hour or more gives hh:mm:ss, otherwise mm:ss. For 3,725,000 ms: 1 hour, 62 - 60
            // = 2 minutes, 3725 - 3720 = 5 seconds, so 01:02:05; 59,999 ms gives 00:59 because
            // leftover milliseconds are dropped.
            if (TimeUnit.MILLISECONDS.toHours(duration) > 0) {
                item.duration = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(duration),
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            } else {
                item.duration = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            }
            long size = file.length();
            // digitGroups is the whole part of log base 1024 of the size and picks the unit. For
            // 1,536,000 bytes it is 2, and 1,536,000 / 1,048,576 = 1.46 shows as 1.5 MB; 500 bytes
            // show 500 B. A size of 0, which File.length also gives for a missing file, skips the
            // logarithm and shows 0 with no unit.
            if (size > 0) {
                String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
                int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
                item.size = new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, digitGroups)) + " " + units[digitGroups];
            } else {
                item.size = "0";
            }
            item.sizeBytes = String.valueOf(size);
            item.durationMillis = duration;
            Long.valueOf(file.lastModified());

            videoList.add(item);
        }
        cursor.close();
        // Sort order: 0/1 title, 2/3 size, 4/5 last modified (ascending/descending)
        Collections.sort(videoList, new Comparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                VideoItem item1;
                VideoItem item2;
                long lastModified;
                long lastModified2;
                VideoItem item3 = (VideoItem) obj;
                VideoItem item4 = (VideoItem) obj2;
                // The mode is read from PlaybackState.sortOrder on every comparison. Values
                // outside 0 to 5 compare equal, and the stable sort then keeps query order.
                int sort = PlaybackState.sortOrder;
                if (sort == 0) {
                    return item3.title.compareToIgnoreCase(item4.title);
                } else if (sort == 1) {
                    return item4.title.compareToIgnoreCase(item3.title);
                }
                else if (sort == 2) {
                    // Sizes are compared in whole thousands of bytes, so 1,500 and 1,999 bytes
                    // both become 1, compare equal and keep their query order.
                    return Integer.valueOf((int) (Long.parseLong(item3.sizeBytes) / 1000))
                            .compareTo(Integer.valueOf((int) (Long.parseLong(item4.sizeBytes) / 1000)));
                } else if (sort == 3) {
                    return Integer.valueOf((int) (Long.parseLong(item4.sizeBytes) / 1000))
                            .compareTo(Integer.valueOf((int) (Long.parseLong(item3.sizeBytes) / 1000)));
                } else if (sort == 4) {
                    // Modes 4 and 5 read each file's modification time from disk on every
                    // comparison; mode 5 swaps the two times so newer files come first.
                    item1 = item3;
                    lastModified = new File(item1.path).lastModified();
                    item2 = item4;
                    lastModified2 = new File(item2.path).lastModified();
                } else if (sort != 5) {
                    return 0;
                } else {
                    item2 = item4;
                    lastModified = new File(item2.path).lastModified();
                    item1 = item3;
                    lastModified2 = new File(item1.path).lastModified();
                }

                return Long.compare(lastModified, lastModified2);
            }
        });
        AppState.allVideos = videoList;
        RecyclerView.LayoutManager manager;
        // PlaybackState.gridView selects a two-column grid, otherwise a single column. The manager
        // is replaced on every load.
        if (PlaybackState.gridView) {
            manager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        } else {
            manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(manager);
        // AppState.playlist and allVideos are the same instance as videoList, so any later
        // clear() empties them too.
        AppState.playlist = videoList;
        if (videoList.size() == 0) {
            noVideoView.setVisibility(View.VISIBLE);
        } else {
            noVideoView.setVisibility(View.GONE);
        }
        // When PlaybackState.namesSaved is set (onCreateView sets it when stored names exist), the
        // names are only published. Otherwise every current file name is stored.
        if (PlaybackState.namesSaved) {
            AppState.playedNames = savedNames;
        }else
        {
            savedNames.clear();
            for (int i = 0; i < videoList.size(); i++)
            {
                savedNames.add(videoList.get(i).fileName);
            }
            PrefHelper.saveNames(context, savedNames);
        }
        // With videos present, an empty or absent "videourl" entry in the "my" preferences makes
        // the card INVISIBLE, which keeps its space, and a stored value shows it; with no videos
        // it is GONE.
        if (videoList.size() == 0) {
            MainActivity.resumeCard.setVisibility(View.GONE);
        } else {
            SharedPreferences preference = context.getSharedPreferences("my", Activity.MODE_PRIVATE);
            if (preference.getString("videourl", "").equals("")) {
                MainActivity.resumeCard.setVisibility(View.INVISIBLE);
            } else {
                MainActivity.resumeCard.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Drops each videoList entry whose path equals a selected item's path, then redraws, so items
     * from an older load still match. The parameter hides the static field of the same name. Since
     * AppState.allVideos and playlist hold videoList after a load, the removals show there too.
     */
    public static void removeVideos(ArrayList<VideoItem> selectedVideos) {
        for (int j = 0; j < selectedVideos.size(); j++) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).path.equals(selectedVideos.get(j).path)) {
                    videoList.remove(i);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the static views, restores stored names, loads the videos and wires the listeners; the
     * adapter is built after the first load and given videoList and selectedVideos.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_localvideo, container, false);
        recyclerView = view.findViewById(R.id.recyclerAllVideoList);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        noVideoView = view.findViewById(R.id.noVideoFound);
        try {
            // An empty stored list clears PlaybackState.namesSaved, so the following load stores
            // every current file name; a non-empty one becomes savedNames and
            // AppState.playedNames. A null result throws at size() and is handled like an empty
            // one.
            if (PrefHelper.loadNames(getActivity()).size() == 0) {
                PlaybackState.namesSaved = false;
            } else {
                savedNames.clear();
                savedNames = PrefHelper.loadNames(getActivity());
                PlaybackState.namesSaved = true;
                AppState.playedNames = savedNames;
            }
        } catch (NullPointerException npe) {
            PlaybackState.namesSaved = false;
            npe.printStackTrace();
        }
        // Starts as a new empty list; loadVideos then points it at videoList.
        AppState.playlist = new ArrayList<>();
        loadVideos(getContext());
        refreshLayout.setOnRefreshListener(new VideoRefreshListener(this));
        refreshLayout.setColorSchemeColors(getResources().getColor(
                android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.black));
        adapter = new VideoListAdapter(getActivity(), videoList, selectedVideos);
        recyclerView.setAdapter(adapter);
        // Item and menu taps from the adapter go to VideoItemListener, long presses and selection
        // taps to VideoTouchTapListener, and scrolls to ScrollSlideListener, which slides
        // MainActivity's bottom bar.
        adapter.clickListener = new VideoItemListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), recyclerView,
                new VideoTouchTapListener(this)));
        recyclerView.addOnScrollListener(new ScrollSlideListener(this));
        return view;
    }

    /**
     * Leaves selection mode by restoring the title and toolbar cards, dropping the selection and
     * redrawing. The resume card follows the rules of loadVideos.
     */
    public static void resetSelection(Context context) {
        MainActivity.titleText.setText(context.getResources().getString(R.string.app_name));
        MainActivity.toolLayout.setVisibility(View.GONE);
        MainActivity.backButton.setVisibility(View.GONE);
        MainActivity.whatsappCard.setVisibility(View.VISIBLE);
        MainActivity.resumeCard.setVisibility(videoList.size() == 0 ? View.GONE
                : context.getSharedPreferences("my", Activity.MODE_PRIVATE).getString("videourl", "").equals("") ? View.INVISIBLE : View.VISIBLE);
        selectionMode = false;
        selectionActive = false;
        // A fresh list rather than clear(); refreshAdapter below passes it to the adapter.
        selectedVideos = new ArrayList<VideoItem>();
        refreshAdapter();
    }

    /**
     * While selectionMode is set, adds or removes the item at row idx, updates the action buttons
     * and shows the count, e.g. three marked rows show "Selected 3". Unmarking the last row
     * restores the normal toolbar and ends both selection flags. In every case
     * AppState.selectedItems receives the current list, which is empty after an exit.
     */
    public static void toggleSelection(Context context, int idx) {
        if (selectionMode) {
            if (selectedVideos.contains(videoList.get(idx))) {
                selectedVideos.remove(videoList.get(idx));
            } else {
                selectedVideos.add(videoList.get(idx));
            }

            Log.d("multiselectList :", String.valueOf(selectedVideos));
            updateActionButtons();

            if (selectedVideos.size() > 0) {
                MainActivity.titleText.setText("Selected " + selectedVideos.size());
            } else {
                MainActivity.titleText.setText(context.getResources().getString(R.string.app_name));
                MainActivity.toolLayout.setVisibility(View.GONE);
                MainActivity.backButton.setVisibility(View.GONE);
                MainActivity.whatsappCard.setVisibility(View.VISIBLE);
                selectionActive = false;
                selectedVideos = new ArrayList<VideoItem>();
                refreshAdapter();
                selectionMode = false;
            }
            AppState.selectedItems = selectedVideos;
            refreshAdapter();
        }
    }

    /**
     * Writes the current static lists into the adapter before notifying, because the adapter keeps
     * the old selectedVideos object until this assignment after toggleSelection or resetSelection
     * replace it.
     */
    public static void refreshAdapter() {
        adapter.selectedVideos = selectedVideos;
        adapter.allVideos = videoList;
        adapter.notifyDataSetChanged();
    }


    /**
     * Sets the buttons by selection count: none disables delete, play and rename; exactly one
     * enables all three; two or more enable delete and play but keep rename disabled.
     */
    public static void updateActionButtons() {
        if (selectedVideos.size() == 0) {
            MainActivity.deleteImage.setImageResource(R.drawable.ic_delete_disable);
            MainActivity.deleteImage.setEnabled(false);
            MainActivity.playImage.setImageResource(R.drawable.ic_play_disable);
            MainActivity.playImage.setEnabled(false);
            MainActivity.renameImage.setImageResource(R.drawable.ic_rename_disable);
            MainActivity.renameImage.setEnabled(false);
        } else if (selectedVideos.size() == 1) {
            MainActivity.deleteImage.setImageResource(R.drawable.ic_delete);
            MainActivity.deleteImage.setEnabled(true);
            MainActivity.playImage.setImageResource(R.drawable.play);
            MainActivity.playImage.setEnabled(true);
            MainActivity.renameImage.setImageResource(R.drawable.ic_rename);
            MainActivity.renameImage.setEnabled(true);
        } else {
            MainActivity.deleteImage.setImageResource(R.drawable.ic_delete);
            MainActivity.deleteImage.setEnabled(true);
            MainActivity.playImage.setImageResource(R.drawable.play);
            MainActivity.playImage.setEnabled(true);
            MainActivity.renameImage.setImageResource(R.drawable.ic_rename_disable);
            MainActivity.renameImage.setEnabled(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the visible-hint reload at creation, which comes before onCreateView.
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, clears and reloads the list, redraws and stops the refresh spinner.
        // While recyclerView, adapter or refreshLayout are still unset these calls throw
        // NullPointerException, which is caught and printed so the hint call still returns.
        if (isVisibleToUser) {
            try {
                videoList.clear();
                loadVideos(getActivity());
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }
}
