package video.player;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A player the engine serves. getCurrentPlayer() is the current one; VideoPlayerManager's worker
 * prepares a MediaPlayer for its url and headers, and MediaPlayerHolder brings the MediaPlayer's
 * callbacks to it on the main thread.
 */
public class VideoPlayer {

    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARING_CHANGING_URL = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /** the VideoPlayer the engine serves now, or null */
    public static VideoPlayer currentPlayer;

    public static VideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public int state;
    /** Degrees the video view is turned by when the video's size arrives; 0 leaves it as it is. */
    public int rotation;
    public int bufferProgress;

    public String url;
    public Map<String, String> headers = new HashMap<>();

    public void onRenderingStart() {
        state = STATE_PLAYING;
    }

    public void onCompletion() {
        state = STATE_AUTO_COMPLETE;
    }

    public void setBufferProgress(int percent) {
        bufferProgress = percent;
    }

    public void onError(int what, int extra) {
        Log.e("WEB", "onError " + what + " - " + extra + " [" + hashCode() + "] ");
        state = STATE_ERROR;
    }

    public void onInfo(int what, int extra) {
        Log.i("WEB", "onInfo what - " + what + " extra - " + extra);
    }
}
