/*
 * Hosts the main video browser: a tabbed pager of list fragments, a toolbar and a bottom detail
 * bar that acts on one chosen video through info, share, rename and delete. Nearly all state is
 * shared through static fields of the fragment classes, AppState and PlaybackState, and the static
 * views declared here are overwritten by each onCreate. A tap on a row's menu stores
 * currentVideoPath and selectedPosition and slides the detail bar up; the bar's buttons then read
 * that path, and currentTab decides which fragment's lists FileActions patches afterwards. Each
 * playback start shown here fills AppState.playlist, currentIndex and playlistSize first and only
 * then starts VideoExoPlayActivity. The layout toggle, the sort dialog, refresh and onResume
 * reload fragment lists and notify or rebuild their adapters, and UpdateCheckTask compares a
 * version read from the store page with the installed one.
 */
package com.brimeren.videoplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.brimeren.videoplayer.R;

import com.google.android.gms.ads.AdRequest;
import util.prefs.PrefHelper;
import app.listeners.InterstitialClickListener;
import app.listeners.ShowAdListener;
import app.listeners.HideBannerClickListener;
import app.listeners.BackPressClickListener;
import app.listeners.MultiSelectClickListener;
import app.listeners.SingleItemClickListener;
import app.listeners.DeleteClickListener;
import app.listeners.PlayVideoClickListener;
import app.listeners.SearchQueryListener;
import app.listeners.PagerPageChangeListener;
import app.listeners.CancelDialogListener;
import app.listeners.RateAppClickListener;
import app.listeners.CloseDialogListener;
import app.listeners.NegativeDialogListener;
import app.listeners.DialogDismissClickListener;
import app.adapter.FolderListAdapter;
import app.adapter.MainPagerAdapter;
import app.adapter.VideoListAdapter;
import app.adapter.RecentVideoAdapter;
import app.fragment.FolderFragment;
import app.fragment.LocalVideoFragment;
import app.fragment.RecentVideoFragment;
import app.fragment.VideoListFragment;
import app.video.model.VideoItem;
import app.cache.AppState;
import app.cache.PlaybackState;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Static view references assigned in onCreate; being static, other classes read them without
     * an instance, and each new activity's onCreate overwrites the previous activity's views.
     */
    public static ImageView backButton;
    public static ImageView deleteImage;
    public static ImageView menuButton;
    public static ImageView playImage;
    public static ImageView renameImage;
    public static ImageView selectImage;
    public static RelativeLayout bottomBarLayout;
    public static SearchView searchView;
    public static TextView titleText;
    public static TextView videoTitleText;
    public static String TAG = MainActivity.class.getSimpleName();
    public static final boolean debugEnabled = false;

    /**
     * Also static. tabContainer is hidden by openFolder and shown again by onBackPressed, and
     * detailLayout is the panel that slideUp animates in when a row's menu is tapped.
     */
    public static LinearLayout bottomLayout;
    public static LinearLayout detailLayout;
    public static LinearLayout tabContainer;
    public static LinearLayout toolLayout;
    /**
     * Absolute path of the video whose row menu was tapped last; the info, share, rename and
     * delete actions all read it. It starts empty, so those actions need a row menu tap first.
     */
    public static String currentVideoPath = "";
    public static CardView resumeCard;
    public static CardView whatsappCard;
    /**
     * Row index of that same video within whichever list's menu set it; it is written alongside
     * currentVideoPath and indexes only that list.
     */
    public static int selectedPosition;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AdView adView;
    /**
     * Created in onCreate before the detail-bar listeners are set; holds the delete and rename
     * dialogs, which act on currentVideoPath and currentTab.
     */
    public FileActions fileActions;
    public ImageView toolMenuButton;
    public LinearLayout infoButton;
    public LinearLayout renameButton;
    public LinearLayout deleteButton;
    public LinearLayout shareButton;
    /**
     * Played-file names from PrefHelper.loadNames, reloaded on each layout toggle; the all-videos
     * and recent click handlers append a name here and then persist the whole list.
     */
    public ArrayList<String> nameList;

    public ProgressBar progressBar;
    public String defaultText = "";
    /**
     * Selects the list that refresh and FileActions work on. Refresh treats 0 as all videos, 1 as
     * folders and any other value as recent; FileActions treats 0 as all videos, 2 as recent and
     * anything else as the open folder's list.
     */
    public int currentTab = 0;

    /**
     * Installed version name, read in onCreate; it stays empty if the package lookup fails, and
     * UpdateCheckTask compares the scraped store version against it.
     */
    public String versionName = "";
    /**
     * Exit guard for back presses: true for 2000 ms after the first back press on the main screen,
     * and a second press while it is true leaves.
     */
    public boolean exitPending = false;

    /**
     * Deletes the MediaStore video rows whose _data column equals the file's absolute path, so the
     * media index stops listing a path that was deleted or renamed away.
     */
    public static void removeFromMediaStore(Context context, File file) {
        context.getContentResolver()
                .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?",
                        new String[]{file.getAbsolutePath()});
    }

    /**
     * Starts playback of the resume entry: the path in the "videourl" preference of the "my" file
     * is looked up in the all-videos list, and the matching row becomes the queue position.
     */
    public static void openPlayer(final MainActivity activity) {
        SharedPreferences pref = activity.getSharedPreferences("my", Context.MODE_PRIVATE);
        String videourl = pref.getString("videourl", "");
        // AppState.playlist now refers to the same list object as LocalVideoFragment.videoList, so
        // changes made to that list are seen through the playlist as well.
        AppState.playlist = LocalVideoFragment.videoList;
        int index = -1;
        // The loop has no break, so with duplicate paths the last matching row wins; with no
        // match, or an empty "videourl", index stays -1 and AppState.currentIndex receives -1.
        for (int i = 0; i < AppState.playlist.size(); i++) {
            if (AppState.playlist.get(i).path.equals(videourl)) {
                index = i;
            }
        }
        AppState.currentIndex = index;
        AppState.playlistSize = LocalVideoFragment.videoList.size();
        Log.e(TAG, "" + AppState.playlist.size());
        Intent intent = new Intent(activity, VideoExoPlayActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a player instance already in the task, closing
        // the activities above it, instead of stacking a second player.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivity(intent);
    }

    /**
     * Shows one folder's videos: a VideoListFragment receives the folder's path and name from
     * FolderFragment.folders at index i as arguments, the tab strip is hidden, the title becomes
     * the folder name and the back button appears.
     */
    public void openFolder(VideoListFragment videoListFragment, int i) {
        Fragment fragment;
        try {
            String folderDir = FolderFragment.folders.get(i).path;
            String folderName = FolderFragment.folders.get(i).name;
            fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            // The path goes under the key "folderName" and the display name under "folder"; the
            // fragment has to read them back with these same keys.
            bundle.putString("folderName", folderDir);
            bundle.putString("folder", folderName);
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        // PlaybackState.folderOpen marks that a folder's contents are open. onBackPressed uses it to
        // decide between leaving the folder view and the exit prompt.
        PlaybackState.folderOpen = true;
        // These header changes are undone by onBackPressed when the folder is left.
        tabContainer.setVisibility(View.GONE);
        titleText.setText(FolderFragment.folders.get(i).name);
        backButton.setVisibility(View.VISIBLE);
        String className = fragment.getClass().getName();
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // popBackStackImmediate(className, 0) returns true when an entry named after
        // VideoListFragment is already on the back stack and pops back to it, keeping that
        // fragment and dropping the one built above. Only when none exists is the new fragment
        // swapped into fragmentLayout and pushed under that name, so this method never pushes a
        // second such entry.
        if (!supportFragmentManager.popBackStackImmediate(className, 0)) {
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.fragmentLayout, fragment);
            beginTransaction.addToBackStack(className);
            beginTransaction.commit();
        }
    }

    /**
     * Handles the detail-bar buttons, the layout toggle, the tool-menu button and the card
     * registered in onCreate. Cases that set intent have it started after the switch, while
     * btnToolMenu returns before that point.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnWhatsappVideo:
                // Opens the card's activity; the flags reuse an instance already in the task
                // rather than adding another.
                intent = new Intent(MainActivity.this, WhatsAppVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;

            case R.id.btnDelete:
                // Each detail-bar action hides the bar first, so it is gone before the dialog or
                // chooser appears.
                bottomBarLayout.setVisibility(View.GONE);
                this.fileActions.showDeleteDialog(MainActivity.this);
                break;
            case R.id.btnInformation:
                bottomBarLayout.setVisibility(View.GONE);
                FileActions fileActions = this.fileActions;
                MainActivity activity = MainActivity.this;

                // Info dialog for currentVideoPath: duration and resolution come from
                // MediaMetadataRetriever, while size and modification date come from the File
                // itself.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_info_main);
                TextView dialogTitle = dialog.findViewById(R.id.txttitle);
                TextView txtFileName = dialog.findViewById(R.id.filename);
                TextView txtLocation = dialog.findViewById(R.id.location);
                TextView txtLength = dialog.findViewById(R.id.length);
                TextView txtSize = dialog.findViewById(R.id.size);
                TextView txtDate = dialog.findViewById(R.id.date);
                TextView txtOK = dialog.findViewById(R.id.btnOk);
                txtOK.setOnClickListener(new DialogDismissClickListener(fileActions, dialog));
                TextView txtResolution = dialog.findViewById(R.id.resolution);
                dialogTitle.setText("Video Info");
                File file = new File(currentVideoPath);
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // A file the retriever cannot read leaves every value below missing.
                try {
                    mmr.setDataSource(currentVideoPath);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // The metadata strings were already read out above, so releasing the retriever
                // here loses nothing.
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The duration string is parsed as an int, so the largest value it accepts is
                // 2,147,483,647 ms, about 596 hours. A missing duration shows as 0.
                long millSecond = time == null ? 0 : Integer.parseInt(time);


                // Hours, then the minutes left after whole hours, then the seconds left after
                // whole minutes. Example: 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725
                // - 3720 = 5 seconds, shown as "01:02:05".
                String duration = String.format("%02d:%02d:%02d",

                        TimeUnit.MILLISECONDS.toHours(millSecond),

                        TimeUnit.MILLISECONDS.toMinutes(millSecond) -

                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millSecond)),

                        TimeUnit.MILLISECONDS.toSeconds(millSecond) -

                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSecond))
                );


                // For a missing file both length() and lastModified() return 0, so the dialog
                // shows the size "0 (0)" and a date built from timestamp 0.
                long byteCount = file.length();
                String modifiedDate = String.valueOf(new Date(file.lastModified()));


                String s;
                if (byteCount <= 0) {
                    s = "0";
                } else {
                    // Human readable size in 1024 based units
                    String[] units = {"B", "KB", "MB", "GB", "TB"};
                    double size = byteCount;
                    // digitGroups is the floor of the base-1024 logarithm, which picks the unit.
                    // Example: 1536 bytes gives log10 3.186 / 3.010 = 1.06, so 1 gives "1.5 KB";
                    // 5,242,880 bytes gives 6.720 / 3.010 = 2.23, so 2 gives "5 MB". The pattern
                    // keeps at most one decimal.
                    int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0));
                    s = new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups)) + " " + units[digitGroups];
                }
                // Combines the readable size with the raw byte count, for example "1.5 KB (1536)".
                String fileSize = (s) + " (" + byteCount + ")";
                // With either dimension missing, the resolution line is left blank rather than
                // showing "null".
                String resolution = width == null || height == null ? "" : width + " x " + height;
                txtFileName.setText(file.getName());
                txtLocation.setText(currentVideoPath);
                txtLength.setText(duration);
                txtSize.setText(fileSize);
                txtDate.setText(modifiedDate);
                txtResolution.setText(resolution);
                dialog.show();
                break;
            case R.id.btnMenu:
                // Toggles between list and grid layout and rebuilds every list that already has an
                // adapter. The names are reloaded first so the click handlers attached below start
                // from the stored played list.
                nameList = PrefHelper.loadNames(this);

                // The "menu" preference is written as the opposite of what PrefHelper.isGridView returned before
                // the write, and the icon follows the new value. commit() writes synchronously,
                // before PrefHelper.isGridView is queried again below.
                if (!PrefHelper.isGridView(getApplicationContext())) {
                    PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext()).edit()
                            .putBoolean("menu", true).commit();
                    menuButton.setImageResource(R.drawable.menu);
                } else {
                    PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext()).edit()
                            .putBoolean("menu", false).commit();

                    menuButton.setImageResource(R.drawable.ic_menu);
                }

                // gridView chooses the layout for every list below: false gives a single-column
                // vertical list and true gives a two-column grid.
                PlaybackState.gridView = PrefHelper.isGridView(getApplicationContext());

                // Lists whose adapter is still null are skipped.
                if (LocalVideoFragment.adapter != null) {
                    // The old manager and adapter are detached before the new ones go on; each of
                    // the four blocks below repeats this same sequence for its own list.
                    LocalVideoFragment.recyclerView.setLayoutManager(null);
                    LocalVideoFragment.recyclerView.setAdapter(null);
                    RecyclerView.LayoutManager layoutManager;
                    if (!PlaybackState.gridView) {
                        layoutManager = new LinearLayoutManager(MainActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                    } else {
                        layoutManager = new GridLayoutManager(MainActivity.this, 2,
                                LinearLayoutManager.VERTICAL, false);
                    }

                    LocalVideoFragment.recyclerView.setLayoutManager(layoutManager);


                    // A fresh adapter over the same list objects; its click listener is assigned
                    // on this new instance just below.
                    LocalVideoFragment.adapter = new VideoListAdapter(this,
                            LocalVideoFragment.videoList,
                            LocalVideoFragment.selectedVideos);

                    LocalVideoFragment.recyclerView.setAdapter(LocalVideoFragment.adapter);


                    LocalVideoFragment.adapter.clickListener = new VideoListAdapter.VideoActionListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The queue is the whole all-videos list, with the tapped row as the
                            // current index, set before the player starts.
                            AppState.playlist = LocalVideoFragment.videoList;


                            // Read before the reload below, because clear() empties the very list
                            // that AppState.playlist refers to; the path has to be taken while the
                            // row is still there.
                            String videoPath = LocalVideoFragment.videoList.get(position).path;
                            AppState.playlistSize = AppState.playlist.size();
                            AppState.currentIndex = position;

                            Intent intent = new Intent(MainActivity.this, VideoExoPlayActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            MainActivity.this.startActivity(intent);
                            // Only the first play of a file name does more: a name already in
                            // nameList leaves the list, the preferences and the visible rows as
                            // they are.
                            if (!nameList.contains(LocalVideoFragment.videoList.get(position).fileName)) {

                                nameList.add(nameList.size(), LocalVideoFragment.videoList.get(position).fileName);

                                PrefHelper.saveNames(MainActivity.this, nameList);
                                Log.e(TAG, "nameListrrrrrNew : " + nameList.size());
                                nameList = PrefHelper.loadNames(MainActivity.this);
                                AppState.playedNames = nameList;
                                LocalVideoFragment.videoList.clear();
                                LocalVideoFragment.loadVideos(getApplicationContext());
                                // The reload can reorder the list, so the queue starts at the
                                // tapped video's new row.
                                AppState.startAt(videoPath);
                                LocalVideoFragment.adapter.notifyDataSetChanged();
                                LocalVideoFragment.refreshLayout.setRefreshing(false);
                                // Scrolls to the tapped row's old position, which after the reload
                                // may hold a different video.
                                LocalVideoFragment.recyclerView.scrollToPosition(position);

                            }


                        }

                        @Override
                        public void onMenuClick(int position) {
                            // Records the chosen video for the detail bar, whose info, share,
                            // rename and delete handlers read currentVideoPath.
                            selectedPosition = position;
                            bottomBarLayout.setVisibility(View.VISIBLE);
                            videoTitleText.setText(LocalVideoFragment.videoList.get(selectedPosition).title);

                            currentVideoPath = LocalVideoFragment.videoList.get(selectedPosition).path;
                            slideUp(detailLayout);

                        }

                    };
                    LocalVideoFragment.adapter.notifyDataSetChanged();

                }
                // Recent list: the same rebuild, except that its adapter also receives nameList.
                if (RecentVideoFragment.adapter != null) {
                    RecentVideoFragment.recyclerView.setLayoutManager(null);
                    RecentVideoFragment.recyclerView.setAdapter(null);
                    RecyclerView.LayoutManager layoutManager;
                    if (!PlaybackState.gridView) {
                        layoutManager = new LinearLayoutManager(MainActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                    } else {
                        layoutManager = new GridLayoutManager(MainActivity.this, 2,
                                LinearLayoutManager.VERTICAL, false);
                    }

                    RecentVideoFragment.recyclerView.setLayoutManager(layoutManager);
                    RecentVideoFragment.adapter = new RecentVideoAdapter(this,
                            RecentVideoFragment.visibleVideos,
                            RecentVideoFragment.selectedVideos, nameList);

                    RecentVideoFragment.recyclerView.setAdapter(RecentVideoFragment.adapter);

                    RecentVideoFragment.adapter.listener = new RecentVideoAdapter.OnVideoClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The queue is the visible recent list, so the tapped position indexes
                            // the same rows the player walks through.
                            AppState.playlist = RecentVideoFragment.visibleVideos;
                            String videoPath = RecentVideoFragment.visibleVideos.get(position).path;
                            AppState.playlistSize = AppState.playlist.size();
                            AppState.currentIndex = position;
                            Intent intent = new Intent(getApplicationContext(), VideoExoPlayActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            MainActivity.this.startActivity(intent);
                            // A first play appends the name and saves it; here only the adapter is
                            // refreshed, and the recent list itself is not reloaded.
                            if (!nameList.contains(RecentVideoFragment.visibleVideos.get(position).fileName)) {

                                nameList.add(nameList.size(), RecentVideoFragment.visibleVideos.get(position).fileName);
                                PrefHelper.saveNames(MainActivity.this, nameList);
                                Log.e(TAG, "nameListrrrrrNew : " + nameList.size());
                                nameList = PrefHelper.loadNames(MainActivity.this);
                                RecentVideoFragment.adapter.notifyDataSetChanged();

                            }
                        }

                        @Override
                        public void onItemSelect(int position) {
                            selectedPosition = position;
                            bottomBarLayout.setVisibility(View.VISIBLE);
                            videoTitleText.setText(RecentVideoFragment.visibleVideos.get(selectedPosition).title);

                            currentVideoPath = RecentVideoFragment.visibleVideos.get(selectedPosition).path;
                            slideUp(detailLayout);

                        }

                    };
                    RecentVideoFragment.adapter.notifyDataSetChanged();
                }
                // Folder list: rebuilt the same way, and a folder tap opens its videos through
                // openFolder.
                if (FolderFragment.folderAdapter != null) {
                    FolderFragment.folderList.setLayoutManager(null);
                    FolderFragment.folderList.setAdapter(null);
                    RecyclerView.LayoutManager layoutManager;
                    if (!PlaybackState.gridView) {
                        layoutManager = new LinearLayoutManager(MainActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                    } else {
                        layoutManager = new GridLayoutManager(MainActivity.this, 2,
                                LinearLayoutManager.VERTICAL, false);
                    }

                    FolderFragment.folderList.setLayoutManager(layoutManager);
                    FolderFragment.folderAdapter = new FolderListAdapter(this,
                            FolderFragment.folders);

                    FolderFragment.folderList.setAdapter(FolderFragment.folderAdapter);


                    FolderFragment.folderAdapter.folderClickListener = new FolderListAdapter.FolderClickListener()

                    {

                        @Override
                        public void onFolderClick(int position) {
                            try {
                                VideoListFragment localVideoFragment = new VideoListFragment();
                                MainActivity.this.openFolder(localVideoFragment, position);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    FolderFragment.folderAdapter.notifyDataSetChanged();

                }
                // The open folder's list, if one has been shown: the same rebuild, with its queue
                // taken from VideoListFragment.videoList.
                if (VideoListFragment.videoAdapter != null) {
                    VideoListFragment.videoRecyclerView.setLayoutManager(null);
                    VideoListFragment.videoRecyclerView.setAdapter(null);
                    RecyclerView.LayoutManager layoutManager;
                    if (!PlaybackState.gridView) {
                        layoutManager = new LinearLayoutManager(MainActivity.this,
                                LinearLayoutManager.VERTICAL, false);
                    } else {
                        layoutManager = new GridLayoutManager(MainActivity.this, 2,
                                LinearLayoutManager.VERTICAL, false);
                    }

                    VideoListFragment.videoRecyclerView.setLayoutManager(layoutManager);
                    VideoListFragment.videoAdapter = new VideoListAdapter(this,
                            VideoListFragment.videoList,
                            VideoListFragment.selectedVideos);

                    VideoListFragment.videoRecyclerView.setAdapter(VideoListFragment.videoAdapter);


                    VideoListFragment.videoAdapter.clickListener = new VideoListAdapter.VideoActionListener() {
                        @Override
                        public void onItemClick(int position) {
                            AppState.playlist = VideoListFragment.videoList;


                            AppState.playlistSize = AppState.playlist.size();
                            AppState.currentIndex = position;

                            Intent intent = new Intent(getApplicationContext(), VideoExoPlayActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);

                            Log.e(TAG, "nameListrrrrrOld : " + AppState.playedNames.size());
                            // This handler records plays in AppState.playedNames rather than
                            // nameList and saves that list; the visible list is not reloaded.
                            if (!AppState.playedNames.contains(VideoListFragment.videoList.get(position).fileName)) {

                                AppState.playedNames.add(AppState.playedNames.size(), VideoListFragment.videoList.get(position).fileName);


                                PrefHelper.saveNames(MainActivity.this, AppState.playedNames);
                                Log.e(TAG, "nameListrrrrrNew : " + AppState.playedNames.size());
                            }
                        }

                        @Override
                        public void onMenuClick(int position) {

                            selectedPosition = position;

                            bottomBarLayout.setVisibility(View.VISIBLE);
                            videoTitleText.setText(VideoListFragment.videoList.get(selectedPosition).title);
                            currentVideoPath = VideoListFragment.videoList.get(selectedPosition).path;
                            slideUp(detailLayout);

                        }

                    };
                    VideoListFragment.videoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnRename:
                bottomBarLayout.setVisibility(View.GONE);
                this.fileActions.showRenameDialog(MainActivity.this);
                break;
            // Shares currentVideoPath through a FileProvider content URI under the app's provider
            // authority. The read grant lets the chosen app open it, and the chooser is started
            // after the switch.
            case R.id.btnShareNow:
                File shareFile = new File(currentVideoPath);
                bottomBarLayout.setVisibility(View.GONE);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareFile.getName());
                shareIntent.putExtra(Intent.EXTRA_TITLE, shareFile.getName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.brimeren.videoplayer.provider", shareFile));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent = Intent.createChooser(shareIntent, getString(R.string.str_share_this_video));
                break;
            case R.id.btnToolMenu:
                // Tool popup; its item taps come back to onMenuItemClick because this activity is
                // set as the listener.
                PopupMenu popup = new PopupMenu(MainActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.main_tool, popup.getMenu());
                popup.setOnMenuItemClickListener(MainActivity.this);
                popup.show();
                return;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Builds the screen: ads are requested, views are looked up into the fields above and
     * listeners are wired. The menu icon follows PlaybackState.gridView as it stands, while the
     * sort order is seeded from preferences here.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);
        // Locked to portrait, so turning the device does not recreate the activity and reassign
        // the static views.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A new interstitial is created and loaded on each onCreate and kept in PlaybackState
        // rather than in this activity.
        PlaybackState.interstitialAd = new InterstitialAd(MainActivity.this);
        PlaybackState.interstitialAd.setAdUnitId(getString(R.string.ads_interstial));
        PlaybackState.interstitialAd.loadAd(new AdRequest.Builder().build());
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new ShowAdListener(this));

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        toolMenuButton = findViewById(R.id.btnToolMenu);
        infoButton = findViewById(R.id.btnInformation);
        renameButton = findViewById(R.id.btnRename);
        deleteButton = findViewById(R.id.btnDelete);
        shareButton = findViewById(R.id.btnShareNow);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in pixels of the default display, stored in PlaybackState.
        PlaybackState.screenWidth = displayMetrics.widthPixels;
        // Reads the "resume" key as the sort order; the default 0 is the txtAToZ row in
        // applySortOrder.
        PlaybackState.sortOrder = PreferenceManager.getDefaultSharedPreferences(this).getInt("resume", 0);

        searchView = findViewById(R.id.searchView);
        bottomLayout = findViewById(R.id.bottomLayout);
        progressBar = findViewById(R.id.progressBar);
        resumeCard = findViewById(R.id.btnResumeVideo);
        PackageManager packageManager = getApplicationContext().getPackageManager();

        try {
            // On NameNotFoundException versionName stays empty, so any non-empty scraped version
            // counts as different and leads to the update dialog.
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            Log.e("Current Version", "::" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.fileActions = new FileActions();
        menuButton = findViewById(R.id.btnMenu);
        bottomBarLayout = findViewById(R.id.bottomBarLayout);
        videoTitleText = findViewById(R.id.txtTitleVideo);
        // The four detail-bar buttons route to onClick, and a tap on the bar's own background goes
        // to HideBannerClickListener.
        infoButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bottomBarLayout.setOnClickListener(new HideBannerClickListener(this));
        detailLayout = findViewById(R.id.layoutDetail);
        // The menu icon reflects the layout state held in PlaybackState.gridView at startup.
        if (!PlaybackState.gridView) {
            menuButton.setImageResource(R.drawable.ic_menu);
        } else {
            menuButton.setImageResource(R.drawable.menu);
        }
        toolLayout = findViewById(R.id.toolLinear);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new BackPressClickListener(this));
        whatsappCard = findViewById(R.id.btnWhatsappVideo);
        selectImage = findViewById(R.id.imgSelect);
        playImage = findViewById(R.id.imgPlay);
        renameImage = findViewById(R.id.imgRename);
        deleteImage = findViewById(R.id.imgDelete);
        titleText = findViewById(R.id.txtTitle);
        tabContainer = findViewById(R.id.layoutTab);
        toolMenuButton.setOnClickListener(this);
        // PushDownAnim adds a press animation to the card and forwards its click to onClick.
        PushDownAnim.setPushDownAnimTo(whatsappCard).setOnClickListener(this);
        menuButton.setOnClickListener(this);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        selectImage.setOnClickListener(new MultiSelectClickListener(this));
        renameImage.setOnClickListener(new SingleItemClickListener(this));
        deleteImage.setOnClickListener(new DeleteClickListener(this));
        playImage.setOnClickListener(new PlayVideoClickListener(this));
        // The tabs are built from the pager adapter set above, and setupWithViewPager keeps tab
        // selection and page in step.
        tabLayout.setupWithViewPager(viewPager);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        viewPager.addOnPageChangeListener(new PagerPageChangeListener(this));
        // The resume card's click goes to InterstitialClickListener instead of onClick.
        PushDownAnim.setPushDownAnimTo(resumeCard).setOnClickListener(new InterstitialClickListener(this));
    }

    /**
     * Applies sort order i, where 0 to 5 follow the dialog rows txtAToZ, txtZToA, txtSizeAse,
     * txtSizeDes, txtTimeAse and txtTimeDes. The chosen row turns colorAccent and the other five
     * black, the order is saved through PrefHelper.setSortOrder and PlaybackState.sortOrder, and
     * with refresh the lists reload. An i outside 0 to 5 returns with nothing changed.
     */
    public void applySortOrder(int i, TextView txtAToZ, TextView txtZToA, TextView txtSizeAse, TextView txtSizeDes, TextView txtTimeAse, TextView txtTimeDes, boolean refresh) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                try {
                                    txtAToZ.setTextColor(getResources().getColor(R.color.black));
                                    txtZToA.setTextColor(getResources().getColor(R.color.black));
                                    txtSizeAse.setTextColor(getResources().getColor(R.color.black));
                                    txtSizeDes.setTextColor(getResources().getColor(R.color.black));
                                    txtTimeAse.setTextColor(getResources().getColor(R.color.black));
                                    txtTimeDes.setTextColor(getResources().getColor(R.color.colorAccent));
                                    PrefHelper.setSortOrder(this, 5);
                                    // PlaybackState.sortOrder carries the chosen order. The sort
                                    // dialog reads it to pre-highlight the current choice, and
                                    // onCreate seeds it from the "resume" preference.
                                    PlaybackState.sortOrder = 5;
                                    // With refresh false, as when the dialog first opens, the
                                    // method stops after the colours and the save, so no list
                                    // reloads; the same order is still written again.
                                    if (!refresh) {
                                        return;
                                    }
                                    // The reloads run in this order. A NullPointerException
                                    // anywhere in the block returns at once, so later steps and
                                    // the final VideoListFragment notify are skipped. Example:
                                    // with RecentVideoFragment.adapter null, the all-videos
                                    // adapter is notified and then the method returns.
                                    LocalVideoFragment.loadVideos(this);
                                    RecentVideoFragment.loadVideos(this);
                                    VideoListFragment.loadVideos(this);
                                    LocalVideoFragment.adapter.notifyDataSetChanged();
                                    RecentVideoFragment.adapter.notifyDataSetChanged();
                                } catch (NullPointerException ignored) {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            try {
                                txtAToZ.setTextColor(getResources().getColor(R.color.black));
                                txtZToA.setTextColor(getResources().getColor(R.color.black));
                                txtSizeAse.setTextColor(getResources().getColor(R.color.black));
                                txtSizeDes.setTextColor(getResources().getColor(R.color.black));
                                txtTimeAse.setTextColor(getResources().getColor(R.color.colorAccent));
                                txtTimeDes.setTextColor(getResources().getColor(R.color.black));
                                PrefHelper.setSortOrder(this, 4);
                                PlaybackState.sortOrder = 4;
                                if (!refresh) {
                                    return;
                                }
                                LocalVideoFragment.loadVideos(this);
                                RecentVideoFragment.loadVideos(this);
                                VideoListFragment.loadVideos(this);
                                LocalVideoFragment.adapter.notifyDataSetChanged();
                                RecentVideoFragment.adapter.notifyDataSetChanged();
                            } catch (NullPointerException ignored) {
                                return;
                            }
                        }
                    } else {
                        try {
                            txtAToZ.setTextColor(getResources().getColor(R.color.black));
                            txtZToA.setTextColor(getResources().getColor(R.color.black));
                            txtSizeAse.setTextColor(getResources().getColor(R.color.black));
                            txtSizeDes.setTextColor(getResources().getColor(R.color.colorAccent));
                            txtTimeAse.setTextColor(getResources().getColor(R.color.black));
                            txtTimeDes.setTextColor(getResources().getColor(R.color.black));
                            PrefHelper.setSortOrder(this, 3);
                            PlaybackState.sortOrder = 3;
                            if (!refresh) {
                                return;
                            }
                            LocalVideoFragment.loadVideos(this);
                            RecentVideoFragment.loadVideos(this);
                            VideoListFragment.loadVideos(this);
                            LocalVideoFragment.adapter.notifyDataSetChanged();
                            RecentVideoFragment.adapter.notifyDataSetChanged();
                        } catch (NullPointerException ignored) {
                            return;
                        }
                    }
                } else {
                    try {
                        txtAToZ.setTextColor(getResources().getColor(R.color.black));
                        txtZToA.setTextColor(getResources().getColor(R.color.black));
                        txtSizeAse.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtSizeDes.setTextColor(getResources().getColor(R.color.black));
                        txtTimeAse.setTextColor(getResources().getColor(R.color.black));
                        txtTimeDes.setTextColor(getResources().getColor(R.color.black));
                        PrefHelper.setSortOrder(this, 2);
                        PlaybackState.sortOrder = 2;
                        if (!refresh) {
                            return;
                        }
                        LocalVideoFragment.loadVideos(this);
                        RecentVideoFragment.loadVideos(this);
                        VideoListFragment.loadVideos(this);
                        LocalVideoFragment.adapter.notifyDataSetChanged();
                        RecentVideoFragment.adapter.notifyDataSetChanged();
                    } catch (NullPointerException ignored) {
                        return;
                    }
                }
            } else {
                try {
                    txtAToZ.setTextColor(getResources().getColor(R.color.black));
                    txtZToA.setTextColor(getResources().getColor(R.color.colorAccent));
                    txtSizeAse.setTextColor(getResources().getColor(R.color.black));
                    txtSizeDes.setTextColor(getResources().getColor(R.color.black));
                    txtTimeAse.setTextColor(getResources().getColor(R.color.black));
                    txtTimeDes.setTextColor(getResources().getColor(R.color.black));
                    PrefHelper.setSortOrder(this, 1);
                    PlaybackState.sortOrder = 1;
                    if (!refresh) {
                        return;
                    }
                    LocalVideoFragment.loadVideos(this);
                    RecentVideoFragment.loadVideos(this);
                    VideoListFragment.loadVideos(this);
                    LocalVideoFragment.adapter.notifyDataSetChanged();
                    RecentVideoFragment.adapter.notifyDataSetChanged();
                } catch (NullPointerException ignored) {
                    return;
                }
            }
        } else {
            try {
                txtAToZ.setTextColor(getResources().getColor(R.color.colorAccent));
                txtZToA.setTextColor(getResources().getColor(R.color.black));
                txtSizeAse.setTextColor(getResources().getColor(R.color.black));
                txtSizeDes.setTextColor(getResources().getColor(R.color.black));
                txtTimeAse.setTextColor(getResources().getColor(R.color.black));
                txtTimeDes.setTextColor(getResources().getColor(R.color.black));
                PrefHelper.setSortOrder(this, 0);
                PlaybackState.sortOrder = 0;
                if (!refresh) {
                    return;
                }
                LocalVideoFragment.loadVideos(this);
                RecentVideoFragment.loadVideos(this);
                VideoListFragment.loadVideos(this);
                LocalVideoFragment.adapter.notifyDataSetChanged();
                RecentVideoFragment.adapter.notifyDataSetChanged();
            } catch (NullPointerException ignored) {
                return;
            }
        }
        // Reached only after a refresh whose block finished; a null folder-list adapter is ignored
        // here.
        try {
            VideoListFragment.videoAdapter.notifyDataSetChanged();
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Back is handled in priority order: a selection in the all-videos list, then an open folder,
     * then a selection in the recent list, then a visible detail bar, and finally the double-press
     * exit.
     */
    @Override
    public void onBackPressed() {
        if (LocalVideoFragment.selectedVideos.size() > 0) {
            // Clearing this selection then falls through to the reset at the end, which also marks
            // no folder open and shows the tab strip.
            LocalVideoFragment.resetSelection(getApplicationContext());
        } else if (PlaybackState.folderOpen) {
            // Inside a folder, a selection there is cleared first and the folder stays open.
            if (VideoListFragment.selectedVideos.size() > 0) {
                VideoListFragment.resetSelection();
                return;
            }
            // Leaving the folder: the folders reload, the header returns to the app name, the
            // multi-select button gets a new MultiSelectClickListener, and super pops the folder
            // fragment off the back stack.
            FolderFragment.loadFolders(this);
            FolderFragment.folderAdapter.notifyDataSetChanged();
            PlaybackState.folderOpen = false;
            titleText.setText(getResources().getString(R.string.app_name));
            tabContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            selectImage.setOnClickListener(new MultiSelectClickListener(this));
            super.onBackPressed();
            return;
        } else if (RecentVideoFragment.selectedVideos.size() > 0) {
            // Ends recent selection mode and falls through to the reset below.
            RecentVideoFragment.exitSelectionMode(getApplicationContext());
        } else if (bottomBarLayout.getVisibility() == View.VISIBLE) {
            // A visible detail bar is only hidden; nothing else changes.
            bottomBarLayout.setVisibility(View.GONE);
            return;
        } else if (!PlaybackState.folderOpen) {
            // The first press sets exitPending and shows a toast. A second press within 2000 ms
            // goes to the default back handling, and once the delay passes the flag clears so the
            // next press warns again.
            if (exitPending) {
                super.onBackPressed();
                return;
            } else {
                exitPending = true;
                Toast.makeText(MainActivity.this, "Press again to exit!", Toast.LENGTH_SHORT).show();
                // new Handler() binds to the calling thread's looper, here the main thread, so the
                // flag is reset on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
                return;
            }
        }
        // Common reset reached after clearing a selection in the all-videos or recent list.
        PlaybackState.folderOpen = false;
        titleText.setText(getResources().getString(R.string.app_name));
        tabContainer.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
    }

    /**
     * Handles the tool popup's items: update check, refresh, resume choice, sort dialog and app
     * share. Each known item returns true.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.checkForUpdate:
                // The progress bar stays visible until onPostExecute hides it.
                progressBar.setVisibility(View.VISIBLE);
                new UpdateCheckTask().execute(new Void[0]);
                return true;
            case R.id.refresh:
                RecyclerView.Adapter<?> adapter;
                // The list for currentTab is reloaded and its adapter notified.
                if (currentTab == 0) {
                    LocalVideoFragment.loadVideos(this);
                    adapter = LocalVideoFragment.adapter;
                } else if (currentTab == 1) {
                    FolderFragment.loadFolders(this);
                    adapter = FolderFragment.folderAdapter;
                } else {
                    RecentVideoFragment.loadVideos(this);
                    adapter = RecentVideoFragment.adapter;
                }
                adapter.notifyDataSetChanged();
                return true;
            case R.id.resume:
                // Stores resume choice 0 and copies the stored value back into PlaybackState.
                PrefHelper.setResumeChoice(getApplicationContext(), 0);
                PlaybackState.resumeChoice = PrefHelper.getResumeChoice(getApplicationContext());
                return true;
            case R.id.sort:
                // Sort dialog: it opens with the current order highlighted, and a row tap applies
                // that order with a reload.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_sort_list);
                final TextView txtAToZ = dialog.findViewById(R.id.txtAToZ);
                final TextView txtZToA = dialog.findViewById(R.id.txtZToA);
                final TextView txtSizeAse = dialog.findViewById(R.id.txtSizeAse);
                final TextView txtSizeDes = dialog.findViewById(R.id.txtSizeDes);
                final TextView txtTimeAse = dialog.findViewById(R.id.txtTimeAse);
                final TextView txtTimeDes = dialog.findViewById(R.id.txtTimeDes);
                TextView txtCancel = dialog.findViewById(R.id.btnCancel);

                // Highlight the current sort order without reloading
                switch (PlaybackState.sortOrder) {
                    // A sortOrder outside 0 to 5 matches no case, so no row is highlighted.
                    case 0:
                        applySortOrder(0, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, txtTimeAse, txtTimeDes, false);
                        break;
                    case 1:
                        applySortOrder(1, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, txtTimeAse, txtTimeDes, false);
                        break;
                    case 2:
                        applySortOrder(2, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, txtTimeAse, txtTimeDes, false);
                        break;
                    case 3:
                        applySortOrder(3, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, txtTimeAse, txtTimeDes, false);
                        break;
                    case 4:
                        applySortOrder(4, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, txtTimeAse, txtTimeDes, false);
                        break;
                    case 5:
                        applySortOrder(5, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, txtTimeAse, txtTimeDes, false);
                        break;
                }
                // These final copies refer to the same TextView objects as the variables they
                // copy, so either works inside the listeners.
                final TextView finalTxtTimeAse = txtTimeAse;
                final TextView finalTxtSizeDes = txtSizeDes;
                final TextView finalTxtSizeAse = txtSizeAse;
                txtAToZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applySortOrder(0, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, finalTxtTimeAse, txtTimeDes, true);

                        dialog.dismiss();
                    }
                });

                txtZToA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        applySortOrder(1, txtAToZ, txtZToA, finalTxtSizeAse, finalTxtSizeDes, finalTxtTimeAse, txtTimeDes, true);

                        dialog.dismiss();

                    }
                });
                txtSizeAse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applySortOrder(2, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, finalTxtTimeAse, txtTimeDes, true);
                        dialog.dismiss();
                    }
                });

                txtSizeDes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applySortOrder(3, txtAToZ, txtZToA, txtSizeAse, finalTxtSizeDes, finalTxtTimeAse, txtTimeDes, true);
                        dialog.dismiss();
                    }
                });
                txtTimeAse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        applySortOrder(4, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, finalTxtTimeAse, txtTimeDes, true);
                        dialog.dismiss();
                    }
                });
                final TextView finalTxtTimeDes = txtTimeDes;
                txtTimeDes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applySortOrder(5, txtAToZ, txtZToA, txtSizeAse, txtSizeDes, finalTxtTimeAse, finalTxtTimeDes, true);
                        dialog.dismiss();
                    }
                });


                // Cancel closes the dialog without a change, and the order that was saved when it
                // opened stays in effect.
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
                return true;
            case R.id.share:
                try {
                    // Shares a plain-text recommendation through a chooser; any exception from
                    // starting it is swallowed, and the item still counts as handled.
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", "My application name");
                    sendIntent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\n"
                            + "https://play.google.com/store/apps/details?id=" + "com.example.app" + "\n\n");
                    startActivity(Intent.createChooser(sendIntent, "Video Player"));
                } catch (Exception unused) {

                }
                return true;
            // Unknown items return false, leaving them unhandled by this listener.
            default:
                return false;
        }
    }

    /**
     * On each return to the screen, the folders, the recent list and the open folder's videos
     * reload when their views exist. A NullPointerException stops the remaining reloads and is
     * logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            if (FolderFragment.folderList != null) {
                FolderFragment.loadFolders(this);

                FolderFragment.folderAdapter.notifyDataSetChanged();
            }

            if (LocalVideoFragment.recyclerView != null) {
                RecentVideoFragment.loadVideos(this);
                RecentVideoFragment.adapter.notifyDataSetChanged();
            }
            if (LocalVideoFragment.recyclerView != null) {
                VideoListFragment.loadVideos(this);
                VideoListFragment.videoAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException nullPointerException) {
            Log.e(TAG, "NullPointerException : " + nullPointerException.getLocalizedMessage());
            nullPointerException.printStackTrace();
        }
    }

    /**
     * Shows the view and slides it in from one view-height below its place over 400 ms, and
     * fillAfter keeps the end position. A view not yet laid out has height 0, so it appears
     * without moving.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, view.getHeight(), 0.0f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    // Reads the published version from the store page and offers an update when it differs
    public class UpdateCheckTask extends AsyncTask<Void, Void, String> {
        /**
         * The enclosing activity, kept on the task instance that is passed to the dialog
         * listeners.
         */
        public final MainActivity activity = MainActivity.this;

        public UpdateCheckTask() {
        }

        /**
         * Runs off the main thread: it loads the store page for this package with a 30 s timeout,
         * finds elements whose own text contains "Current Version" and returns the text of their
         * sibling elements.
         */
        @Override
        public String doInBackground(Void... voids) {
            String str = null;
            try {
                org.jsoup.Connection httpConnection = org.jsoup.Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
                httpConnection.timeout(30000);
                httpConnection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                httpConnection.referrer("http://www.google.com");
                org.jsoup.nodes.Document doc = httpConnection.get();
                Iterator<org.jsoup.nodes.Element> it = doc.getElementsContainingOwnText("Current Version").iterator();
                while (it.hasNext()) {
                    org.jsoup.nodes.Element element = it.next();
                    element.siblingElements();
                    // Each sibling overwrites str, so the result is the text of the last sibling
                    // of the last matching element; with no match it is null.
                    Iterator<org.jsoup.nodes.Element> siblings = element.siblingElements().iterator();
                    while (siblings.hasNext()) {
                        str = siblings.next().text();
                    }
                }
                return str;
            } catch (IOException e2) {
                e2.printStackTrace();
                return str;
            }
        }

        /**
         * Back on the main thread: hides the progress bar and shows one of three dialogs. A string
         * equal to versionName gives the up-to-date dialog, a different string gives the update
         * dialog with Update and Cancel, and null or empty, including any failed fetch, also gives
         * the up-to-date dialog.
         */
        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            MainActivity.this.progressBar.setVisibility(View.GONE);
            AlertDialog dialog;
            if (str != null && !str.isEmpty()) {
                if (str.equals(MainActivity.this.versionName)) {
                    dialog = new AlertDialog.Builder(MainActivity.this).create();
                    dialog.setTitle("App is up to date");
                    dialog.setIcon(R.mipmap.ic_launcher);
                    // -1 and -2 are the DialogInterface positions of the positive and negative
                    // buttons.
                    dialog.setButton(-1, "OK", new CancelDialogListener(this));
                } else {
                    dialog = new AlertDialog.Builder(MainActivity.this).create();
                    dialog.setTitle("Update");
                    dialog.setIcon(R.mipmap.ic_launcher);
                    dialog.setMessage("New Update is available");
                    dialog.setButton(-1, "Update", new RateAppClickListener(this));
                    dialog.setButton(-2, "Cancel", new CloseDialogListener(this));
                }
            } else {
                dialog = new AlertDialog.Builder(MainActivity.this).create();
                dialog.setTitle("App is up to date");
                dialog.setIcon(R.mipmap.ic_launcher);
                dialog.setButton(-1, "OK", new NegativeDialogListener(this));
            }
            dialog.show();
        }

    }

    /**
     * Delete and rename dialogs for the detail bar's video. Both read currentVideoPath and
     * currentTab from the enclosing activity and patch the matching fragment list in place instead
     * of reloading it.
     */
    public class FileActions {
        public final MainActivity activity = MainActivity.this;

        public FileActions() {
        }

        /**
         * The activity argument only supplies the dialog's context; the actions themselves use the
         * enclosing activity.
         */
        public void showDeleteDialog(Activity activity) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_delete_main);
            TextView textView = dialog.findViewById(R.id.txtFileName);
            textView.setText(new File(currentVideoPath).getName());

            // The confirm button of the delete layout, looked up under the id rename.
            final Button button = dialog.findViewById(R.id.rename);
            Button btnCancel = dialog.findViewById(R.id.cancel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final File file = new File(currentVideoPath);

                    // Deletion is tried three ways in turn, each only if the file still exists: by
                    // path, by canonical path, and then Context.deleteFile with just the name,
                    // which acts on the app's private files directory.
                    file.delete();
                    if (file.exists()) {
                        try {
                            file.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (file.exists()) {
                            MainActivity.this.getApplicationContext().deleteFile(file.getName());

                        }
                    }
                    // A file that is still there keeps its MediaStore row, its list entry and the
                    // resume entry.
                    if (file.exists()) {
                        Toast.makeText(MainActivity.this, "Delete failed", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        return;
                    }
                    // Runs only after the file is gone.
                    MainActivity.removeFromMediaStore(MainActivity.this, file);
                    SharedPreferences pref = getSharedPreferences("my", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    String videourl = pref.getString("videourl", "");
                    // If the resume entry points at the video being deleted, it is cleared so the
                    // card no longer offers it.
                    if (videourl.equals(currentVideoPath)) {
                        editor.putString("videourl", "");
                        editor.commit();
                    }

                    // Only the current tab's lists are patched: 0 is the all-videos list, 2 is the
                    // recent visible and full lists, and anything else is the open folder's list.
                    // The adapter is told which row went so it can animate the removal.
                    switch (currentTab) {
                        case 0:


                            for (int i = 0; i < LocalVideoFragment.videoList.size(); i++) {

                                if (LocalVideoFragment.videoList.get(i).path.equals(file.getAbsolutePath())) {
                                    LocalVideoFragment.videoList.remove(i);
                                    LocalVideoFragment.adapter.notifyItemRemoved(i);
                                }
                            }
                            // Leaves selection mode after the delete.
                            LocalVideoFragment.resetSelection(MainActivity.this);
                            break;
                        case 2:

                            for (int i = 0; i < RecentVideoFragment.visibleVideos.size(); i++) {

                                if (RecentVideoFragment.visibleVideos.get(i).path.equals(file.getAbsolutePath())) {

                                    RecentVideoFragment.visibleVideos.remove(i);
                                    RecentVideoFragment.adapter.notifyItemRemoved(i);

                                }
                            }
                            for (int i = 0; i < RecentVideoFragment.allVideos.size(); i++) {

                                if (RecentVideoFragment.allVideos.get(i).path.equals(file.getAbsolutePath())) {
                                    RecentVideoFragment.allVideos.remove(i);

                                }
                            }

                            RecentVideoFragment.exitSelectionMode(MainActivity.this);
                            break;

                        default:
                            for (int i = 0; i < VideoListFragment.videoList.size(); i++) {

                                if (VideoListFragment.videoList.get(i).path.equals(file.getAbsolutePath())) {

                                    VideoListFragment.videoList.remove(i);
                                    VideoListFragment.videoAdapter.notifyItemRemoved(i);

                                }

                            }
                            VideoListFragment.resetSelection();

                            break;
                    }


                    // The resume card shows only when the all-videos list still has rows and a
                    // resume entry remains; the preference read here already reflects the commit
                    // above.
                    if (LocalVideoFragment.videoList.size() != 0) {
                        if (pref.getString("videourl", "").equals("")) {
                            resumeCard.setVisibility(View.GONE);
                        } else {
                            resumeCard.setVisibility(View.VISIBLE);
                        }

                    } else {
                        resumeCard.setVisibility(View.GONE);
                    }

                    dialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            dialog.show();
        }

        /**
         * Rename dialog: it is prefilled from the current name and renames the file within the
         * same folder.
         */
        public void showRenameDialog(Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_rename_main);
            String fileName = new File(currentVideoPath).getName();
            // The suggested name is the file name up to its first dot, so "clip.part1.mp4" offers
            // "clip"; a name without a dot is offered whole.
            int dot = fileName.indexOf(".");
            String suggestedName = dot < 0 ? fileName : fileName.substring(0, dot);
            final EditText editText = dialog.findViewById(R.id.vidname);
            editText.setText(suggestedName);
            // Select-all on focus lets typing replace the suggested name.
            editText.setSelectAllOnFocus(true);

            Button button = dialog.findViewById(R.id.rename);
            Button btnCancel = dialog.findViewById(R.id.cancel);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String parent = new File(currentVideoPath).getParent();
                    // The typed text always gets ".mp4": renaming "clip.mkv" with "holiday" gives
                    // "holiday.mp4".
                    final String newName = editText.getText().toString() + ".mp4";

                    File file = new File(currentVideoPath);
                    // newFile sits in the same folder. If it already exists but differs from the
                    // old name only in letter case, as "Clip.mp4" to "clip.mp4", the rename is
                    // still attempted.
                    File newFile = new File(parent + "/" + newName);

                    // A rename that fails, or that would replace another file, changes nothing.
                    if ((newFile.exists() && !newFile.getName().equalsIgnoreCase(file.getName())) || !file.renameTo(newFile)) {
                        Toast.makeText(MainActivity.this, "Rename failed", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        return;
                    }
                    // The old path's MediaStore row is dropped, and a media-scan broadcast asks
                    // for the new path to be indexed.
                    MainActivity.removeFromMediaStore(MainActivity.this, file);
                    MainActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));

                    // If the old name was recorded as played, the new name is appended too, so the
                    // file still counts as played; the old name stays in the list.
                    if (PrefHelper.loadNames(MainActivity.this).contains(file.getName())) {
                        Log.e(TAG, "getNewTagArrayList : true");
                        ArrayList<String> playedNames = PrefHelper.loadNames(MainActivity.this);
                        playedNames.add(playedNames.size(), newFile.getName());
                        PrefHelper.saveNames(MainActivity.this, playedNames);
                    }

                    Toast.makeText(MainActivity.this, "Rename to " + newName, Toast.LENGTH_SHORT).show();
                    // As in the delete dialog, only the current tab's lists are patched. Rows at
                    // the old path are replaced by a new VideoItem that keeps duration, size, date
                    // and resolution and takes its path, file name and title from the new file.
                    switch (currentTab) {
                        case 0:


                            for (int i = 0; i < LocalVideoFragment.videoList.size(); i++) {
                                if (LocalVideoFragment.videoList.get(i).path.equals(file.getAbsolutePath())) {
                                    VideoItem videoItem = new VideoItem();
                                    videoItem.path = newFile.getAbsolutePath();
                                    videoItem.duration = LocalVideoFragment.videoList.get(i).duration;
                                    videoItem.size = LocalVideoFragment.videoList.get(i).size;
                                    videoItem.date = String.valueOf(LocalVideoFragment.videoList.get(i).date);
                                    videoItem.resolution = LocalVideoFragment.videoList.get(i).resolution;
                                    videoItem.fileName = newFile.getName();
                                    newFile.lastModified();
                                    // The title is the text before the first dot, so "my.clip.mp4"
                                    // gives "my"; the appended ".mp4" ensures the name contains a
                                    // dot.
                                    videoItem.title = newFile.getName().equals("0")
                                            ? "Internal Storage"
                                            : newFile.getName().substring(0, newFile.getName().indexOf("."));
                                    LocalVideoFragment.videoList.set(i, videoItem);
                                    LocalVideoFragment.adapter.notifyItemChanged(i);
                                }
                            }
                            LocalVideoFragment.resetSelection(MainActivity.this);
                            break;
                        case 2:

                            for (int i = 0; i < RecentVideoFragment.visibleVideos.size(); i++) {
                                if (RecentVideoFragment.visibleVideos.get(i).path.equals(file.getAbsolutePath())) {
                                    VideoItem videoItem = new VideoItem();
                                    videoItem.path = newFile.getAbsolutePath();
                                    videoItem.duration = RecentVideoFragment.visibleVideos.get(i).duration;
                                    videoItem.size = RecentVideoFragment.visibleVideos.get(i).size;
                                    videoItem.date = RecentVideoFragment.visibleVideos.get(i).date;
                                    newFile.lastModified();
                                    videoItem.resolution = RecentVideoFragment.visibleVideos.get(i).resolution;
                                    videoItem.fileName = newFile.getName();
                                    videoItem.title = newFile.getName().equals("0")
                                            ? "Internal Storage"
                                            : newFile.getName().substring(0, newFile.getName().indexOf("."));
                                    RecentVideoFragment.visibleVideos.set(i, videoItem);
                                    RecentVideoFragment.adapter.notifyItemChanged(i);
                                }
                            }
                            for (int i = 0; i < RecentVideoFragment.allVideos.size(); i++) {
                                if (RecentVideoFragment.allVideos.get(i).equals(file.getAbsolutePath())) {
                                }
                            }
                            RecentVideoFragment.exitSelectionMode(MainActivity.this);
                            break;
                        default:

                            for (int i = 0; i < VideoListFragment.videoList.size(); i++) {
                                if (VideoListFragment.videoList.get(i).path.equals(file.getAbsolutePath())) {
                                    VideoItem videoItem = new VideoItem();
                                    videoItem.path = newFile.getAbsolutePath();
                                    videoItem.duration = VideoListFragment.videoList.get(i).duration;
                                    videoItem.size = VideoListFragment.videoList.get(i).size;
                                    videoItem.date = VideoListFragment.videoList.get(i).date;
                                    newFile.lastModified();
                                    videoItem.resolution = VideoListFragment.videoList.get(i).resolution;
                                    videoItem.fileName = newFile.getName();
                                    videoItem.title = newFile.getName().equals("0")
                                            ? "Internal Storage"
                                            : newFile.getName().substring(0, newFile.getName().indexOf("."));
                                    VideoListFragment.videoList.set(i, videoItem);
                                    VideoListFragment.videoAdapter.notifyItemChanged(i);
                                }
                            }
                            VideoListFragment.resetSelection();
                            break;
                    }
                    dialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            dialog.show();
        }

    }
}
