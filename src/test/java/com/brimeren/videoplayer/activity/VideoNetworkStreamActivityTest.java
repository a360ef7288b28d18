package com.brimeren.videoplayer.activity;

import android.content.Intent;

import com.brimeren.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VideoNetworkStreamActivityTest {

    @Test
    public void preparesExoPlayerWithTheStreamSettingAndReleasesIt() {
        ActivityController<VideoNetworkStreamActivity> c = Robolectric.buildActivity(VideoNetworkStreamActivity.class,
                new Intent().putExtra("url", "ignored")).setup();
        VideoNetworkStreamActivity a = c.get();
        assertSame(a.exoPlayer, a.playerView.getPlayer());
        assertEquals(a.getString(R.string.media_url_mp4),
                a.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(a.exoPlayer.getPlayWhenReady());
        c.pause();
        assertFalse(a.exoPlayer.getPlayWhenReady());
        c.destroy();
        assertNull(a.exoPlayer);
    }
}
