/*
 * Lists the .jpg files in the "Video Player" folder on external storage as a two-column grid. The
 * static screenshotPaths list is the shared state: loadScreenshots refills it, the grid adapter
 * reads it, and the full-screen viewer removes entries from it. onResume reloads the list and
 * notifies the adapter, so changes made on other screens appear when the user returns. The reload
 * button rebuilds the grid after a half-second delay.
 */
package com.brimeren.videoplayer.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;

import app.adapter.ScreenshotAdapter;

import java.io.File;
import java.util.ArrayList;

public class ScreenShotImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This list is static, so it outlives this activity and is shared with the full-screen viewer,
     * which removes entries from it by index.
     */
    public static ArrayList<String> screenshotPaths = new ArrayList<String>();
    public RecyclerView recyclerView;
    public ScreenshotAdapter adapter;
    public ImageView backButton;
    public ImageView reloadButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_image);
        backButton = findViewById(R.id.btnBack);
        reloadButton = findViewById(R.id.btnReload);
        recyclerView = findViewById(R.id.screenShotRecyckerView);

        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        // The list is filled before the adapter is built, so the adapter starts with the current
        // files.
        loadScreenshots();
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScreenshotAdapter(ScreenShotImageActivity.this, screenshotPaths);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A static entry point that reloads the list of the given activity instance.
     */
    public static void refreshScreenshots(ScreenShotImageActivity activity) {
        activity.loadScreenshots();
    }

    /**
     * Refills the shared list in place, so any adapter holding it sees the new contents once it is
     * notified. If the folder doesn't exist or cannot be listed, the list is left unchanged.
     */
    public final void loadScreenshots() {
        File f;
        File[] files;

        // This is the same folder the splash screen creates under external storage.
        f = new File(Environment.getExternalStorageDirectory() + File.separator + "Video Player" + "/");
        if (f.exists()) {
            files = f.listFiles();
            // The folder may exist but be unreadable
            if (files == null) {
                return;
            }
            // The list is cleared only after listing succeeds, so a failed listing keeps the
            // previous paths.
            screenshotPaths.clear();
            for (int i = 0; i < files.length; i++) {
                File file = new File(files[i].getAbsolutePath());
                // adding only screenshots from folder
                if (file.getName().contains(".jpg")) {
                    screenshotPaths.add(files[i].getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnReload:
                // The adapter is detached first so the grid shows no rows while the list is empty
                // during the delay.
                recyclerView.setAdapter(null);
                screenshotPaths.clear();
                // A Handler made on the UI thread runs the runnable on that thread after 500 ms,
                // so the views can be touched there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshScreenshots(ScreenShotImageActivity.this);
                        recyclerView.setAdapter(null);
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ScreenShotImageActivity.this, 2, GridLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        // A new adapter and layout manager are built over the refilled static
                        // list.
                        adapter = new ScreenshotAdapter(ScreenShotImageActivity.this, screenshotPaths);
                        recyclerView.setAdapter(adapter);
                    }
                }, 500);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the folder is listed twice.
        // The adapter already exists by then.
        loadScreenshots();
        adapter.notifyDataSetChanged();
    }
}
