package util.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Preference calls shared by the screens: the names of the videos already played, the grid/list
 * switch, the remembered resume choice and the sort order, all in the default preferences.
 */
public class PrefHelper {

    /** the names of the videos already played */
    public static ArrayList<String> loadNames(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("nameList", null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void saveNames(Context context, ArrayList<String> names) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("nameList", new Gson().toJson(names)).commit();
    }

    /** true: the lists are grids */
    public static boolean isGridView(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("menu", false);
    }

    /** the remembered resume choice: 0 ask, 1 resume, 2 start over */
    public static int getResumeChoice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("resumeChoice", 0);
    }

    public static void setResumeChoice(Context context, int choice) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("resumeChoice", choice).commit();
    }

    /** the sort order, read back as "resume" */
    public static void setSortOrder(Context context, int order) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("resume", order).commit();
    }
}
