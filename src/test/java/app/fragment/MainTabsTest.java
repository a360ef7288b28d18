/*
 * Drives the main screen under Robolectric on external storage holding three sample videos: alpha
 * and beta in Movies, gamma in Download. Helpers start MainActivity with a chosen list of
 * already-played names, switch tabs, lay out a RecyclerView so its view holders exist, and fake
 * touches for long presses and pull-to-refresh; each step idles the paused main looper so posted
 * work runs. The fragments keep their lists, views and selection flags in static fields, so
 * fresh() resets them before and after every test, and the tests read those statics directly. Page
 * 0 lists all videos, page 1 folders, page 2 videos not yet played.
 */
package app.fragment;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.ScreenShotImageActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;
import com.bumptech.glide.request.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import app.adapter.FolderListAdapter;
import app.adapter.VideoListAdapter;
import app.adapter.RecentVideoAdapter;
import app.cache.AppState;
import app.cache.PlaybackState;
import app.video.model.VideoItem;
import util.prefs.PrefHelper;
import device.DeviceStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's three tabs and the folder view, on the device stand-in's media store. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The Movies folder under external storage; several tests add files to it after the activity
     * has started, to see whether a reload picks them up.
     */
    private File movies;

    @Before
    public void setUp() {
        // Runs before the sample copies and before fresh(), so every file is in place when a test
        // builds the activity.
        DeviceStandIn.install();
        File root = Environment.getExternalStorageDirectory();
        movies = new File(root, "Movies");
        // Sample 0 serves alpha and gamma, sample 1 beta; the "9.3 KB" size checked for alpha
        // comes from sample 0.
        DeviceStandIn.copySample(0, new File(movies, "alpha.mp4"));
        DeviceStandIn.copySample(1, new File(movies, "beta.mp4"));
        DeviceStandIn.copySample(0, new File(root, "Download/gamma.mp4"));
        // Statics can still hold values from an earlier test in the same JVM, so they are reset
        // before any activity is built.
        fresh();
    }

    @After
    public void tearDown() {
        fresh();
    }

    /** The app's statics outlive an activity: each test starts, and leaves, them as a new process has them. */
    static void fresh() {
        // Selection flags and selected lists are cleared so a long press in one test cannot leave
        // the next one in selection mode.
        LocalVideoFragment.selectionActive = LocalVideoFragment.selectionMode = false;
        RecentVideoFragment.selectionActive = RecentVideoFragment.multiselectModeActive = false;
        LocalVideoFragment.selectedVideos = new ArrayList<>();
        RecentVideoFragment.selectedVideos = new ArrayList<>();
        RecentVideoFragment.nameList = new ArrayList<>();
        // PlaybackState is shared by all tabs; without this, a grid switch or an open folder from
        // one test would carry into the next.
        PlaybackState.folderOpen = PlaybackState.namesSaved = PlaybackState.gridView = false;
        // View and adapter statics are nulled so no test reaches a view or adapter of an activity
        // from an earlier test.
        LocalVideoFragment.recyclerView = null;
        LocalVideoFragment.noVideoView = null;
        LocalVideoFragment.adapter = null;
        RecentVideoFragment.recyclerView = null;
        RecentVideoFragment.noVideoLayout = null;
        RecentVideoFragment.adapter = null;
        FolderFragment.folderList = null;
        FolderFragment.noVideoLayout = null;
        FolderFragment.folderAdapter = null;
        VideoListFragment.videoRecyclerView = null;
        VideoListFragment.videoAdapter = null;
    }

    /**
     * With names given, they are saved as played before the activity exists, so its first load
     * already sees them; with none, the saved list is left untouched.
     */
    static MainActivity start(String... played) {
        if (played.length > 0) {
            PrefHelper.saveNames(org.robolectric.RuntimeEnvironment.getApplication(),
                    new ArrayList<>(Arrays.asList(played)));
        }
        // setup() takes the activity through create, start, resume and visible; the idle
        // afterwards runs what those steps posted.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    static void tab(MainActivity a, int page) {
        // Idling after the switch lets the new page's fragment create its views, which the tests
        // then read from the fragment statics.
        a.viewPager.setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Under Robolectric a list is not laid out by itself; measuring and laying it out at
        // 1000x2000 binds enough rows for findViewHolderForAdapterPosition, which gives null for a
        // position without a bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void touch(View v, int action, float x, float y, long down) {
        // downTime marks the start of the gesture and eventTime is now, so the view can tell how
        // long the finger has been held.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Holds a finger on the row past the long-press time, then lifts it off (cancel: no click). */
    static void longPress(RecyclerView list, int position) {
        View item = row(list, position).itemView;
        // A point 10 px inside the row's top-left corner, in the list's coordinates, because the
        // events go to the list rather than to the row.
        float x = item.getLeft() + 10, y = item.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        // One second is past Android's long-press timeout, so the long-press callback fires while
        // the finger is still down.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, MotionEvent.ACTION_CANCEL, x, y, down);
    }

    static void pull(SwipeRefreshLayout layout) throws Exception {
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 2000);
        long down = SystemClock.uptimeMillis();
        // The finger goes down near the top at y=100 and then moves down in 50 px steps to 1500, a
        // drag well beyond what SwipeRefreshLayout needs to trigger.
        touch(layout, MotionEvent.ACTION_DOWN, 500, 100, down);
        for (int y = 150; y <= 1500; y += 50) {
            touch(layout, MotionEvent.ACTION_MOVE, 500, y, down);
        }
        touch(layout, MotionEvent.ACTION_UP, 500, 1500, down);
        // Refreshing turns true on release, before the refresh listener itself has run.
        assertTrue(layout.isRefreshing());
        // frames would run the spinner's animation; its end is what calls the refresh listener
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                // onAnimationEnd is protected on View, so reflection is used to call it on the
                // animating child.
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    /** The search filters on a worker thread and publishes on the main thread. */
    static void until(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 10 ms, about two seconds; the sleep gives the worker time and the
        // idle runs whatever it has posted to the main thread.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Fails if the condition never turned true within those rounds.
        assertTrue(done.call());
    }

    static List<String> names(List<VideoItem> items) {
        List<String> names = new ArrayList<>();
        for (VideoItem item : items) {
            names.add(item.fileName);
        }
        return names;
    }

    @Test
    public void videoTabRowsRefreshAndTapPlaysTheListFromThatRow() throws Exception {
        // Only alpha is saved as played, so it is the only row without the new badge.
        MainActivity a = start("alpha.mp4");
        RecyclerView list = LocalVideoFragment.recyclerView;
        // The tab lists videos from every folder; the three samples come out in name order here.
        assertEquals(Arrays.asList("alpha.mp4", "beta.mp4", "gamma.mp4"), names(LocalVideoFragment.videoList));
        VideoListAdapter.VideoViewHolder alpha = (VideoListAdapter.VideoViewHolder) row(list, 0);
        long ms = LocalVideoFragment.videoList.get(0).durationMillis;
        assertTrue(ms > 0);
        assertEquals("alpha", alpha.nameText.getText().toString());
        // The duration shows as mm:ss, and the samples run under a minute, so minutes are 00: for
        // example 7400 ms gives 7 seconds, shown as 00:07.
        assertEquals(String.format("00:%02d", ms / 1000), alpha.durationText.getText().toString());
        assertEquals("9.3 KB", alpha.sizeText.getText().toString());
        // Glide keeps its request as this tag on the target view, so a Request here shows that a
        // thumbnail load was started for the row.
        assertTrue(alpha.thumbnail.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request);
        assertEquals(View.GONE, alpha.newBadge.getVisibility());
        assertEquals(View.VISIBLE, ((VideoListAdapter.VideoViewHolder) row(list, 1)).newBadge.getVisibility());

        // delta is added after the first load, so only a reload through the pull can bring the
        // count to 4.
        DeviceStandIn.copySample(1, new File(movies, "delta.mp4"));
        pull(LocalVideoFragment.refreshLayout);
        assertEquals(4, LocalVideoFragment.adapter.getItemCount());
        // The refresh ends itself once the reload is done.
        assertFalse(LocalVideoFragment.refreshLayout.isRefreshing());

        // Tapping row 1 (beta) hands the adapter's own list, not a copy, to AppState, with that
        // row as the current index and the list's size recorded.
        row(list, 1).itemView.performClick();
        assertSame(LocalVideoFragment.videoList, AppState.playlist);
        assertEquals(4, AppState.playlistSize);
        assertEquals(1, AppState.currentIndex);
        assertEquals("beta.mp4", AppState.playlist.get(1).fileName);
        assertEquals(VideoExoPlayActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Playing records beta's name, so on rebind its new badge is gone.
        assertTrue(PrefHelper.loadNames(a).contains("beta.mp4"));
        assertEquals(View.GONE, ((VideoListAdapter.VideoViewHolder) row(list, 1)).newBadge.getVisibility());

        ((VideoListAdapter.VideoViewHolder) row(list, 2)).menuButton.performClick();
        // The menu button opens the bottom bar for that row's file and sets currentVideoPath to
        // its absolute path; row 2 is delta, which sorts between beta and gamma.
        assertEquals(View.VISIBLE, MainActivity.bottomBarLayout.getVisibility());
        assertEquals(new File(movies, "delta.mp4").getAbsolutePath(), MainActivity.currentVideoPath);
    }

    @Test
    public void aFirstPlayWhoseReloadReordersTheListStillPlaysTheTappedVideo() {
        MainActivity a = start("alpha.mp4");
        // aardvark sorts before beta; the test expects the tap to play beta even if playing
        // reloads the list and shifts the positions.
        DeviceStandIn.copySample(0, new File(movies, "aardvark.mp4"));
        row(LocalVideoFragment.recyclerView, 1).itemView.performClick();
        // The lookup goes through currentIndex, so it checks whichever index beta ends up with
        // after any reload.
        assertEquals("beta.mp4", AppState.playlist.get(AppState.currentIndex).fileName);

        tab(a, 1);
        for (int i = 0; i < FolderFragment.folderAdapter.getItemCount(); i++) {
            FolderListAdapter.FolderViewHolder h = (FolderListAdapter.FolderViewHolder) row(FolderFragment.folderList, i);
            if (h.folderName.getText().toString().equals("Movies")) {
                h.itemView.performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
        // aa.mp4 is added after the folder view loaded, so row 0 still shows aardvark; the tap
        // must play that video and not whatever a reload would put at 0.
        DeviceStandIn.copySample(0, new File(movies, "aa.mp4"));
        row(VideoListFragment.videoRecyclerView, 0).itemView.performClick();
        assertEquals("aardvark.mp4", AppState.playlist.get(AppState.currentIndex).fileName);
    }

    @Test
    public void longPressStartsSelectionAndPageChangeOrBackLeavesIt() {
        MainActivity a = start("alpha.mp4");
        RecyclerView list = LocalVideoFragment.recyclerView;
        // A long press on beta enters selection with beta as the only selected video, and starts
        // no activity.
        longPress(list, 1);
        assertEquals(View.VISIBLE, MainActivity.toolLayout.getVisibility());
        assertEquals("Selected 1", MainActivity.titleText.getText().toString());
        assertEquals("beta.mp4", LocalVideoFragment.selectedVideos.get(0).fileName);
        assertEquals(View.VISIBLE, ((VideoListAdapter.VideoViewHolder) row(list, 1)).selectLayout.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        assertTrue(LocalVideoFragment.selectionActive);
        // Changing the page ends the selection and hides the tool bar.
        tab(a, 1);
        assertFalse(LocalVideoFragment.selectionActive);
        assertEquals(View.GONE, MainActivity.toolLayout.getVisibility());
        // no resume url: leaving the selection keeps the resume card hidden
        assertEquals(View.INVISIBLE, MainActivity.resumeCard.getVisibility());

        tab(a, 2);
        // Row 0 on the recent tab is beta, since alpha is already played.
        longPress(RecentVideoFragment.recyclerView, 0);
        assertEquals("Selected 1", MainActivity.titleText.getText().toString());
        // selectImage selects every shown row, here beta and gamma.
        MainActivity.selectImage.performClick();
        assertEquals(Arrays.asList("beta.mp4", "gamma.mp4"), names(RecentVideoFragment.selectedVideos));
        // Back leaves selection mode and clears the selected list rather than finishing the
        // activity.
        a.onBackPressed();
        assertTrue(RecentVideoFragment.selectedVideos.isEmpty());
        assertEquals(View.GONE, MainActivity.toolLayout.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.resumeCard.getVisibility());
    }

    @Test
    public void folderTabCountsVideosAndOpensAFolderWithBack() throws Exception {
        // A jpg in the Video Player folder makes the imageFolder entry show; tapping it opens
        // ScreenShotImageActivity.
        File shots = new File(Environment.getExternalStorageDirectory(), "Video Player");
        shots.mkdirs();
        Files.write(new File(shots, "shot.jpg").toPath(), new byte[10]);
        MainActivity a = start();
        tab(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageFolder).getVisibility());
        a.findViewById(R.id.imageFolder).performClick();
        assertEquals(ScreenShotImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        RecyclerView list = FolderFragment.folderList;
        // Rows are gathered into a set because folder order is not checked; the position of Movies
        // is kept for the tap below.
        HashSet<String> rows = new HashSet<>();
        int moviesRow = -1;
        for (int i = 0; i < FolderFragment.folderAdapter.getItemCount(); i++) {
            FolderListAdapter.FolderViewHolder h = (FolderListAdapter.FolderViewHolder) row(list, i);
            rows.add(h.folderName.getText() + ": " + h.videoCount.getText());
            moviesRow = h.folderName.getText().toString().equals("Movies") ? i : moviesRow;
        }
        // The count text reads "N Videos" even for a count of one.
        assertEquals(new HashSet<>(Arrays.asList("Movies: 2 Videos", "Download: 1 Videos")), rows);

        row(list, moviesRow).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Movies", MainActivity.titleText.getText().toString());
        // An open folder hides the tab bar and shows the folder's name as the title.
        assertEquals(View.GONE, MainActivity.tabContainer.getVisibility());
        assertEquals(Arrays.asList("alpha.mp4", "beta.mp4"), names(VideoListFragment.videoList));
        row(VideoListFragment.videoRecyclerView, 1).itemView.performClick();
        // The folder view hands its own list to AppState, as the video tab does.
        assertSame(VideoListFragment.videoList, AppState.playlist);
        assertEquals(1, AppState.currentIndex);

        // Back pops the folder fragment off the back stack, restoring the tabs and the app title,
        // and keeps the activity open.
        a.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, MainActivity.tabContainer.getVisibility());
        assertEquals(a.getString(R.string.app_name), MainActivity.titleText.getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void screenshotEntryHidesWhenTheLastJpgIsGone() throws Exception {
        File shot = new File(Environment.getExternalStorageDirectory(), "Video Player/shot.jpg");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[10]);
        // A controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tab(c.get(), 1);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.imageFolder).getVisibility());
        shot.delete();
        // Resuming checks the folder again, so the entry hides once no jpg is left.
        c.pause().resume();
        assertEquals(View.GONE, c.get().findViewById(R.id.imageFolder).getVisibility());
    }

    @Test
    public void recentTabListsVideosNotInTheSavedNamesAndPlaysThem() {
        MainActivity a = start("alpha.mp4");
        tab(a, 2);
        // Only the two videos missing from the saved names are shown.
        assertEquals(Arrays.asList("beta.mp4", "gamma.mp4"), names(RecentVideoFragment.visibleVideos));
        RecentVideoAdapter.VideoViewHolder beta = (RecentVideoAdapter.VideoViewHolder) row(RecentVideoFragment.recyclerView, 0);
        assertEquals("beta", beta.nameText.getText().toString());
        assertEquals(View.VISIBLE, beta.newLabel.getVisibility());
        // The menu button sets currentVideoPath, as on the video tab.
        beta.menuButton.performClick();
        assertTrue(MainActivity.currentVideoPath.endsWith("beta.mp4"));

        row(RecentVideoFragment.recyclerView, 1).itemView.performClick();
        assertSame(RecentVideoFragment.visibleVideos, AppState.playlist);
        assertEquals(1, AppState.currentIndex);
        assertEquals(VideoExoPlayActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Playing gamma appends its name after alpha; beta stays unplayed.
        assertEquals(Arrays.asList("alpha.mp4", "gamma.mp4"), PrefHelper.loadNames(a));
    }

    @Test
    public void afterTheGridSwitchARecentRowTapStillRecordsItsName() {
        MainActivity a = start("alpha.mp4");
        tab(a, 2);
        // btnMenu switches the recent list to a grid; a tap in that layout must still append the
        // row's name.
        a.findViewById(R.id.btnMenu).performClick();
        row(RecentVideoFragment.recyclerView, 0).itemView.performClick();
        assertEquals(Arrays.asList("alpha.mp4", "beta.mp4"), PrefHelper.loadNames(a));
    }

    @Test
    public void deletingSelectedRecentRowsTakesThemOffTheList() {
        MainActivity a = start("alpha.mp4");
        tab(a, 2);
        longPress(RecentVideoFragment.recyclerView, 0);
        MainActivity.selectImage.performClick();
        MainActivity.deleteImage.performClick();
        // The dialog's button with id rename confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.rename).performClick();
        assertFalse(new File(movies, "beta.mp4").exists());
        // Both rows were selected and deleted, so the list ends empty.
        assertEquals(0, RecentVideoFragment.adapter.getItemCount());
    }

    @Test
    public void searchOnTheRecentTabPlaysTheRowsItShows() throws Exception {
        MainActivity a = start("alpha.mp4");
        tab(a, 2);
        // A selection entered and then left before searching must not bring played videos into the
        // filtered list.
        longPress(RecentVideoFragment.recyclerView, 0);
        a.onBackPressed();
        // played videos stay out of the search after a selection
        MainActivity.searchView.setQuery("alp", false);
        // alpha is played, so "alp" matches nothing on this tab.
        until(() -> RecentVideoFragment.adapter.getItemCount() == 0);
        MainActivity.searchView.setQuery("gam", false);
        until(() -> RecentVideoFragment.adapter.getItemCount() == 1);
        row(RecentVideoFragment.recyclerView, 0).itemView.performClick();
        assertEquals("gamma.mp4", AppState.playlist.get(AppState.currentIndex).fileName);
        // Playing from the filtered list leaves the video tab's list at all three videos.
        assertEquals(3, LocalVideoFragment.videoList.size());
    }
}
