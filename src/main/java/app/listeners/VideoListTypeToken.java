package app.listeners;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity.VideoPlayerTask;
import app.video.model.LanguageFile;

import java.util.ArrayList;

/**
 * Only the ArrayList<LanguageFile> type argument matters here; the constructor ignores its
 * argument.
 */
public class VideoListTypeToken extends d.h.e.d0.a
        <ArrayList<LanguageFile>> {

    public VideoListTypeToken(VideoPlayerTask videoHolder) {
    }
}
