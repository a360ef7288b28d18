/*
 * Lists the device's videos from the media store in a RecyclerView, hides any whose file name is
 * in a saved name list, and drives multi-select through MainActivity's static toolbar views.
 * loadVideos scans every video into allVideos and copies those not in nameList into visibleVideos.
 * It then sorts them by PlaybackState.sortOrder, and either records new names or shares nameList
 * through AppState.playedNames. The lists, flags and adapter are static fields shared with
 * listeners and other classes, so onCreateView must have created the adapter and views before
 * refreshAdapter, removeVideos or toggleSelection run.
 */
package app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import app.cache.AppState;
import app.cache.PlaybackState;
import app.adapter.RecentVideoAdapter;
import app.video.model.VideoItem;
import app.video.touch.RecyclerItemTouchListener;

import util.prefs.PrefHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class RecentVideoFragment extends Fragment {

    public static String TAG = RecentVideoFragment.class.getSimpleName();
    /**
     * Holds the result of the latest media store query; loadVideos closes it after reading every
     * row.
     */
    public static Cursor cursor;

    public static RecyclerView recyclerView;
    public static RelativeLayout noVideoLayout;
    /**
     * Every video from the last scan, filtered or not; cleared at the start of each loadVideos.
     */
    public static ArrayList<VideoItem> allVideos = new ArrayList<>();
    /**
     * The filtered, sorted rows the adapter draws; the adapter receives this same list object, so
     * loadVideos refills it in place.
     */
    public static ArrayList<VideoItem> visibleVideos = new ArrayList<>();
    /**
     * toggleSelection acts only while this is true; exitSelectionMode and deselecting the last
     * video reset it together with selectionActive.
     */
    public static boolean multiselectModeActive = false;

    public static RecentVideoAdapter adapter;

    public SharedPreferences prefPlayUrl;

    public SwipeRefreshLayout refreshLayout;
    public static boolean selectionActive = false;


    /**
     * Replaced with a new list rather than cleared when selection ends, so refreshAdapter must run
     * afterwards to hand the new list to the adapter.
     */
    public static ArrayList<VideoItem> selectedVideos = new ArrayList<VideoItem>();

    /**
     * File names, not paths, that loadVideos hides, so two videos with the same name in different
     * folders are hidden together.
     */
    public static ArrayList<String> nameList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_video, container, false);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = view.findViewById(R.id.noVideoFound);

        recyclerView = view.findViewById(R.id.recyclerAllVideoList);

        // Any NullPointerException from loading the names is printed, and nameList and namesSaved
        // keep their previous values.
        try {
            // An empty saved list sets PlaybackState.namesSaved to false, so loadVideos records every
            // scanned name. Otherwise the saved names are loaded and used to filter the list.
            if (PrefHelper.loadNames(getActivity()).size() == 0) {
                PlaybackState.namesSaved = false;

            } else {
                nameList = PrefHelper.loadNames(getActivity());
                PlaybackState.namesSaved = true;

            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }

        // Opens the same "my" preferences file from which exitSelectionMode reads the saved
        // "videourl".
        prefPlayUrl = getActivity().getSharedPreferences("my", Context.MODE_PRIVATE);
        prefPlayUrl.getString("videourl", "");

        AppState.playlist = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager;
        // When gridView is false the videos show as a single-column list, and when it is true as a
        // two-column grid.
        if (!PlaybackState.gridView) {
            // The layout is chosen only here, so a change to gridView shows on the next
            // onCreateView.
            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 2,GridLayoutManager.VERTICAL,false);
        }
        recyclerView.setLayoutManager(layoutManager);
        // Runs before the adapter is built so that visibleVideos is already filled when it is
        // handed over.
        loadVideos(getContext());
        recyclerView.addOnScrollListener(new RecentScrollListener(RecentVideoFragment.this));
        refreshLayout.setOnRefreshListener(new RecentRefreshListener(this));
        // The adapter is given the visibleVideos and selectedVideos objects themselves, plus a
        // freshly loaded name list.
        adapter = new RecentVideoAdapter(getActivity(), visibleVideos, selectedVideos, PrefHelper.loadNames(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.listener = new VideoPlayClickListener(this);
        refreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.black));

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), recyclerView, new VideoTouchListener(this)));
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marking the fragment visible here triggers a load in setUserVisibleHint before
        // onCreateView has created any views.
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume : onResume : ");

    }

    public static void loadVideos(Context context) {
        // Only path and duration come from the media store; size and modified time are read from
        // the file on disk.
        String[] columns = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
        // No selection and no sort order are passed, so every external video is returned, in no
        // requested order.
        cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

        allVideos.clear();


        while (cursor.moveToNext()) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

            String path = cursor.getString(dataColumn);// Path + VideoName
            VideoItem item = new VideoItem();
            File file = new File(path);
            item.setFileName(file.getName());
            // A file named "0" is shown as "Internal Storage". Any other title is the name up to
            // its first dot, so "a.b.mp4" gives "a"; a name without a dot stays whole.
            int dot = file.getName().indexOf(".");
            String videoName = file.getName().equals("0") ? "Internal Storage" : dot < 0 ? file.getName() : file.getName().substring(0, dot);
            item.setTitle(videoName);
            item.setPath(path);

            // A null or non-numeric duration throws NumberFormatException, a kind of
            // IllegalArgumentException, so the video keeps a duration of 0.
            Long duration = 0l;
            try {
                duration = Long.valueOf(cursor.getString(durationColumn));
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
            String time;
            // Durations of an hour or more show hours. 3725000 ms gives 1 h, 62 - 60 = 2 min and
            // 3725 - 3720 = 5 s, so "01:02:05"; 125000 ms gives "02:05".
            if (TimeUnit.MILLISECONDS.toHours(duration) > 0) {
                time = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(duration),
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes
                                (TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds
                                (TimeUnit.MILLISECONDS.toMinutes(duration)));
            } else {
                time = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes
                                (TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds
                                (TimeUnit.MILLISECONDS.toMinutes(duration)));
            }
            item.setDurationText(time);
            long size = file.length();
            // File.length is 0 for an empty or missing file, which leaves the text as "0" with no
            // unit.
            String sizeText = "0";
            if (size > 0)

            {
                String[] units = new String[] {"B", "KB", "MB", "GB", "TB"};
                // digitGroups is the whole power of 1024 below the size. 1536000 bytes gives 6.19
                // / 3.01 = 2, so MB, and 1536000 / 1048576 = 1.46 prints as "1.5 MB"; 500 bytes
                // gives 0 and "500 B".
                int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
                sizeText = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
            }
            item.setSizeText(sizeText);
            // The raw byte count is kept as a string for the size sort.
            item.setSizeBytes(String.valueOf(size));
            file.lastModified();
            item.setDurationMs(duration);
            allVideos.add(item);
        }
        cursor.close();
        visibleVideos.clear();

        // Filtering is by file name against nameList as it stands before this scan adds any new
        // names.
        for (int k = 0; k < allVideos.size(); k++) {
            if (!nameList.contains(allVideos.get(k).getFileName())) {
                visibleVideos.add(allVideos.get(k));
            }
        }
        // PlaybackState.sortOrder picks the order: 0 sorts by title A to Z and 1 by title Z to A.
        // 2 and 3 sort by size up and down, and 4 and 5 by modified time, oldest first and newest
        // first. Any other value keeps the scanned order.
        Collections.sort(visibleVideos, new Comparator<VideoItem>() {

            @Override
            public int compare(VideoItem item1, VideoItem item2) {
                if (PlaybackState.sortOrder == 0) {
                    return item1.getTitle().compareToIgnoreCase(item2.getTitle());
                } else if (PlaybackState.sortOrder == 1) {
                    return item2.getTitle().compareToIgnoreCase(item1.getTitle());

                } else if (PlaybackState.sortOrder == 2) {
                    // Sizes are compared in whole thousands of bytes, so 1500 and 1999 bytes both
                    // become 1 and count as equal.
                    return Integer.valueOf((int) (Long.parseLong(item1.getSizeBytes()) / 1000))
                            .compareTo(Integer.valueOf((int) (Long.parseLong(item2.getSizeBytes()) / 1000)));
                } else if (PlaybackState.sortOrder == 3) {
                    return Integer.valueOf((int) (Long.parseLong(item2.getSizeBytes()) / 1000))
                            .compareTo(Integer.valueOf((int) (Long.parseLong(item1.getSizeBytes()) / 1000)));
                } else if (PlaybackState.sortOrder == 4) {
                    // Modified times are read from disk on each comparison, and a missing file
                    // reads as 0.
                    return Long.compare(new File(item1.getPath()).lastModified(), new File(item2.getPath()).lastModified());
                } else if (PlaybackState.sortOrder == 5) {
                    return Long.compare(new File(item2.getPath()).lastModified(), new File(item1.getPath()).lastModified());
                }
                return 0;
            }
        });

        // The no-video layout is shown only when the filter leaves nothing to display.
        if (visibleVideos.size() == 0) {
            noVideoLayout.setVisibility(View.VISIBLE);

        } else {
            noVideoLayout.setVisibility(View.GONE);

        }

        // When namesSaved is false, every scanned name not yet listed is appended and saved, so those
        // videos are hidden on the next load. Otherwise the current list is shared through
        // AppState.playedNames.
        if (!PlaybackState.namesSaved) {
            for (int j = 0; j < allVideos.size(); j++) {
                if (!nameList.contains(allVideos.get(j).getFileName())) {
                    nameList.add(allVideos.get(j).getFileName());
                }
            }
            PrefHelper.saveNames(context, nameList);
            Log.e(TAG, "nameListnameList : " + nameList.toString());
        } else {
            // This makes AppState.playedNames the same list object as nameList, so names added
            // through it also change this filter.
            AppState.playedNames = nameList;
        }
    }

    /**
     * Matches videos by path and removes them from visibleVideos, the rows shown, then redraws the list.
     */
    public static void removeVideos(ArrayList<VideoItem> removeList) {
        for (int k = 0; k < removeList.size(); k++) {
            for (int j = 0; j < visibleVideos.size(); j++) {
                // Matching by path finds the row even when removeList holds different VideoItem
                // objects from the ones shown.
                if (visibleVideos.get(j).getPath().equals(removeList.get(k).getPath())) {
                    visibleVideos.remove(j);
                }
            }
        }
        // allVideos is left as it is; the next loadVideos rebuilds both lists from the media
        // store.
        adapter.notifyDataSetChanged();
    }


    /**
     * Returns the toolbar to its normal title and cards, clears both selection flags and gives the
     * adapter a new empty selection.
     */
    public static void exitSelectionMode(Context context) {
        MainActivity.titleText.setText(context.getResources().getString(R.string.app_name));
        MainActivity.toolLayout.setVisibility(View.GONE);
        MainActivity.backButton.setVisibility(View.GONE);
        MainActivity.whatsappCard.setVisibility(View.VISIBLE);
        // The resume card follows the rules of LocalVideoFragment.loadVideos.
        MainActivity.resumeCard.setVisibility(LocalVideoFragment.videoList.size() == 0 ? View.GONE
                : context.getSharedPreferences("my", Context.MODE_PRIVATE).getString("videourl", "").equals("") ? View.INVISIBLE : View.VISIBLE);
        multiselectModeActive = false;
        selectionActive = false;
        selectedVideos = new ArrayList<VideoItem>();
        refreshAdapter();
    }


    /**
     * Points the adapter at the current static lists, which is needed because selectedVideos may
     * have been replaced by a new object, then redraws every row.
     */
    public static void refreshAdapter() {
        Log.e(TAG, "refreshAdapter : " + selectedVideos);
        adapter.selectedVideos = selectedVideos;
        adapter.allVideos = visibleVideos;
        adapter.notifyDataSetChanged();

    }

    /**
     * With no selection, delete, play and rename are disabled. With one, all three are enabled and
     * the method returns early. With more, delete and play are enabled but rename falls through to
     * be disabled.
     */
    public static void updateButtons() {
        if (selectedVideos.size() == 0) {
            MainActivity.deleteImage.setImageResource(R.drawable.ic_delete_disable);
            MainActivity.deleteImage.setEnabled(false);
            MainActivity.playImage.setImageResource(R.drawable.ic_play_disable);
            MainActivity.playImage.setEnabled(false);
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
        MainActivity.renameImage.setImageResource(R.drawable.ic_rename_disable);
        MainActivity.renameImage.setEnabled(false);
    }


    /**
     * Does nothing unless multi-select is active, and position indexes visibleVideos. Tapping a
     * selected video removes it and tapping any other adds it; AppState.selectedItems then shares
     * the same list.
     */
    public void toggleSelection(int position) {
        if (multiselectModeActive) {
            if (selectedVideos.contains(visibleVideos.get(position))) {
                selectedVideos.remove(visibleVideos.get(position));
            } else {
                selectedVideos.add(visibleVideos.get(position));
            }
            updateButtons();
            if (selectedVideos.size() > 0) {
                MainActivity.titleText.setText("Selected " + selectedVideos.size());
            } else {
                MainActivity.titleText.setText(getActivity().getResources().getString(R.string.app_name));
                MainActivity.toolLayout.setVisibility(View.GONE);
                MainActivity.backButton.setVisibility(View.GONE);
                MainActivity.whatsappCard.setVisibility(View.VISIBLE);
                selectionActive = false;
                selectedVideos = new ArrayList<VideoItem>();
                refreshAdapter();
                multiselectModeActive = false;
            }
            AppState.selectedItems = selectedVideos;

            refreshAdapter();

        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isVisibleToUser) {
                try {
                    allVideos.clear();
                    loadVideos(getContext());
                    adapter.notifyDataSetChanged();

                    refreshLayout.setRefreshing(false);
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
