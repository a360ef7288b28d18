/*
 * Robolectric test of VideoPlayerManager with MediaPlayerHolder as its delegate. Once a surface
 * texture is available, the worker thread prepares a MediaPlayer for VideoPlayer.currentPlayer.
 * The player's callbacks then reach the VideoPlayer only after the main looper runs, moving its
 * state through playing, complete and error.
 */
package video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import device.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {

    @After
    public void tearDown() {
        // Quits the worker thread and clears the statics, so the next test builds a fresh
        // singleton with no surface or current player.
        VideoPlayerManager.getInstance().workerThread.quitSafely();
        VideoPlayerManager.instance = null;
        VideoPlayerManager.surfaceTexture = null;
        VideoPlayer.currentPlayer = null;
    }

    @Test
    public void preparesAMediaPlayerForTheCurrentPlayerAndBringsItsCallbacksToIt() {
        // Installed first so that the copied sample's duration is known to the MediaPlayer shadow.
        DeviceStandIn.install();
        File video = DeviceStandIn.copySample(0, new File(Environment.getExternalStorageDirectory(), "Movies/one.mp4"));
        VideoPlayer player = new VideoPlayer();
        player.url = video.getAbsolutePath();
        player.state = VideoPlayer.STATE_PREPARING;
        player.rotation = 90;
        VideoPlayer.currentPlayer = player;
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        VideoPlayerManager.videoView = new VideoTextureView(RuntimeEnvironment.getApplication());

        manager.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        shadowOf(manager.workerThread.getLooper()).idle();
        // A second idle runs work that the first pass queued on the worker looper.
        shadowOf(manager.workerThread.getLooper()).idle();

        MediaPlayer mediaPlayer = MediaPlayerHolder.mediaPlayer;
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), shadowOf(mediaPlayer).getDataSource());
        assertTrue(mediaPlayer.isPlaying());

        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ((MediaPlayerHolder) manager.delegate).onBufferingUpdate(mediaPlayer, 40);
        ((MediaPlayerHolder) manager.delegate).onVideoSizeChanged(mediaPlayer, 640, 360);
        // The state has not changed yet because the callbacks are posted to the main looper.
        assertEquals(VideoPlayer.STATE_PREPARING, player.state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayer.STATE_PLAYING, player.state);
        assertEquals(40, player.bufferProgress);
        assertEquals(640, VideoPlayerManager.videoView.videoWidth);
        // The player's rotation of 90 is applied to the texture view.
        assertEquals(90f, VideoPlayerManager.videoView.getRotation(), 0f);

        shadowOf(mediaPlayer).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayer.STATE_AUTO_COMPLETE, player.state);
        // 1 and -1004 are MediaPlayer's MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO.
        shadowOf(mediaPlayer).invokeErrorListener(1, -1004);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayer.STATE_ERROR, player.state);
    }
}
