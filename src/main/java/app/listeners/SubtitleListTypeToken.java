/*
 * Subclassing TypeToken keeps the generic type ArrayList<LanguageFile> at runtime, so Gson can
 * parse a JSON array into a list of LanguageFile.
 */
package app.listeners;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity.SubtitleListTask;
import app.video.model.LanguageFile;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SubtitleListTypeToken extends TypeToken
        <ArrayList<LanguageFile>> {

    public SubtitleListTypeToken(SubtitleListTask task) {
    }
}
