/*
 * Tests background audio started from the player screen. playInBackground opens the player on the
 * two-video queue, seeks to 700 ms, taps the background button, then creates
 * BackgroundSoundService by hand, because Robolectric only records a started service. The
 * notification's view is built into a FrameLayout, so tests can click its buttons and read its
 * title, and tap drains the main looper after each click. The tests cover next, back, play-pause
 * and close, the automatic advance at the end of a video, the release of every replaced
 * MediaPlayer, and the return to the player at the current position.
 */
package com.brimeren.videoplayer.services;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.cache.AppState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSoundServiceTest {
    Application app;
    ActivityController<VideoExoPlayActivity> player;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VideoExoPlayActivityTest.queue(0);
        // toggleCount is static in the service and would carry over from an earlier test, so it is
        // reset for each one.
        BackgroundSoundService.toggleCount = 0;
    }

    @After
    public void tearDown() {
        // notificationTapBringsThePlayerBackAtThePosition replaces player, so this closes the
        // replacement.
        player.pause().stop().destroy();
    }

    /** Background play from the player at 700 ms, then the service as Android would create it. */
    void playInBackground() {
        player = Robolectric.buildActivity(VideoExoPlayActivity.class).setup();
        VideoExoPlayActivity p = player.get();
        p.player.seekTo(700);
        p.findViewById(R.id.btnBackground).performClick();
        assertTrue(p.isFinishing());
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The start was only recorded, so the service is created here; after onCreate the service
        // is playing the player's video from the 700 ms point.
        Robolectric.buildService(BackgroundSoundService.class).create();
        assertEquals(VideoExoPlayActivityTest.a.getAbsolutePath(), VideoExoPlayActivity.videoPath);
        assertEquals(700, BackgroundSoundService.mediaPlayer.getCurrentPosition(), 300);
        assertTrue(BackgroundSoundService.mediaPlayer.isPlaying());
    }

    /** Taps a view of the posted notification, as the notification shade would. */
    View notificationView() {
        // Builds a new view tree from the service's notificationView on each call, so the title
        // and buttons reflect its latest state.
        return BackgroundSoundService.notificationView.apply(app, new FrameLayout(app));
    }

    void tap(int id) {
        // idle runs whatever the click posted before the test reads the new state.
        notificationView().findViewById(id).performClick();
        VideoExoPlayActivityTest.idle();
    }

    String title() {
        return ((TextView) notificationView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void notificationButtonsActOnTheQueue() {
        playInBackground();
        assertEquals("alpha.mp4", title());
        // As the assertions show, imageView4 acts as next, imageView2 as back, imageView3 as
        // play-pause, imageView5 as close, and mainNotification reopens the player.
        tap(R.id.imageView4);
        assertEquals(1, BackgroundSoundService.playlistIndex);
        assertEquals(VideoExoPlayActivityTest.b.getAbsolutePath(), VideoExoPlayActivity.videoPath);
        assertEquals("beta.mp4", title());
        assertTrue(BackgroundSoundService.mediaPlayer.isPlaying());
        tap(R.id.imageView4); // last in the queue: stays
        assertEquals(1, BackgroundSoundService.playlistIndex);
        tap(R.id.imageView2);
        assertEquals(0, BackgroundSoundService.playlistIndex);
        assertEquals("alpha.mp4", title());
        tap(R.id.imageView2); // first: stays
        assertEquals(0, BackgroundSoundService.playlistIndex);

        BackgroundSoundService.mediaPlayer.seekTo(1200);
        tap(R.id.imageView3);
        assertFalse(BackgroundSoundService.mediaPlayer.isPlaying());
        tap(R.id.imageView3);
        assertTrue(BackgroundSoundService.mediaPlayer.isPlaying());
        assertEquals(1200, BackgroundSoundService.mediaPlayer.getCurrentPosition(), 300);

        tap(R.id.imageView5);
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Closing removes the posted notification, so the shadow NotificationManager holds none.
        assertEquals(0, shadowOf(BackgroundSoundService.notificationManager).size());
    }

    @Test
    public void theEndOfAVideoPlaysTheNextInTheQueueAfterAButtonToo() {
        playInBackground();
        tap(R.id.imageView4);
        tap(R.id.imageView2);
        // Idling four seconds lets alpha reach its end; the move from index 0 to 1 shows that the
        // end-of-video advance still works after the next and back taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, BackgroundSoundService.playlistIndex);
        assertEquals("beta.mp4", title());
    }

    @Test
    public void eachPlayerThatNextBackPlayOrTheEndReplacesIsReleased() {
        playInBackground();
        List<MediaPlayer> replaced = new ArrayList<>();
        // Next, back and two play-pause taps each replace the service's MediaPlayer; every old
        // player, and the last one replaced when its video ends, must be in the END state, which
        // release leaves it in.
        for (int id : new int[]{R.id.imageView4, R.id.imageView2, R.id.imageView3, R.id.imageView3}) {
            replaced.add(BackgroundSoundService.mediaPlayer);
            tap(id);
        }
        replaced.add(BackgroundSoundService.mediaPlayer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("beta.mp4", title());
        for (MediaPlayer mp : replaced) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        }
    }

    @Test
    public void notificationTapBringsThePlayerBackAtThePosition() {
        playInBackground();
        tap(R.id.imageView4);
        // The position is set on the second video, so the reopened player must show both b and 900
        // ms.
        BackgroundSoundService.mediaPlayer.seekTo(900);
        tap(R.id.mainNotification);
        assertNotNull(shadowOf(app).getNextStoppedService());
        Intent back = shadowOf(app).getNextStartedActivity();
        // The intent carries "notify" under the key "notify" and sets FLAG_ACTIVITY_SINGLE_TOP, so
        // a player already at the top of the stack would receive it through onNewIntent instead of
        // a new instance.
        assertEquals("notify", back.getStringExtra("notify"));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // The old player is closed and a new one is built from the returned intent, as if Android
        // had started it.
        player.pause().stop().destroy();
        player = Robolectric.buildActivity(VideoExoPlayActivity.class, back).setup();
        VideoExoPlayActivity p = player.get();
        assertEquals(Uri.fromFile(VideoExoPlayActivityTest.b), p.player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(900, p.player.getCurrentPosition(), 300);
        assertEquals(1, AppState.currentIndex);
    }
}
