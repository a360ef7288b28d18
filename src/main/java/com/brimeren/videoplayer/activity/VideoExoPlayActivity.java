/*
 * Builds one ExoPlayer over the whole AppState queue and starts it at AppState.currentIndex, with
 * the entry at that index taken from videoPath rather than from the queue, so a renamed or
 * subtitled video plays without the queue being changed. openVideo runs on the first launch and on
 * every new intent, and chooses one of four paths: play from the notification's position, close,
 * ask through the resume dialog, or play straight away. onMediaItemTransition keeps the index,
 * videoPath and title in step as playback moves through the queue, and onPause writes the position
 * back for the next resume check. startPlayer and showSubtitle rebuild the item list from
 * mediaItems at the current position.
 */
package com.brimeren.videoplayer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.services.BackgroundSoundService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import app.adapter.SubtitleAdapter;
import app.cache.AppState;
import app.cache.PlaybackState;
import app.listeners.ConfirmPlayerDialogListener;
import app.listeners.DismissAndStartPlayerListener;
import app.listeners.FinishOnDismissListener;
import app.listeners.OkPlayerDialogListener;
import app.listeners.PlayerCheckedChangeListener;
import app.listeners.RenameFileClickListener;
import app.listeners.StartPlayerOnDismissListener;
import app.listeners.SubtitleListTypeToken;
import app.video.model.LanguageFile;
import util.prefs.PrefHelper;

/**
 * Plays the AppState queue from AppState.currentIndex. videoPath and curpos are the video on screen
 * and its position, read by BackgroundSoundService; "videourl" and "position" in preferences "my"
 * are what the resume card and the resume dialog read back.
 */
public class VideoExoPlayActivity extends AppCompatActivity implements View.OnClickListener, Player.Listener {

    /**
     * Static, so the value outlives this activity instance; it can differ from the queue entry at
     * currentIndex, which is why mediaItems takes the current URI from here.
     */
    public static String videoPath;
    /**
     * Written only in onPause and on the background button, so between those it can lag behind the
     * player.
     */
    public static long curpos;

    /**
     * Built lazily in initializePlayer and set back to null in onDestroy; startPlayer,
     * showSubtitle and the background button dereference it without a check.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public TextView txtVideoTile;
    /** the saved position of this video, 0 when none is saved */
    public long savedPosition = 0;
    /** set once a resume choice is made, so closing the resume dialog keeps the player open */
    public boolean resumeChosen = false;
    /**
     * Created before openVideo runs, so the resume dialog can be shown on the very first launch.
     */
    public DialogHelper dialogHelper;

