/*
 * Robolectric tests for the ExoPlayer screen, with static helpers that other test classes reuse.
 * queue copies two sample files into Movies and fills AppState's playlist, size and index the way
 * a list tap does. start closes any earlier players, sets up a new activity, records its
 * controller in started and drains the main looper. The stopAll after-hook tears down every
 * recorded controller, so the "videourl" and "position" values land in the shared "my" preferences
 * before the next start reads them. The tests cover opening from the list and from the resume
 * card, the resume dialog choices, renaming, and subtitles loaded from a local server.
 */
package com.brimeren.videoplayer.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.google.android.exoplayer2.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import app.adapter.SubtitleAdapter;
import app.fragment.LocalVideoFragment;
import app.cache.AppState;
import app.cache.PlaybackState;
import app.video.model.VideoItem;
import util.prefs.PrefHelper;
import device.DeviceStandIn;
import device.SubtitleServerStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoExoPlayActivityTest {
    /**
     * Files of the two queued videos, reassigned by each queue call; public and static so other
     * test classes can compare paths against them.
     */
    public static File a, b;
    /**
     * Every controller built by start since the last stopAll; static because the static start
     * helpers add to it.
     */
    static final List<ActivityController<VideoExoPlayActivity>> started = new ArrayList<>();

    /** Queue alpha.mp4, beta.mp4 (real samples) as a list tap sets it. */
    public static void queue(int index) {
        DeviceStandIn.install();
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        a = DeviceStandIn.copySample(0, new File(dir, "alpha.mp4"));
        b = DeviceStandIn.copySample(1, new File(dir, "beta.mp4"));
        // A new mutable list on each call, so one test's changes to the queue do not carry into
        // the next; playlistSize is set by hand to match its two entries.
        AppState.playlist = new ArrayList<>(Arrays.asList(item(a), item(b)));
        AppState.playlistSize = 2;
        AppState.currentIndex = index;
        // Clears a subtitle chosen by an earlier test, since PlaybackState holds it in a static
        // field.
        PlaybackState.selectedSubtitle = null;
    }

    /**
     * Sets only path and fileName; every other VideoItem field keeps its default.
     */
    static VideoItem item(File f) {
        VideoItem v = new VideoItem();
        v.path = f.getAbsolutePath();
        v.fileName = f.getName();
        return v;
    }

    /**
     * The "my" preferences file is where the tests read "videourl" and "position" back after the
     * player writes them.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my", Context.MODE_PRIVATE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the players started so far (their onPause saves the position). */
    @After
    public void stopAll() {
        for (ActivityController<VideoExoPlayActivity> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    static VideoExoPlayActivity start() {
        return start(new Intent());
    }

    @Before
    public void setUp() {
        queue(0);
    }

    static VideoExoPlayActivity start(Intent intent) {
        // Closing earlier players first keeps one player live at a time, and their pause-time
        // writes finish before the new activity starts.
        new VideoExoPlayActivityTest().stopAll();
        // setup() runs create, start, postCreate, resume and visible in one call.
        ActivityController<VideoExoPlayActivity> c = Robolectric.buildActivity(VideoExoPlayActivity.class, intent).setup();
        started.add(c);
        // Drains tasks posted to the main looper during setup, so player and dialog state are
        // settled before the test reads them.
        idle();
        return c.get();
    }

    @Test
    public void rowTapPlaysThatVideoSavesItAndTheResumeCardFindsItAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The fragment's static RecyclerView is never laid out off screen, so layout gives it a
        // 1000 by 1000 size and builds the row holders that findViewHolderForAdapterPosition
        // returns.
        layout(LocalVideoFragment.recyclerView);
        // Taps the second row; the intent that tap starts is passed to start, so the player opens
        // as the list would open it.
        LocalVideoFragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        File video = new File(AppState.playlist.get(1).path);
        VideoExoPlayActivity p = start(shadowOf(main).getNextStartedActivity());
        assertEquals(Uri.fromFile(video), p.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(p.player.getPlayWhenReady());
        assertSame(p.player, p.playerView.getPlayer());
        assertEquals(video.getName().replace(".mp4", ""), p.txtVideoTile.getText().toString());
        assertEquals(video.getAbsolutePath(), VideoExoPlayActivity.videoPath);
        assertEquals(video.getAbsolutePath(), prefs().getString("videourl", ""));
        p.player.seekTo(1200);
        started.get(0).pause();
        // The 300 ms tolerance allows the position to move a little between the seek and the
        // pause.
        assertEquals(1200, VideoExoPlayActivity.curpos, 300);
        assertEquals(VideoExoPlayActivity.curpos, prefs().getLong("position", 0));

        // the resume card opens the player on the saved video (here it asks first)
        stopAll();
        // "videourl" holds beta's path from the row tap, so openPlayer's lookup sets currentIndex
        // to 1; the player stays null while the resume question is open.
        MainActivity.openPlayer(main);
        p = start(shadowOf(main).getNextStartedActivity());
        assertEquals(1, AppState.currentIndex);
        assertNull(p.player);

        // moving on in the queue keeps index, videoPath, title and "videourl" on the new video
        AppState.currentIndex = 0;
        p = start();
        // seekTo(1, 0) moves ExoPlayer to the second media item; idle lets its transition
        // callbacks update the index, the preference and the title before the checks.
        p.player.seekTo(1, 0);
        idle();
        assertEquals(1, AppState.currentIndex);
        assertEquals(AppState.playlist.get(1).path, prefs().getString("videourl", ""));
        assertEquals(new File(AppState.playlist.get(1).path).getName().replace(".mp4", ""), p.txtVideoTile.getText().toString());

        // -1 (the resume card's video is not in the list): nothing to play, it closes
        stopAll();
        // commit writes synchronously, so the next openPlayer sees the missing path at once.
        prefs().edit().putString("videourl", "/gone.mp4").commit();
        MainActivity.openPlayer(main);
        assertTrue(start(shadowOf(main).getNextStartedActivity()).isFinishing());
    }

    @Test
    public void resumeDialogFollowsTheRememberedChoice() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds a saved video and a 1500 ms position; with the resume choice at 0 the player asks
        // before it creates the player.
        prefs().edit().putString("videourl", a.getAbsolutePath()).putLong("position", 1500).commit();
        // 0: asked; Resume with the box ticked resumes and remembers 1
        VideoExoPlayActivity p = start();
        assertNull(p.player);
        Dialog d = ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.dialogCheck)).setChecked(true);
        assertEquals(View.VISIBLE, d.findViewById(R.id.txtRemember).getVisibility());
        d.findViewById(R.id.btnResume).performClick();
        idle();
        assertEquals(1500, p.player.getCurrentPosition(), 300);
        assertFalse(p.isFinishing());
        assertEquals(1, PrefHelper.getResumeChoice(app));
        // 1: resumes without asking
        p = start();
        // The latest dialog is still the one from the previous start, which shows that choice 1
        // resumes without showing a new dialog.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals(1500, p.player.getCurrentPosition(), 300);

        // Start over with the box ticked plays from 0 and remembers 2, which then asks no more
        PrefHelper.setResumeChoice(app, 0);
        p = start();
        d = ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.dialogCheck)).setChecked(true);
        d.findViewById(R.id.btnStartOver).performClick();
        idle();
        assertEquals(0, p.player.getCurrentPosition(), 300);
        assertEquals(2, PrefHelper.getResumeChoice(app));
        stopAll();
        // The stopAll above saved a position near 0, so 1500 is written again to show that choice
        // 2 ignores a saved position.
        prefs().edit().putLong("position", 1500).commit();
        p = start();
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals(0, p.player.getCurrentPosition(), 300);

        // unticking forgets the choice; closing the dialog unanswered closes the player
        stopAll();
        PrefHelper.setResumeChoice(app, 0);
        prefs().edit().putLong("position", 1500).commit();
        p = start();
        d = ShadowDialog.getLatestDialog();
        CheckBox box = d.findViewById(R.id.dialogCheck);
        box.setChecked(true);
        // Storing 1 while the box is ticked and then unticking it shows that unticking itself
        // resets the stored choice to 0.
        PrefHelper.setResumeChoice(app, 1);
        box.setChecked(false);
        assertEquals(0, PrefHelper.getResumeChoice(app));
        d.dismiss();
        // idle runs the dismiss handling before isFinishing is read.
        idle();
        assertTrue(p.isFinishing());
    }

    @Test
    public void renamesThePlayingVideo() {
        VideoExoPlayActivity p = start();
        // Opening the rename dialog pauses playback, and the name field starts with the file name
        // minus ".mp4".
        p.findViewById(R.id.btnRename).performClick();
        assertFalse(p.player.getPlayWhenReady());
        Dialog d = ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.edtPlayerName);
        assertEquals("alpha", name.getText().toString());
        name.setText("gamma");
        // OK renames the file on disk, updates the title, videoPath and media item, resumes play,
        // and sends a broadcast whose data is the new file's Uri; that broadcast is the last one
        // checked below.
        d.findViewById(R.id.btnRenameOk).performClick();
        idle();
        File renamed = new File(a.getParent(), "gamma.mp4");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertEquals("gamma", p.txtVideoTile.getText().toString());
        assertEquals(renamed.getAbsolutePath(), VideoExoPlayActivity.videoPath);
        assertEquals(Uri.fromFile(renamed), p.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(p.player.getPlayWhenReady());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(renamed), sent.get(sent.size() - 1).getData());
        // Pausing this player's controller writes the renamed path to "videourl".
        started.get(0).pause();
        assertEquals(renamed.getAbsolutePath(), prefs().getString("videourl", ""));

        // Cancel plays on, nothing renamed
        p.findViewById(R.id.btnRename).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRenameCancel).performClick();
        idle();
        assertTrue(p.player.getPlayWhenReady());
        assertTrue(renamed.exists());

        // the name of another video: refused, both files and the title stay
        p.findViewById(R.id.btnRename).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtPlayerName)).setText("beta");
        // The name collides with b in the same Movies folder; the toast is read with no idle, so
        // it is shown synchronously on the click.
        d.findViewById(R.id.btnRenameOk).performClick();
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertTrue(renamed.exists() && b.exists());
        assertEquals("gamma", p.txtVideoTile.getText().toString());
        assertEquals(renamed.getAbsolutePath(), VideoExoPlayActivity.videoPath);
    }

    @Test
    public void subtitleListLoadsFromTheStandInServerAndTheChosenOneIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The local subtitle server starts on the app's subtitle_list_url with the SUBTITLES file,
        // and finally stops it even when an assertion fails, so it does not outlive the test.
        SubtitleServerStandIn.start(app.getString(R.string.subtitle_list_url), new File(SubtitleServerStandIn.SUBTITLES));
        try {
            VideoExoPlayActivity p = start();
            // Seeks first so the test can later check that applying a subtitle keeps the 800 ms
            // position.
            p.player.seekTo(800);
            p.findViewById(R.id.btnSubtitle).performClick();
            Dialog d = null;
            // The list arrives over a real connection, so the test polls: up to 250 rounds of a 20
            // ms sleep plus a looper drain (about five seconds) until a dialog appears.
            for (int i = 0; i < 250 && d == null; i++) {
                Thread.sleep(20);
                idle();
                d = ShadowDialog.getLatestDialog();
            }
            RecyclerView list = d.findViewById(R.id.subtitleList);
            layout(list);
            assertEquals(2, list.getAdapter().getItemCount());
            SubtitleAdapter.SubtitleViewHolder row = (SubtitleAdapter.SubtitleViewHolder) list.findViewHolderForAdapterPosition(1);
            assertEquals("sample.fr.srt", row.fileNameText.getText().toString());
            assertEquals("French [fr]", row.languageText.getText().toString());
            assertFalse(row.checkBox.isChecked());
            // Tapping the row ticks it and stores the entry in PlaybackState.selectedSubtitle; the
            // second layout rebinds the rows so the new check state can be read.
            row.itemView.performClick();
            layout(list);
            assertTrue(((SubtitleAdapter.SubtitleViewHolder) list.findViewHolderForAdapterPosition(1)).checkBox.isChecked());
            assertEquals("fr", PlaybackState.selectedSubtitle.langCode);

            // OK rebuilds the media item with the chosen subtitle attached, while keeping the same
            // video Uri and position.
            d.findViewById(R.id.btnSubtitleOk).performClick();
            MediaItem.Subtitle shown = p.player.getCurrentMediaItem().playbackProperties.subtitles.get(0);
            assertEquals(Uri.parse(PlaybackState.selectedSubtitle.url), shown.uri);
            assertEquals(Uri.fromFile(a), p.player.getCurrentMediaItem().playbackProperties.uri);
            assertEquals(800, p.player.getCurrentPosition(), 300);
            // Reads the subtitle back from its URL; "\\A" as the delimiter makes Scanner return
            // the whole stream as one token.
            String srt = new Scanner(new URL(PlaybackState.selectedSubtitle.url).openStream(), "UTF-8").useDelimiter("\\A").next();
            assertTrue(srt.contains("Voici la premi"));
        } finally {
            SubtitleServerStandIn.stop();
        }
    }

    /**
     * Gives a detached view an exact 1000 by 1000 size and lays it out, so a RecyclerView creates
     * its visible rows.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 1000);
    }
}
