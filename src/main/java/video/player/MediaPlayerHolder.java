/*
 * Receives each of the seven MediaPlayer callbacks that VideoPlayerManager's worker registers, and
 * hands the ones that affect the UI to the current VideoPlayer. The player lives in the static
 * mediaPlayer field: the worker creates and releases it, and VideoPlayerManager reads it for
 * position and seeking. onPrepared starts playback directly. onVideoSizeChanged writes the size
 * into the manager before posting, so the runnable on the main thread sizes
 * VideoPlayerManager.videoView from the latest values.
 */
package video.player;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * One listener for all MediaPlayer callbacks. Each callback posts to mainHandler and re-checks
 * VideoPlayer.getCurrentPlayer() there, because it may have changed by then.
 */
public class MediaPlayerHolder extends PlayerBase implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Shared across the process: the manager's worker assigns a new player here on each create,
     * and getPosition and seekTo read it.
     */
    public static MediaPlayer mediaPlayer;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once the prepareAsync call queued on the worker completes, and starts playback with
        // no further checks.
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // MediaPlayer delivers callbacks on the Looper of the thread that created it, here the
        // worker thread, which is why the work is posted to mainHandler.
        VideoPlayerManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayer.getCurrentPlayer() != null) {
                    VideoPlayer.getCurrentPlayer().onCompletion();
                }
            }
        });


    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // The runnable captures percent, the buffered share of the media as MediaPlayer reports
        // it.
        VideoPlayerManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayer.getCurrentPlayer() != null) {
                    VideoPlayer.getCurrentPlayer().setBufferProgress(percent);
                }
            }
        });

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        VideoPlayerManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayer.getCurrentPlayer() != null && VideoPlayer.getCurrentPlayer() == null) {
                    throw new NullPointerException();
                }
            }
        });

    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {

        VideoPlayerManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayer.getCurrentPlayer() != null) {
                    VideoPlayer.getCurrentPlayer().onError(what, extra);
                }
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
       VideoPlayerManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayer.getCurrentPlayer() != null) {
                    // Rendering start is forwarded only while the player is preparing or changing
                    // URL, so a repeat during playback is dropped; every other info code goes to
                    // onInfo unfiltered.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (VideoPlayer.getCurrentPlayer().state == VideoPlayer.STATE_PREPARING ||
                                VideoPlayer.getCurrentPlayer().state == VideoPlayer.STATE_PREPARING_CHANGING_URL) {
                            VideoPlayer.getCurrentPlayer().onRenderingStart();
                        }
                    } else {
                        VideoPlayer.getCurrentPlayer().onInfo(what, extra);
                    }
                }
            }
        });

        // Returns false no matter what the posted runnable later does.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // The size is written on the callback thread before posting. If two size changes arrive
        // before the first runnable runs, both runnables read the later size: for example, 640x360
        // then 1280x720 leaves both seeing 1280x720.
        VideoPlayerManager.getInstance().videoWidth = width;
        VideoPlayerManager.getInstance().videoHeight = height;

        VideoPlayerManager.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayer.getCurrentPlayer() != null) {
                    VideoPlayer player = VideoPlayer.getCurrentPlayer();
                    if (player == null) {
                        throw new NullPointerException();
                    }
                    Log.i("WEB", "onVideoSizeChanged  [" + player.hashCode() + "] ");
                    VideoTextureView videoView = VideoPlayerManager.videoView;
                    if (videoView != null) {
                        // A rotation of 0 leaves the view's current rotation as it is rather than
                        // resetting it.
                        int rotation = player.rotation;
                        if (rotation != 0) {
                            videoView.setRotation(rotation);
                        }
                        VideoTextureView view = VideoPlayerManager.videoView;
                        int videoWidth = VideoPlayerManager.getInstance().videoWidth;
                        int videoHeight = VideoPlayerManager.getInstance().videoHeight;
                        // A layout pass is requested only on a real change: a view at 0x0
                        // receiving 1920x1080 is updated and laid out again, while a repeat of the
                        // same size does nothing.
                        if (view.videoWidth != videoWidth || view.videoHeight != videoHeight) {
                            view.videoWidth = videoWidth;
                            view.videoHeight = videoHeight;
                            view.requestLayout();
                        }
                    }
                }

            }
        });

    }
}
