package app.cache;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import d.h.b.c.a.k_2;
import app.video.model.LanguageFile;

/**
 * All fields are static and shared by every caller; timestamp starts at -1, the indices at 0.
 */
public class PlaybackState {

    public static boolean ready = false;
    public static boolean released = false;
    public static boolean muted = false;
    public static boolean paused = false;
    public static boolean shuffled = false;
    public static long timestamp = -1;
    public static int primaryIndex = 0;
    public static int secondaryIndex = 0;
    public static int retryCount = 0;
    public static DefaultTrackSelector mediaSource = null;
    public static k_2 session = null;
    public static LanguageFile listener = null;

}
