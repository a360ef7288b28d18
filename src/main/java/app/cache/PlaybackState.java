/*
 * Global playback and UI settings that any code reads and writes directly, with no instance and no
 * locking.
 */
package app.cache;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.gms.ads.InterstitialAd;
import app.video.model.LanguageFile;

/**
 * All fields are static and shared by every caller; timestamp starts at -1, the numbers at 0.
 */
public class PlaybackState {

    public static boolean folderOpen = false;
    public static boolean gridView = false;
    public static boolean namesSaved = false;
    public static boolean paused = false;
    public static boolean shuffled = false;
    public static long timestamp = -1;
    public static int resumeChoice = 0;
    public static int screenWidth = 0;
    public static int sortOrder = 0;
    /**
     * These static references keep the track selector, ad and subtitle reachable until they are
     * reset to null.
     */
    public static DefaultTrackSelector trackSelector = null;
    public static InterstitialAd interstitialAd = null;
    public static LanguageFile selectedSubtitle = null;

}
