/*
 * Owns the MediaPlayer pipeline through a lazily built instance. That instance holds a Handler for
 * the main thread and a worker HandlerThread, whose WorkerHandler creates (message 0) and releases
 * (message 2) the player in MediaPlayerHolder.mediaPlayer. As the SurfaceTextureListener, it keeps
 * the first SurfaceTexture in a static field and queues a release followed by a create. The create
 * step wraps that texture in a Surface for the new player. Both messages share one worker queue
 * and run in order, so the old player is released before the new one is built.
 */
package video.player;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.util.Map;

public class VideoPlayerManager implements TextureView.SurfaceTextureListener {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static VideoPlayerManager instance = null;
    public Handler mainHandler;
    public VideoPlayerManager.WorkerHandler workerHandler;
    public HandlerThread workerThread;


    /**
     * Latest size reported by onVideoSizeChanged; message 0 sets both back to zero before a new
     * player is built.
     */
    public int videoHeight = 0;
    public int videoWidth = 0;

    public int playerState;

    /**
     * Static so that they outlive individual views: surfaceTexture is the first texture kept,
     * surface wraps it for the player, and videoView is resized on size changes.
     */
    public static Surface surface;
    public static VideoTextureView videoView;
    public static SurfaceTexture surfaceTexture;


    /**
     * Needs a delegate, which the constructor sets. Returns 0 before any player exists, otherwise
     * the current position in milliseconds widened to long.
     */
    public static long getPosition() {
        if (getInstance().delegate == null) {
            throw new NullPointerException();
        }
        MediaPlayer mediaPlayer = MediaPlayerHolder.mediaPlayer;
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
    }

    /**
     * MediaPlayer.seekTo takes int milliseconds, so the position is cast down and values above
     * Integer.MAX_VALUE wrap. An IllegalStateException, thrown when the player's state forbids
     * seeking, is printed and not rethrown.
     */
    public static void seekTo(long position) {
        if (getInstance().delegate == null) {
            throw new NullPointerException();
        }
        try {
            MediaPlayerHolder.mediaPlayer.seekTo((int) position);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call must come from a thread with a Looper, because the constructor's new
     * Handler() binds to the calling thread.
     */
    public static VideoPlayerManager getInstance() {

        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public PlayerBase delegate;


    public VideoPlayerManager() {
        // The thread is started before its Looper is taken, because HandlerThread.getLooper
        // returns null for a thread that is not running.
        workerThread = new HandlerThread("WEB");
        workerThread.start();
        workerHandler = new VideoPlayerManager.WorkerHandler(workerThread.getLooper());
        // Bound to the constructing thread's Looper; MediaPlayerHolder posts its UI work here.
        mainHandler = new Handler();
        if (delegate == null) {
            delegate = new MediaPlayerHolder();
        }
    }

    /**
     * Ignored while VideoPlayer.getCurrentPlayer() is null. The first texture is stored and triggers a new
     * player; later views get the stored texture instead.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (VideoPlayer.getCurrentPlayer() == null) {
            return;
        }
        Log.i("WEB", "onSurfaceTextureAvailable [" + VideoPlayer.getCurrentPlayer().hashCode() + "] ");
        if (VideoPlayerManager.surfaceTexture == null) {
            VideoPlayerManager.surfaceTexture = surfaceTexture;
            // The release is queued before the create on the same worker queue, so message 2 runs
            // first; releasePlayer also drops any create that is still pending.
            releasePlayer();
            Message message = new Message();
            message.what = 0;
            workerHandler.sendMessage(message);
        } else {
            videoView.setSurfaceTexture(VideoPlayerManager.surfaceTexture);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is stored tells TextureView not to release it, so a
        // later view can reuse it; returning true lets the view release it.
        return VideoPlayerManager.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public static Object getDelegate() {
        PlayerBase player = getInstance().delegate;
        return null;
    }

    /**
     * Inner class so that it can read and write the manager's delegate and video size fields; its
     * messages run on workerThread.
     */
    public class WorkerHandler extends Handler {

        public WorkerHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    videoWidth = 0;
                    videoHeight = 0;
                    MediaPlayerHolder holder = (MediaPlayerHolder) delegate;
                    if (holder == null) {
                        throw new NullPointerException();
                    }

                    try {
                        // Listeners are attached before prepareAsync so that onPrepared reaches
                        // the holder, which then starts playback.
                        MediaPlayerHolder.mediaPlayer = new MediaPlayer();
                        MediaPlayerHolder.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        MediaPlayerHolder.mediaPlayer.setOnPreparedListener(holder);
                        MediaPlayerHolder.mediaPlayer.setOnCompletionListener(holder);
                        MediaPlayerHolder.mediaPlayer.setOnBufferingUpdateListener(holder);
                        MediaPlayerHolder.mediaPlayer.setScreenOnWhilePlaying(true);
                        MediaPlayerHolder.mediaPlayer.setOnSeekCompleteListener(holder);
                        MediaPlayerHolder.mediaPlayer.setOnErrorListener(holder);
                        MediaPlayerHolder.mediaPlayer.setOnInfoListener(holder);
                        MediaPlayerHolder.mediaPlayer.setOnVideoSizeChangedListener(holder);

                        // Calls setDataSource(String, Map) through reflection with the current
                        // player's url and headers; a failure here or in any step above lands in
                        // the catch.
                        MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class)
                                .invoke(MediaPlayerHolder.mediaPlayer, VideoPlayer.getCurrentPlayer().url, VideoPlayer.getCurrentPlayer().headers);
                        MediaPlayerHolder.mediaPlayer.prepareAsync();
                        // Each create builds a fresh Surface from the stored texture and releases
                        // the previous Surface first; with no stored texture the player has no
                        // video output.
                        if (surfaceTexture != null) {
                            if (surface != null) {
                                surface.release();
                            }
                            surface = new Surface(surfaceTexture);
                            if (delegate == null) {
                                throw new NullPointerException();
                            }
                            MediaPlayerHolder.mediaPlayer.setSurface(surface);
                        }
                    } catch (Exception e) {
                        // The exception is only printed, and the break still runs, so the handler
                        // goes on to process later messages.
                        e.printStackTrace();
                    }
                    break;
                case 2: {
                    if (delegate == null) {
                        throw new NullPointerException();
                    }
                    MediaPlayer mediaPlayer = MediaPlayerHolder.mediaPlayer;
                    if (mediaPlayer != null) {
                        // Releases whatever player the static field holds at the moment this
                        // message runs.
                        mediaPlayer.release();
                    }
                    break;
                }

            }
        }
    }

    public void releasePlayer() {
        // Passing null removes every pending callback and message, so a queued create is dropped
        // before the release is queued.
        workerHandler.removeCallbacksAndMessages(null);
        Message message = new Message();
        message.what = 2;
        workerHandler.sendMessage(message);
    }

}