    /**
     * Removes the MediaStore row whose _data column equals the file's absolute path; only the
     * index entry is deleted here, not the file.
     */
    public static void removeMedia(Context context, File file) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?",
                new String[]{file.getAbsolutePath()});
    }

    /**
     * Asks the media scanner to scan this one file so it is indexed again.
     */
    public static void addMedia(Context context, File file) {
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_exo_play);
        playerView = findViewById(R.id.video_view);
        txtVideoTile = findViewById(R.id.txtVideoTile);
        findViewById(R.id.btnRename).setOnClickListener(this);
        findViewById(R.id.btnSubtitle).setOnClickListener(this);
        findViewById(R.id.btnBackground).setOnClickListener(this);
        dialogHelper = new DialogHelper();
        // Runs last because it needs playerView and dialogHelper to be set.
        openVideo(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. openVideo then reuses the
        // existing player, because initializePlayer builds one only when player is null.
        setIntent(intent);
        openVideo(intent);
    }

    /**
     * From the notification ("notify") the video and its position come with the intent. Otherwise
     * the queue's index is played (-1: nothing to play, the player closes), asking first through
     * the resume dialog when a position is saved for it and no choice is remembered.
     */
    public void openVideo(Intent intent) {
        // Both are reset so a saved position or choice from the previous video does not carry over
        // when onNewIntent reuses the activity.
        resumeChosen = false;
        savedPosition = 0;
        if (intent.hasExtra("notify")) {
            videoPath = intent.getStringExtra("url");
            // Only the first playlistSize entries are searched, and the last match wins; if no
            // path matches, currentIndex keeps its old value.
            for (int i = 0; i < AppState.playlistSize; i++) {
                if (AppState.playlist.get(i).path.equals(videoPath)) {
                    AppState.currentIndex = i;
                }
            }
            initializePlayer();
            // The seek is in milliseconds and applies within the window just selected; a missing
            // "seek" extra starts at 0.
            player.seekTo(intent.getIntExtra("seek", 0));
            return;
        }
        if (AppState.currentIndex < 0) {
            finish();
            return;
        }
        videoPath = AppState.playlist.get(AppState.currentIndex).path;
        SharedPreferences pref = getSharedPreferences("my", Context.MODE_PRIVATE);
        // The saved position counts only for the path that was saved last. For example, if
        // "videourl" holds another file, savedPosition stays 0 and no dialog is shown.
        if (videoPath.equals(pref.getString("videourl", ""))) {
            savedPosition = pref.getLong("position", 0);
        }
        int choice = PrefHelper.getResumeChoice(getApplicationContext());
        // Example: savedPosition 42000 with choice 0 shows the dialog and builds no player yet.
        // Choice 1 seeks to 42000. Choice 2 plays from 0.
        if (savedPosition > 0 && choice == 0) {
            dialogHelper.showResumeDialog();
        } else {
            initializePlayer();
            if (choice == 1) {
                player.seekTo(savedPosition);
            }
        }
    }

    public void initializePlayer() {
        // The listener is attached only when the player is created, so repeated intents do not
        // register it twice.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            player.addListener(this);
            playerView.setPlayer(player);
        }
        // The whole queue is passed with currentIndex as the start window at position 0, so next
        // and previous move through the queue.
        player.setMediaItems(mediaItems(null), AppState.currentIndex, 0);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Plays on; after a rename, videoPath names the current video anew and it is opened there. */
    public void startPlayer() {
        // The list is rebuilt only when videoPath's file URI differs from the item now loaded, and
        // it keeps the current position; otherwise playback simply resumes.
        if (!Uri.fromFile(new File(videoPath)).equals(player.getCurrentMediaItem().playbackProperties.uri)) {
            player.setMediaItems(mediaItems(null), AppState.currentIndex, player.getCurrentPosition());
            player.prepare();
        }
        player.setPlayWhenReady(true);
    }

    /** The queue as ExoPlayer items; the current one is videoPath and has the subtitle, if any. */
    public List<MediaItem> mediaItems(MediaItem.Subtitle subtitle) {
        // There is one item per index below playlistSize. Example: playlistSize 3 and currentIndex
        // 1 give items 0 and 2 from the queue paths, and item 1 from videoPath with the subtitle.
        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < AppState.playlistSize; i++) {
            MediaItem.Builder builder = new MediaItem.Builder();
            if (i == AppState.currentIndex) {
                builder.setUri(Uri.fromFile(new File(videoPath)));
                if (subtitle != null) {
                    builder.setSubtitles(Collections.singletonList(subtitle));
                }
            } else {
                builder.setUri(Uri.fromFile(new File(AppState.playlist.get(i).path)));
            }
            items.add(builder.build());
        }
        return items;
    }

    /** Shows the subtitle file with the current video, from where it is. */
    public void showSubtitle(LanguageFile file) {
        // The position is read before setMediaItems replaces the list, then passed back as the
        // start position, so the video continues from the same point.
        long position = player.getCurrentPosition();
        // The SubRip MIME type, the file's langCode and the default selection flag make the track
        // show without the user having to pick it.
        player.setMediaItems(mediaItems(new MediaItem.Subtitle(Uri.parse(file.url),
                MimeTypes.APPLICATION_SUBRIP, file.langCode, C.SELECTION_FLAG_DEFAULT)), AppState.currentIndex, position);
        player.prepare();
    }

    /** Keeps the index, videoPath, the title and "videourl" on the video now playing. */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // The window index equals the queue index, because mediaItems builds the items in queue
        // order.
        AppState.currentIndex = player.getCurrentWindowIndex();
        // getPath on a file URI gives the plain filesystem path, so videoPath stays comparable
        // with the queue paths and with "videourl".
        videoPath = mediaItem.playbackProperties.uri.getPath();
        // The split limit of 2 keeps the part before the first dot, e.g. "clip.part1.mp4" shows
        // "clip".
        txtVideoTile.setText(new File(videoPath).getName().split("\\.", 2)[0]);
        // commit writes synchronously. Only the path is saved here; the position is saved in
        // onPause.
        getSharedPreferences("my", Context.MODE_PRIVATE).edit().putString("videourl", videoPath).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRename:
                dialogHelper.showRenameDialog();
                break;
            case R.id.btnSubtitle:
                new SubtitleListTask().execute();
                break;
            case R.id.btnBackground:
                // The service plays videoPath from curpos; the player screen closes.
                curpos = player.getCurrentPosition();
                startService(new Intent(this, BackgroundSoundService.class));
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is still null while the resume dialog waits for an answer, so nothing is saved
        // then.
        if (player != null) {
            curpos = player.getCurrentPosition();
            // Playback is paused, not released; release happens only in onDestroy.
            player.setPlayWhenReady(false);
            // Path and position are saved together, so openVideo can match "videourl" against the
            // next video before it uses "position".
            getSharedPreferences("my", Context.MODE_PRIVATE).edit()
                    .putString("videourl", videoPath).putLong("position", curpos).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Setting player to null lets initializePlayer build a fresh one and makes the null
            // check in onPause skip saving.
            player.release();
            player = null;
        }
    }

    /**
     * The resume dialog (resume at savedPosition or start over; the box remembers the choice, and
     * closing it unanswered closes the player) and the rename dialog (playback waits while it is
     * open).
     */
    public class DialogHelper {
        /**
         * The outer activity serves as the Dialog context; the listeners receive this helper.
         */
        public final VideoExoPlayActivity activity = VideoExoPlayActivity.this;

        public void showResumeDialog() {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_resume_player);
            CheckBox dialogCheck = dialog.findViewById(R.id.dialogCheck);
            TextView label = dialog.findViewById(R.id.txtRemember);
            dialogCheck.setOnCheckedChangeListener(new PlayerCheckedChangeListener(this, label));
            dialog.findViewById(R.id.btnResume).setOnClickListener(new ConfirmPlayerDialogListener(this, dialog, dialogCheck));
            dialog.findViewById(R.id.btnStartOver).setOnClickListener(new OkPlayerDialogListener(this, dialogCheck, dialog));
            dialog.setOnDismissListener(new FinishOnDismissListener(this));
            dialog.show();
        }

        public void showRenameDialog() {
            // Playback pauses before the dialog opens.
            player.setPlayWhenReady(false);
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_rename_player);
            EditText nameInput = dialog.findViewById(R.id.edtPlayerName);
            // The input is pre-filled with the shown title, i.e. the name without its extension.
            nameInput.setText(txtVideoTile.getText());
            dialog.findViewById(R.id.btnRenameOk).setOnClickListener(new RenameFileClickListener(this, nameInput, dialog));
            dialog.findViewById(R.id.btnRenameCancel).setOnClickListener(new DismissAndStartPlayerListener(this, dialog));
            dialog.setOnDismissListener(new StartPlayerOnDismissListener(this));
            dialog.show();
        }
    }

    /**
     * Loads the subtitle list (JSON of LanguageFile) from R.string.subtitle_list_url and offers it;
     * OK shows the chosen one (PlaybackState.selectedSubtitle) with the video.
     */
    public class SubtitleListTask extends AsyncTask<Void, Void, String> {
        public final VideoExoPlayActivity activity = VideoExoPlayActivity.this;
        /**
         * Resolved when the task is constructed, before it executes.
         */
        public final String address = getString(R.string.subtitle_list_url);

        @Override
        public String doInBackground(Void... voids) {
            try {
                // The "\\A" delimiter makes next() return the whole response as one token. An
                // empty response becomes "[]", an empty list.
                Scanner scanner = new Scanner(new URL(address).openStream(), "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "[]";
            } catch (IOException e) {
                e.printStackTrace();
                // null marks a failed download, so onPostExecute can tell a failure apart from an
                // empty list.
                return null;
            }
        }

        @Override
        public void onPostExecute(String json) {
            if (json == null) {
                Toast.makeText(activity, "No subtitles found", Toast.LENGTH_SHORT).show();
                return;
            }
            // The TypeToken subclass carries ArrayList<LanguageFile> as its type, so Gson builds
            // LanguageFile objects.
            ArrayList<LanguageFile> subtitles = new Gson().fromJson(json, new SubtitleListTypeToken(this).getType());
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_subtitle_player);
            RecyclerView subtitleList = dialog.findViewById(R.id.subtitleList);
            subtitleList.setLayoutManager(new LinearLayoutManager(activity));
            subtitleList.setAdapter(new SubtitleAdapter(activity, subtitles));
            dialog.findViewById(R.id.btnSubtitleOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no subtitle picked, OK only closes the dialog.
                    if (PlaybackState.selectedSubtitle != null) {
                        showSubtitle(PlaybackState.selectedSubtitle);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
