package app.listeners;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity.SubtitleListTask;
import app.video.model.LanguageFile;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Only the ArrayList<LanguageFile> type argument matters here; the constructor ignores its
 * argument.
 */
public class VideoListTypeToken extends TypeToken
        <ArrayList<LanguageFile>> {

    public VideoListTypeToken(SubtitleListTask videoHolder) {
    }
}
