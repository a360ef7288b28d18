package com.brimeren.videoplayer.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brimeren.videoplayer.R;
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
    public void anOutsideIntentPlaysTheStreamSettingAndReleasesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName screen = new ComponentName(app, VideoNetworkStreamActivity.class);
        assertTrue(app.getPackageManager().getActivityInfo(screen, 0).exported);
        StreamServerStandIn.start(app.getString(R.string.media_url_mp4), new File(DeviceStandIn.SAMPLES, "sample0.mp4"));
        try {
            ActivityController<VideoNetworkStreamActivity> c = Robolectric.buildActivity(VideoNetworkStreamActivity.class,
                    new Intent().setComponent(screen).putExtra("url", "from another app")).setup();
            VideoNetworkStreamActivity a = c.get();
            assertSame(a.exoPlayer, a.playerView.getPlayer());
            assertEquals(app.getString(R.string.media_url_mp4),
                    a.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
            for (long end = System.currentTimeMillis() + 10_000; a.exoPlayer.getDuration() == C.TIME_UNSET
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(a.exoPlayer.getDuration() > 0);
            assertEquals("true", ShadowToast.getTextOfLatestToast());
            c.pause();
            assertFalse(a.exoPlayer.getPlayWhenReady());
            assertEquals("false", ShadowToast.getTextOfLatestToast());
            c.destroy();
            assertNull(a.exoPlayer);
        } finally {
            StreamServerStandIn.stop();
        }
    }
}
