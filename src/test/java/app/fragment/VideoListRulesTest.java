/*
 * Checks the duration text, size text, sort orders and cursor handling shared by the video tab,
 * the recent tab and the folder view. A ContentProvider registered under the MediaStore authority
 * answers every query from ROWS, so each test picks the paths and duration strings, while the
 * files themselves are created with set lengths and modification times. lists() reloads all three
 * lists and renders each item as title, duration and size, so one expected list can be compared
 * against every view.
 */
package app.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.brimeren.videoplayer.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adapter.VideoListAdapter;
import app.adapter.RecentVideoAdapter;
import app.cache.PlaybackState;
import app.video.model.VideoItem;
import util.prefs.PrefHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The texts and orders the three video lists share. A media store whose durations the test picks
 * stands in for the device's (real samples are all under a minute).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListRulesTest {
    /** path to duration column */
    static final Map<String, String> ROWS = new LinkedHashMap<>();
    /**
     * Every cursor the provider hands out, so a test can check afterwards that each load closed
     * its own.
     */
    static final List<Cursor> CURSORS = new ArrayList<>();
    private File dir;

    public static class Rows extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Uri, selection and sort order are ignored; a one-column projection gets just the path,
         * and any other gets path then duration, in the order rows were put into ROWS.
         */
        @Override public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            CURSORS.add(c);
            for (Map.Entry<String, String> row : ROWS.entrySet()) {
                c.addRow(projection.length == 1 ? new Object[]{row.getKey()} : new Object[]{row.getKey(), row.getValue()});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        ROWS.clear();
        dir = new File(Environment.getExternalStorageDirectory(), "Clips");
        dir.mkdirs();
        // Registering under MediaStore.AUTHORITY routes the app's media queries to Rows.
        Robolectric.setupContentProvider(Rows.class, MediaStore.AUTHORITY);
        // a saved name no row has: no list is seeded with the rows' names, RECENT shows them all
        PrefHelper.saveNames(org.robolectric.RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("none.mp4")));
        MainTabsTest.fresh();
        // The folder view reads this directory, so its list holds the same Clips files as the
        // other two.
        VideoListFragment.currentFolderDir = dir.getAbsolutePath();
    }

    @After
    public void tearDown() {
        MainTabsTest.fresh();
    }

    private void file(String name, long bytes, long modified, String duration) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // setLength gives the file its byte size without writing any content; that size drives
            // both the size text and the size sorts.
            out.setLength(bytes);
        }
        // The modification time is what the last two sort orders go by.
        f.setLastModified(modified);
        ROWS.put(f.getAbsolutePath(), duration);
    }

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Going to the recent tab creates its fragment, whose list the later row checks read.
        MainTabsTest.tab(a, 2);
        return a;
    }

    /** The three lists' items, each as "name duration size". */
    private List<List<String>> lists(MainActivity a) {
        // Each list is loaded directly, so a change to ROWS or sortOrder shows without any UI
        // step.
        LocalVideoFragment.loadVideos(a);
        RecentVideoFragment.loadVideos(a);
        VideoListFragment.loadVideos(a);
        List<List<String>> all = new ArrayList<>();
        for (List<VideoItem> items : Arrays.asList(LocalVideoFragment.videoList,
                RecentVideoFragment.visibleVideos, VideoListFragment.videoList)) {
            List<String> texts = new ArrayList<>();
            for (VideoItem item : items) {
                texts.add(item.title + " " + item.duration + " " + item.size);
            }
            all.add(texts);
        }
        return all;
    }

    @Test
    public void durationAndSizeTexts() throws Exception {
        // 3725000 ms is 1 h 2 min 5 s, shown as 01:02:05, while 125000 ms shows as 02:05 with no
        // hour part; a non-numeric or null duration gives 00:00. Sizes divide by 1024: 0 shows a
        // bare 0, 500 stays as 500 B, 1536 is 1.5 KB and 1572864 is 1.5 MB.
        file("a.mp4", 0, 1000, "3725000");
        file("b.mp4", 500, 1000, "125000");
        file("c.mp4", 1536, 1000, "not a number");
        file("d.mp4", 1572864, 1000, null);
        List<String> expected = Arrays.asList("a 01:02:05 0", "b 02:05 500 B", "c 00:00 1.5 KB", "d 00:00 1.5 MB");
        for (List<String> list : lists(start())) {
            assertEquals(expected, list);
        }
    }

    @Test
    public void sixSortOrders() throws Exception {
        // Durations are equal, so only name, size and time decide: order 0 and 1 go by name, 2 by
        // size ascending (b 1000, c 3000, a 5000 gives bca), 3 by size descending, 4 by oldest
        // modified first (c, a, b) and 5 by newest first.
        file("a.mp4", 5000, 2000000, "1000");
        file("b.mp4", 1000, 3000000, "1000");
        file("c.mp4", 3000, 1000000, "1000");
        MainActivity a = start();
        String[] expected = {"abc", "cba", "bca", "acb", "cab", "bac"};
        for (int order = 0; order < 6; order++) {
            // sortOrder is a static read by every load, so setting it before lists() applies it to
            // all three lists.
            PlaybackState.sortOrder = order;
            for (List<String> list : lists(a)) {
                StringBuilder titles = new StringBuilder();
                for (String text : list) {
                    titles.append(text.charAt(0));
                }
                assertEquals("order " + order, expected[order], titles.toString());
            }
        }
    }

    @Test
    public void aNameWithNoDotIsShownWholeAndEachLoadClosesItsCursor() throws Exception {
        // A name without a dot keeps its whole text as the title instead of being cut at an
        // extension.
        file("clip", 500, 1000, "1000");
        MainActivity a = start();
        // Cleared after start so that only the three loads made by lists() are counted.
        CURSORS.clear();
        for (List<String> list : lists(a)) {
            assertEquals(Arrays.asList("clip 00:01 500 B"), list);
        }
        // One query per list, and each of those cursors must have been closed by its load.
        assertEquals(3, CURSORS.size());
        for (Cursor c : CURSORS) {
            assertTrue(c.isClosed());
        }
        assertEquals("clip", ((VideoListAdapter.VideoViewHolder) MainTabsTest.row(LocalVideoFragment.recyclerView, 0)).nameText.getText().toString());
        assertEquals("clip", ((RecentVideoAdapter.VideoViewHolder) MainTabsTest.row(RecentVideoFragment.recyclerView, 0)).nameText.getText().toString());
    }
}
