package d.h.d.p;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import video.player.VideoPlayer;

/**
 * Preference calls shared by the screens: the names of the videos already played, the grid/list
 * switch, the remembered resume choice and the sort order, all in the default preferences.
 */
public class h_2 {

    /** the names of the videos already played */
    public static ArrayList<String> E(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("nameList", null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void i0(Context context, ArrayList<String> names) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("nameList", new Gson().toJson(names)).commit();
    }

    /** true: the lists are grids */
    public static boolean H(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("menu", false);
    }

    /** the remembered resume choice: 0 ask, 1 resume, 2 start over */
    public static int I(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("resumeChoice", 0);
    }

    public static void m0(Context context, int choice) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("resumeChoice", choice).commit();
    }

    /** the sort order, read back as "resume" */
    public static void n0(Context context, int order) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("resume", order).commit();
    }

    /** how long an extracted info of this service stays in InfoCache, in ms */
    public static long C(int serviceId) {
        return TimeUnit.HOURS.toMillis(1);
    }

    /** the VideoPlayer the engine serves now, or null */
    public static VideoPlayer currentPlayer;

    public static VideoPlayer D() {
        return currentPlayer;
    }
}
