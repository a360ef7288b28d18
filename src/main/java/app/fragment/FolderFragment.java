/*
 * Builds the folder list from the MediaStore video table: each video's parent directory becomes a
 * folder row with a count of its videos, shown through FolderListAdapter. Most state is static, so
 * loadFolders, the refresh listener and the click listener all refill and reuse the same folders
 * list and adapter. onCreateView has to run first, because it finds the views that loadFolders and
 * setUserVisibleHint change. A folder tap goes through openFolder, which puts a VideoListFragment
 * on the back stack and retitles MainActivity. A screenshot row opens the screenshot activity and
 * is hidden when no matching files exist.
 */
package app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;

import app.adapter.FolderListAdapter;
import app.cache.PlaybackState;
import app.video.model.VideoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class FolderFragment extends Fragment {


    /**
     * Holds every video file path, followed by every video's parent folder path; loadFolders
     * counts the videos in a folder on this list.
     */
    public static ArrayList<String> allVideoPaths = new ArrayList<String>();
    /**
     * Distinct parent folders in the order MediaStore first returns them; one VideoFolder is built
     * for each entry.
     */
    public static ArrayList<String> folderPaths = new ArrayList<String>();
    /**
     * Shared with folderAdapter; loadFolders clears and refills this same list object, so
     * notifyDataSetChanged is enough to update the screen.
     */
    public static ArrayList<VideoFolder> folders = new ArrayList<VideoFolder>();
    public static String[] videoPaths;
    public static Cursor cursor;

    public SwipeRefreshLayout refreshLayout;
    public static FolderListAdapter folderAdapter;
    public static RecyclerView folderList;
    public LinearLayout screenshotLayout;


    public ArrayList<String> screenshotNames = new ArrayList<String>();
    public static RelativeLayout noVideoLayout;

    /**
     * queryVideoPaths first fills allVideoPaths with file paths, then a second DATA query appends
     * each file's parent directory. A folder's count is how often its path appears, which works
     * because a file path cannot equal a directory path. Example: /a/x.mp4, /a/y.mp4 and /b/z.mp4
     * add /a, /a and /b, so /a counts 2 and /b counts 1.
     */
    public static void loadFolders(Context context) {
        allVideoPaths.clear();
        folderPaths.clear();
        videoPaths = queryVideoPaths(context);
        for (int i = 0; i < videoPaths.length; i++) {
            allVideoPaths.add(videoPaths[i]);
        }
        String[] columns = {MediaStore.MediaColumns.DATA};
        cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        while (cursor.moveToNext()) {
            int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            String path = cursor.getString(column_index);

            String folderPath = new File(path).getParent();
            allVideoPaths.add(folderPath);
            Collections.sort(allVideoPaths);
            if (!folderPaths.contains(folderPath)) {
                folderPaths.add(folderPath);
            }

            Log.e("folderPath", "folderPath : " + folderPaths);
        }
        cursor.close();

        // Each video adds two entries, so the empty state shows only when both queries found
        // nothing.
        if (allVideoPaths.size() == 0) {
            noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
        }

        folders.clear();

        for (int i = 0; i < folderPaths.size(); i++) {

            VideoFolder folder = new VideoFolder();

            // The row name is the folder's last path segment, e.g. /storage/emulated/0/Movies
            // gives "Movies".
            folder.name = new File(folderPaths.get(i)).getName();
            folder.videoCount = Collections.frequency(allVideoPaths, folderPaths.get(i));
            folder.path = folderPaths.get(i);

            folders.add(folder);
        }
    }

    /**
     * The new VideoListFragment's arguments carry the folder path under "folderName" and the
     * display name under "folder".
     */
    public void openFolder(VideoListFragment videoListFragment, final int folderIndex) {


        String dir = null;
        String name =null;
        VideoListFragment fragment = null;
        try {
            dir = folders.get(folderIndex).path;
            name = folders.get(folderIndex).name;

            fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("folderName", dir);
            bundle.putString("folder", name);
            fragment.setArguments(bundle);


        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }

        // These MainActivity changes happen before the transaction: tabs hidden, title set to the
        // folder name, back button shown.
        PlaybackState.folderOpen=true;
        MainActivity.tabContainer.setVisibility(View.GONE);
        MainActivity.titleText.setText(folders.get(folderIndex).name);
        MainActivity.backButton.setVisibility(View.VISIBLE);

        // The back-stack name is the fragment class, so every folder shares it.
        // popBackStackImmediate returns true only if it popped down to an existing entry with that
        // name; that entry then shows and the new fragment is dropped. Otherwise the new fragment
        // replaces fragmentLayout under that name.
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.fragmentLayout, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        View root = inflater.inflate(R.layout.fragment_folder_of_video, container, false);

        refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        screenshotLayout = root.findViewById(R.id.imageFolder);
        folderList = root.findViewById(R.id.recyclerFolderList);
        noVideoLayout = root.findViewById(R.id.noVideoFound);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        // PlaybackState.gridView switches the folder list to a 2-column grid.
        if (PlaybackState.gridView) {
            manager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        }

        folderList.setLayoutManager(manager);

        // Runs after the view lookups, because loadFolders sets noVideoLayout.
        loadFolders(getActivity());

        PushDownAnim.setPushDownAnimTo(screenshotLayout)
                .setOnClickListener(new OpenScreenshotListener(this));

        folderList.addOnScrollListener(new FolderScrollListener(this));

        refreshLayout.setOnRefreshListener(new FolderRefreshListener(this));
        refreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.black)
        );
        folderAdapter = new FolderListAdapter(getActivity(), folders);
        folderList.setAdapter(folderAdapter);
        try {
            // folderAdapter is static, so the refresh listener notifies this same adapter
            // instance.
            folderAdapter.folderClickListener = new FolderClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }


    /**
     * Returns the DATA path of each external video in MediaStore, or an empty array when the query
     * gives no cursor.
     */
    public static String[] queryVideoPaths(Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        ArrayList<String> result = new ArrayList<String>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
            cursor.close();
        }
        return result.toArray(new String[result.size()]);
    }


    /**
     * Scans "<external storage>/Video Player/" and keeps names that contain ".jpg" anywhere, e.g.
     * "shot1.jpg" but also "a.jpg.bak". The screenshot row is hidden when nothing matches; if the
     * directory is missing, the names and the row's visibility stay as they were.
     */
    public final void refreshScreenshots() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "Video Player" + "/";
        File file = new File(path);

        if (file.exists()) {
            String fileNames[] = file.list();
            screenshotNames.clear();
            for (int i = 0; i < fileNames.length; i++) {
                File f = new File(fileNames[i]);
                if (f.getName().contains(".jpg")) {
                    String name = fileNames[i];
                    screenshotNames.add(name);
                }
            }

            if (screenshotNames.size() == 0) {
                screenshotLayout.setVisibility(View.GONE);
            } else {
                screenshotLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs the setUserVisibleHint reload at once, while refreshLayout is still unset, so
        // that reload ends in a caught NullPointerException before the adapter is notified.
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so the screenshot row follows the directory's contents; a
            // NullPointerException is printed and ignored.
            refreshScreenshots();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            try {
                // Becoming visible reloads the folders and stops the spinner, then hides
                // MainActivity.resumeCard when the "videourl" entry in preferences "my" is empty;
                // this path only hides the card.
                loadFolders(getActivity());
                refreshLayout.setRefreshing(false);
                folderAdapter.notifyDataSetChanged();

                SharedPreferences preferences = getActivity().getSharedPreferences("my",Context.MODE_PRIVATE);
                String lastPlayVideoUrl = preferences.getString("videourl","");
                if (lastPlayVideoUrl.equals(""))
                    MainActivity.resumeCard.setVisibility(View.GONE);
            } catch (NullPointerException n) {
                n.printStackTrace();
            }
        }

    }
}
