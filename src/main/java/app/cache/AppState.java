package app.cache;

import java.util.ArrayList;

import app.video.model.VideoItem;

/**
 * State shared by the screens: the player's queue and where it starts, the names of the videos
 * already played, the multi-select list and the lists on screen.
 */
public class AppState {

    public static ArrayList<VideoItem> playlist = new ArrayList<>();
    public static int playlistSize = 0;
    public static int currentIndex = 0;
    public static ArrayList<String> playedNames = new ArrayList<>();
    public static ArrayList<VideoItem> selectedItems = new ArrayList<>();
    public static ArrayList<VideoItem> currentList = new ArrayList<>();
    public static ArrayList<VideoItem> allVideos = new ArrayList<>();
    public static String basePath;

    /** Points the queue's start at the video of path, as after a reload that reordered its list. */
    public static void startAt(String path) {
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).path.equals(path)) {
                currentIndex = i;
            }
        }
    }
}
