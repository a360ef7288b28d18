/*
 * Lists the video files in WhatsApp's hidden status folder on external storage and shows them in a
 * two-column grid, with a banner ad above it. loadVideos does the scan. It builds one VideoItem
 * per file whose name maps to a video content type, holding title, path, readable size and a
 * duration read through MediaMetadataRetriever. The list is rebuilt and handed to a new
 * RecentStatusAdapter in onCreate, in every onResume, and 500 ms after the reload button is
 * tapped. Whenever a scan finds nothing, a text view is shown in place of the grid.
 */
package com.brimeren.videoplayer.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.brimeren.videoplayer.R;
import app.adapter.RecentStatusAdapter;
import app.listeners.WhatsAppAdListener;
import app.video.model.VideoItem;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WhatsAppVideoActivity extends AppCompatActivity implements View.OnClickListener {

    public AdView adView;
    public RecyclerView recyclerView;
    public RecentStatusAdapter adapter;
    /**
     * The list the current adapter was built on; each rebuild replaces it with the new list from
     * loadVideos rather than refilling it.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public TextView noVideoText;
    public ImageView backButton,reloadButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_video);
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new WhatsAppAdListener(this));
        backButton = findViewById(R.id.btnBack);
        reloadButton = findViewById(R.id.btnReload);
        recyclerView = findViewById(R.id.whatsappRecyckerView);
        noVideoText = findViewById(R.id.txtNoVideo);
        backButton.setOnClickListener(this);
        videos = loadVideos();
        // INVISIBLE hides the empty-state text but keeps its space in the layout.
        if (videos.size() == 0) {
            noVideoText.setVisibility(View.VISIBLE);
        } else {
            noVideoText.setVisibility(View.INVISIBLE);
        }
        reloadButton.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecentStatusAdapter(this, videos);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Picks the unit from the base-1024 logarithm. For 1,536,000 bytes, 6.186 / 3.010 = 2.05 is
     * cut to 2, so the value is 1,536,000 / 1024² ≈ 1.46, shown with one decimal as "1.5 MB". 500
     * bytes gives group 0 and "500 B". Zero or negative sizes return "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The cast truncates, so the group is the largest power of 1024 not above the size; units
        // covers groups 0 to 4, that is sizes below 1024^5 bytes.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Scans this one folder, not its subfolders, and returns a new list; a missing folder gives an
     * empty list.
     */
    public final ArrayList<VideoItem> loadVideos() {
        ArrayList<VideoItem> allVideo = new ArrayList<>();
        final String targetPath = Environment.getExternalStorageDirectory()
                + File.separator + "WhatsApp/Media/.Statuses";
        try {
            File targetDirectory = new File(targetPath);

            if (targetDirectory.exists()) {

                File[] files = targetDirectory.listFiles();
                // The directory may exist but be unreadable
                if (files == null) {
                    return allVideo;
                }
                // Files are taken in listFiles order, which is not sorted.
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i].toString();
                    //guess the contentType
                    String contentType = URLConnection.guessContentTypeFromName(fileName);
                    // The type is guessed from the file name alone, so a file counts as a video by
                    // its extension; its contents are not read here.
                    boolean isVideo = contentType != null && contentType.startsWith("video");
                    //Checking whether that is video file or not
                    if (isVideo) {
                        VideoItem item = new VideoItem();
                        // Get the file
                        File file = new File(fileName);

                        item.fileName = file.getName();
                        // A name without a dot gives substring an end of -1, which throws
                        // StringIndexOutOfBoundsException; the outer catch takes it and the scan
                        // ends with the items added so far. A file named "0" gets the title
                        // "Internal Storage".
                        item.title = file.getName().equals("0") ? "Internal Storage" : file.getName().substring(0, file.getName().indexOf("."));
                        item.path = file.getAbsolutePath();
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        try {
                            metaRetriever.setDataSource(file.getAbsolutePath());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        long timeInmillisec = 0;
                        String duration = metaRetriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_DURATION);
                        try {
                            metaRetriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A missing duration arrives as null. parseLong then throws
                        // NumberFormatException, a subclass of IllegalArgumentException, so the
                        // item keeps 0 ms and shows "00:00".
                        try {
                            timeInmillisec = Long.parseLong(duration);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        // An hour or more gives hh:mm:ss, anything shorter gives mm:ss. Each field
                        // is the total in that unit minus what the larger units hold. For
                        // 3,725,000 ms that is 1 hour, 62 − 60 = 2 minutes and 3,725 − 3,720 = 5
                        // seconds, so "01:02:05"; 125,000 ms gives "02:05".
                        if (TimeUnit.MILLISECONDS.toHours(timeInmillisec) > 0) {
                            item.duration = String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(timeInmillisec),
                                    TimeUnit.MILLISECONDS.toMinutes(timeInmillisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInmillisec)),
                                    TimeUnit.MILLISECONDS.toSeconds(timeInmillisec) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInmillisec)));
                        } else {
                            item.duration = String.format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(timeInmillisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInmillisec)),
                                    TimeUnit.MILLISECONDS.toSeconds(timeInmillisec) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInmillisec)));
                        }
                        // size holds the readable form and sizeBytes the raw byte count as a
                        // string.
                        long size = file.length();
                        item.size = getFileSize(size);
                        item.sizeBytes = String.valueOf(size);
                        item.durationMillis = timeInmillisec;

                        allVideo.add(item);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return allVideo;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on each return to the screen, so files added to the folder in
        // the meantime appear. The old list is cleared and the adapter detached first, then
        // everything is rebuilt as in onCreate.
        super.onResume();
        try {
            videos.clear();
            recyclerView.setAdapter(null);
            videos = loadVideos();
            noVideoText.setVisibility(videos.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new RecentStatusAdapter(this, videos);
            recyclerView.setAdapter(adapter);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnReload:
                try {
                    videos.clear();
                    recyclerView.setAdapter(null);
                    // new Handler() binds to the calling thread's looper, here the main thread, so
                    // the delayed runnable may touch the views; the grid stays empty for those 500
                    // ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videos = loadVideos();
                            noVideoText.setVisibility(videos.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                            GridLayoutManager layoutManager = new GridLayoutManager(WhatsAppVideoActivity.this, 2, RecyclerView.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new RecentStatusAdapter(WhatsAppVideoActivity.this, videos);
                            recyclerView.setAdapter(adapter);
                        }
                    },500);
                }catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
