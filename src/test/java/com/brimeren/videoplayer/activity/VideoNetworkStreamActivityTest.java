/*
 * Checks that the stream screen is exported and plays a URL that another app passes in the "url"
 * extra. StreamServerStandIn serves a sample MP4 at a local address, and the activity is built
 * with an explicit intent naming that URL. The test polls until ExoPlayer knows the stream's
 * duration, then pauses and destroys the activity to check that playback stops and the player is
 * released.
 */
package com.brimeren.videoplayer.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.DeviceStandIn;
import device.StreamServerStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoNetworkStreamActivityTest {

    @Test
    public void anOutsideIntentPlaysItsUrlAndReleasesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName screen = new ComponentName(app, VideoNetworkStreamActivity.class);
        // exported must be true in the manifest for another app to start this screen through an
        // explicit component.
        assertTrue(app.getPackageManager().getActivityInfo(screen, 0).exported);
        String url = "http://127.0.0.1:8089/from-another-app.mp4";
        StreamServerStandIn.start(url, new File(DeviceStandIn.SAMPLES, "sample0.mp4"));
        try {
            ActivityController<VideoNetworkStreamActivity> c = Robolectric.buildActivity(VideoNetworkStreamActivity.class,
                    new Intent().setComponent(screen).putExtra("url", url)).setup();
            VideoNetworkStreamActivity a = c.get();
            assertSame(a.exoPlayer, a.playerView.getPlayer());
            assertEquals(url, a.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
            // The duration stays C.TIME_UNSET until the player has read the stream over a real
            // connection, so the loop sleeps 20 ms and drains the looper, for at most ten seconds.
            for (long end = System.currentTimeMillis() + 10_000; a.exoPlayer.getDuration() == C.TIME_UNSET
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(a.exoPlayer.getDuration() > 0);
            // The latest toast reads "true" while playing and "false" after the pause.
            assertEquals("true", ShadowToast.getTextOfLatestToast());
            c.pause();
            assertFalse(a.exoPlayer.getPlayWhenReady());
            assertEquals("false", ShadowToast.getTextOfLatestToast());
            c.destroy();
            // destroy releases the player and sets the field to null.
            assertNull(a.exoPlayer);
        } finally {
            StreamServerStandIn.stop();
        }
    }
}
