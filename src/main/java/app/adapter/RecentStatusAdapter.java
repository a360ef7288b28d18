/*
 * Lists recent video items with thumbnails and durations, and lets each be played or saved to a
 * "Video Player" folder on external storage. A row tap makes this adapter's list the shared
 * AppState playlist at the tapped index and opens VideoExoPlayActivity, which reads that state.
 * The download button copies the file with copyFile into that folder under its fileName, asks the
 * media scanner to index the copy and reports the outcome with a toast.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.bumptech.glide.Glide;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

import app.cache.AppState;
import app.video.model.VideoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class RecentStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AppCompatActivity activity;
    public ArrayList<VideoItem> statuses;

    public RecentStatusAdapter(AppCompatActivity activity, ArrayList<VideoItem> statuses) {
        this.activity = activity;
        this.statuses = statuses;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Creates the destination's parent folders and the file if they are missing, then copies all
     * bytes through FileChannels. Opening a FileOutputStream truncates an existing destination, so
     * the copy replaces it. Both channels are closed in finally even when the transfer throws, and
     * the IOException still reaches the caller.
     */
    public static void copyFile(File source, File destination) throws IOException {
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }
        if (!destination.exists()) {
            destination.createNewFile();
        }
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            destinationChannel = new FileOutputStream(destination).getChannel();
            // This copies from offset 0 for sourceChannel.size() bytes, the source length at this
            // moment.
            destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } finally {
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destinationChannel != null) {
                destinationChannel.close();
            }
        }
    }

    public int getItemCount() {
        return statuses.size();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_recent_status, parent, false);
        return new RecentStatusViewHolder(v);
    }

    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final RecentStatusViewHolder statusHolder = (RecentStatusViewHolder) holder;
        String videoPath = this.statuses.get(position).path;
        Glide.with(this.activity).load(videoPath).centerCrop().into(statusHolder.thumbnail);
        statusHolder.durationText.setText(statuses.get(position).duration);
        // The save folder is the external storage root plus "Video Player/", created here if
        // absent.
        StringBuilder dirPath = new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator);
        String p = dirPath.append("Video Player").append("/").toString();
        File appDirectory = new File(p);
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        PushDownAnim.setPushDownAnimTo(statusHolder.itemView).setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The playlist is this adapter's list object itself, so the player sees the same
                // items in the same order and starts at the tapped position.
                AppState.playlist = RecentStatusAdapter.this.statuses;
                // playlistSize is a count taken at tap time and is not updated if the list changes
                // later.
                AppState.playlistSize = AppState.playlist.size();
                AppState.currentIndex = position;
                Intent myIntent = new Intent(RecentStatusAdapter.this.activity, VideoExoPlayActivity.class);
                RecentStatusAdapter.this.activity.startActivity(myIntent);
            }
        });

        PushDownAnim.setPushDownAnimTo(statusHolder.downloadButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StringBuilder dirPath = new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator);
                String p = dirPath.append("Video Player").append("/").toString();
                File appDirectory = new File(p);
                if (!appDirectory.exists()) {
                    appDirectory.mkdirs();
                }
                File from = new File(statuses.get(position).path);
                // The copy keeps the item's fileName, so saving the same item twice overwrites the
                // earlier copy.
                File to = new File(p + statuses.get(position).fileName);

                try {
                    copyFile(from, to);
                    // The scan broadcast lets the media store pick up the copied file. An
                    // IOException shows "Save failed" instead of the success toast.
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(to)));
                    Toast.makeText(RecentStatusAdapter.this.activity, "Video Status Saved", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(RecentStatusAdapter.this.activity, "Save failed", Toast.LENGTH_SHORT).show();
                }

                // The button icon is reset after either outcome, success or failure.
                statusHolder.downloadButton.setImageResource(R.drawable.download);
            }
        });
    }

    public class RecentStatusViewHolder extends RecyclerView.ViewHolder {
        public TextView durationText;
        public ImageView thumbnail;
        public ImageView downloadButton;

        public RecentStatusViewHolder(View itemView) {
            super(itemView);
            this.durationText = (TextView) itemView.findViewById(R.id.txtDuration);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            this.downloadButton = (ImageView) itemView.findViewById(R.id.imgDownload);
        }
    }
}
