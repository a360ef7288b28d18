/*
 * Drives MainActivity on three sample videos, alpha, beta and gamma, spread over Movies and Clips
 * with distinct modification times. It checks the tabs, the tool menu, sorting, search, the bottom
 * sheet, the multi-select toolbar and back handling, both against files on disk and against the
 * statics the fragments share. setUp resets those statics before each test, because they outlive a
 * single test in the same process, and then starts the activity. The helpers open the tool popup,
 * reach a row's dot menu, fake a long press, read the newest dialog and poll the looper until a
 * result lands.
 */
package com.brimeren.videoplayer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brimeren.videoplayer.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.cache.AppState;
import app.cache.PlaybackState;
import app.fragment.FolderFragment;
import app.fragment.LocalVideoFragment;
import app.fragment.RecentVideoFragment;
import app.fragment.VideoListFragment;
import app.video.model.VideoItem;
import util.prefs.PrefHelper;
import device.DeviceStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's own jobs, through MainActivity as the app builds it, on real sample files. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * root is external storage; alpha and beta sit in Movies and gamma in Clips, and beta and
     * gamma are copies of the same sample.
     */
    private File root, alpha, beta, gamma;
    private MainActivity act;

    @Before
    public void setUp() {
        DeviceStandIn.install();
        root = Environment.getExternalStorageDirectory();
        alpha = DeviceStandIn.copySample(0, new File(root, "Movies/alpha.mp4"));
        beta = DeviceStandIn.copySample(1, new File(root, "Movies/beta.mp4"));
        gamma = DeviceStandIn.copySample(1, new File(root, "Clips/gamma.mp4"));
        // These times order the files oldest first as beta, gamma, alpha, which the time-sort
        // expectations below depend on.
        alpha.setLastModified(3_000_000L);
        beta.setLastModified(1_000_000L);
        gamma.setLastModified(2_000_000L);
        // the screens keep their state in statics, which outlive one test
        PlaybackState.folderOpen = PlaybackState.gridView = PlaybackState.namesSaved = false;
        PlaybackState.sortOrder = 0;
        LocalVideoFragment.selectedVideos = new ArrayList<>();
        LocalVideoFragment.selectionActive = LocalVideoFragment.selectionMode = false;
        LocalVideoFragment.savedNames = new ArrayList<>();
        RecentVideoFragment.selectedVideos = new ArrayList<>();
        RecentVideoFragment.selectionActive = RecentVideoFragment.multiselectModeActive = false;
        RecentVideoFragment.nameList = new ArrayList<>();
        VideoListFragment.selectedVideos = new ArrayList<>();
        // The views and adapters are cleared so that no assertion reaches a view kept from an
        // earlier test's activity.
        VideoListFragment.videoAdapter = null;
        FolderFragment.folderList = null;
        LocalVideoFragment.recyclerView = null;
        AppState.selectedItems = new ArrayList<>();
        act = start();
    }

    /**
     * Builds and sets up a new MainActivity, then lets 50 ms of looper time pass so the work
     * posted during creation runs. The sort test calls it a second time to show that a setting is
     * read back on launch.
     */
    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(50);
        return a;
    }

    /**
     * Moves the main looper clock ahead by ms and runs each message that falls due in that window.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls at most 200 rounds. Each round sleeps 10 ms of real time so other threads can
     * progress, then idles 1 ms so results they posted reach the main thread. After about two
     * seconds the final assert fails if the condition still does not hold.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Joins the titles with single spaces and trims the trailing one, so [alpha, beta] gives
     * "alpha beta" and an empty list gives "".
     */
    private static String titles(ArrayList<VideoItem> list) {
        StringBuilder sb = new StringBuilder();
        for (VideoItem v : list) {
            sb.append(v.title).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Opens the tool popup and calls its click listener directly with the chosen item, then
     * requires the listener to report the item as handled; the following 50 ms let the result
     * land.
     */
    private void tool(int itemId) {
        act.findViewById(R.id.btnToolMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId)));
        idle(50);
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be one that is currently bound.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the bottom sheet through the row's dot menu. */
    private static void rowMenu(RecyclerView rv, int position) {
        row(rv, position).findViewById(R.id.btnMenuDot).performClick();
        idle(10);
    }

    /**
     * Sends ACTION_DOWN at the row's centre, in the RecyclerView's own coordinates, and holds it
     * for a second of looper time, which is long enough to count as a long press. ACTION_CANCEL
     * then ends the gesture rather than ACTION_UP, so no tap is delivered as well.
     */
    private static void longPress(RecyclerView rv, int position) {
        View r = row(rv, position);
        float x = r.getLeft() + r.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000);
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        idle(10);
    }

    /**
     * Returns the most recently shown dialog, so each call right after a click returns the dialog
     * that click opened.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * The "my" preferences file, whose videourl key holds the resume target.
     */
    private SharedPreferences my() {
        return act.getSharedPreferences("my", 0);
    }

    @Test
    public void mainScreenTabsAdAndCards() {
        TabLayout tabs = act.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("VIDEO", tabs.getTabAt(0).getText().toString());
        assertEquals("RECENT", tabs.getTabAt(2).getText().toString());
        // With sortOrder reset to 0, the list comes out A to Z.
        assertEquals("alpha beta gamma", titles(LocalVideoFragment.videoList));
        assertEquals(View.GONE, act.findViewById(R.id.adView).getVisibility());

        act.findViewById(R.id.btnWhatsappVideo).performClick();
        assertEquals(WhatsAppVideoActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // beta is made the resume target; being second in the A to Z list, it should give index 1
        // in a playlist of all three.
        my().edit().putString("videourl", beta.getAbsolutePath()).commit();
        act.findViewById(R.id.btnResumeVideo).performClick();
        assertEquals(VideoExoPlayActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AppState.currentIndex);
        assertEquals(3, AppState.playlistSize);
    }

    @Test
    public void toolMenuRefreshResumeSortShare() {
        // delta gets the oldest time and raises the count to four; it is deleted and refreshed
        // away again so the sort checks see only the three videos.
        DeviceStandIn.copySample(0, new File(root, "Movies/delta.mp4")).setLastModified(500_000L);
        tool(R.id.refresh);
        assertEquals(4, LocalVideoFragment.adapter.getItemCount());
        new File(root, "Movies/delta.mp4").delete();
        tool(R.id.refresh);

        // A nonzero resume choice is saved first, so that the reset to 0 shows in both the
        // preferences and PlaybackState.
        PrefHelper.setResumeChoice(act, 2);
        tool(R.id.resume);
        assertEquals(0, PrefHelper.getResumeChoice(act));
        assertEquals(0, PlaybackState.resumeChoice);

        int[] ids = {R.id.txtAToZ, R.id.txtZToA, R.id.txtSizeAse, R.id.txtSizeDes, R.id.txtTimeAse, R.id.txtTimeDes};
        // Pairs with ids by index. The size orders are checked only at one end: beta and gamma are
        // copies of the same sample, so their relative order is not fixed, and alpha must simply
        // come first ascending and last descending.
        String[] orders = {"alpha beta gamma", "gamma beta alpha", "alpha ", " alpha", "beta gamma alpha", "alpha gamma beta"};
        int accent = act.getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < 6; i++) {
            tool(R.id.sort);
            dialog().findViewById(ids[i]).performClick();
            String order = titles(LocalVideoFragment.videoList);
            assertTrue(i + ": " + order, i == 2 ? order.startsWith(orders[i]) : i == 3 ? order.endsWith(orders[i]) : order.equals(orders[i]));
            // Each choice is stored as its index, 0 to 5, under "resume" in the default
            // preferences.
            assertEquals(i, PreferenceManager.getDefaultSharedPreferences(act).getInt("resume", -1));
            tool(R.id.sort);
            // Reopening the sort dialog marks the active choice in the accent colour; Cancel then
            // closes it without changing anything.
            assertEquals(accent, ((TextView) dialog().findViewById(ids[i])).getCurrentTextColor());
            dialog().findViewById(R.id.btnCancel).performClick();
        }
        // The loop ended on choice 5. Clearing the static and launching again proves the value is
        // restored from preferences.
        PlaybackState.sortOrder = 0;
        start();
        assertEquals(5, PlaybackState.sortOrder);

        tool(R.id.share);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void updateCheckAnswers() {
        act.versionName = "1.0";
        act.progressBar.setVisibility(View.VISIBLE);
        String[][] cases = {{"1.0", "App is up to date"}, {null, "App is up to date"}, {"1.1", "Update"}};
        for (String[] c : cases) {
            // onPostExecute is called directly with each answer, so no network is used. An answer
            // equal to versionName or a null answer gives the up-to-date title, a different
            // version gives "Update", and every case hides the progress bar.
            act.new UpdateCheckTask().onPostExecute(c[0]);
            assertEquals(View.GONE, act.progressBar.getVisibility());
            assertEquals(c[1], text(dialog(), androidx.appcompat.R.id.alertTitle));
        }
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("market://details?id=" + act.getPackageName(),
                shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void gridListSwitchRememberedUnderMenu() {
        // Each press toggles the layout. The flag is stored under "menu" in the default
        // preferences and in PlaybackState.gridView, and the fragment's RecyclerView switches its
        // layout manager to match.
        act.findViewById(R.id.btnMenu).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(act).getBoolean("menu", false));
        assertTrue(PlaybackState.gridView);
        assertTrue(LocalVideoFragment.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        act.findViewById(R.id.btnMenu).performClick();
        assertFalse(PrefHelper.isGridView(act));
        assertFalse(LocalVideoFragment.recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void searchFiltersTheVisibleTab() throws InterruptedException {
        // The query applies to the visible tab, and matching ignores case, since "ALP" finds
        // alpha.
        MainActivity.searchView.setQuery("ALP", false);
        // The count is polled rather than read at once, because the filtered result is not in
        // place right after setQuery.
        until(() -> LocalVideoFragment.adapter.getItemCount() == 1);
        assertEquals("alpha", LocalVideoFragment.videoList.get(0).title);

        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle(50);
        // The two folders are Movies and Clips; "clips" in lower case must still match Clips.
        assertEquals(2, FolderFragment.folderAdapter.getItemCount());
        MainActivity.searchView.setQuery("clips", false);
        until(() -> FolderFragment.folderAdapter.getItemCount() == 1);

        // The new copies carry the current time as their modification time, unlike the three set
        // near the epoch in setUp, and after a refresh the RECENT tab must list exactly these two.
        DeviceStandIn.copySample(0, new File(root, "Movies/new1.mp4"));
        DeviceStandIn.copySample(0, new File(root, "Movies/new2.mp4"));
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle(50);
        tool(R.id.refresh);
        assertEquals(2, RecentVideoFragment.adapter.getItemCount());
        MainActivity.searchView.setQuery("new2", false);
        until(() -> RecentVideoFragment.adapter.getItemCount() == 1);
    }

    @Test
    public void bottomSheetInfoRenameDeleteShare() throws Exception {
        RecyclerView rv = LocalVideoFragment.recyclerView;
        View sheet = act.findViewById(R.id.bottomBarLayout);
        // The dot menu shows the bottom sheet, and picking an action from it hides the sheet
        // again.
        rowMenu(rv, 0);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        act.findViewById(R.id.btnInformation).performClick();
        assertEquals(View.GONE, sheet.getVisibility());
        Dialog info = dialog();
        assertEquals("alpha.mp4", text(info, R.id.filename));
        assertEquals(alpha.getAbsolutePath(), text(info, R.id.location));
        // The length is HH:MM:SS; the sample runs under a minute.
        assertTrue(text(info, R.id.length).matches("00:00:\\d\\d"));
        // The size is shown in kilobytes to one decimal, then as the exact byte count: 9481 / 1024
        // = 9.26, rounded to 9.3.
        assertEquals("9.3 KB (9481)", text(info, R.id.size));
        assertTrue(text(info, R.id.resolution).matches("[1-9]\\d* x [1-9]\\d*"));
        info.findViewById(R.id.btnOk).performClick();
        assertFalse(info.isShowing());

        rowMenu(rv, 0);
        act.findViewById(R.id.btnRename).performClick();
        Dialog rename = dialog();
        EditText name = rename.findViewById(R.id.vidname);
        // The edit box starts with the name without its extension, and the rename keeps .mp4.
        assertEquals("alpha", name.getText().toString());
        name.setText("zeta");
        rename.findViewById(R.id.rename).performClick();
        File zeta = new File(alpha.getParent(), "zeta.mp4");
        assertTrue(zeta.exists() && !alpha.exists());
        // The row is renamed in place: zeta stays first although A to Z would put it last.
        assertEquals("zeta beta gamma", titles(LocalVideoFragment.videoList));
        assertTrue(PrefHelper.loadNames(act).contains("zeta.mp4"));
        idle(50);

        // beta is made the resume target so that deleting it must clear the entry. The confirm
        // button in the delete dialog reuses the rename id.
        my().edit().putString("videourl", beta.getAbsolutePath()).commit();
        rowMenu(rv, 1);
        act.findViewById(R.id.btnDelete).performClick();
        Dialog delete = dialog();
        assertEquals("beta.mp4", text(delete, R.id.txtFileName));
        delete.findViewById(R.id.rename).performClick();
        assertFalse(beta.exists());
        // The entry is cleared to an empty string rather than removed.
        assertEquals("", my().getString("videourl", null));
        assertEquals("zeta gamma", titles(LocalVideoFragment.videoList));
        idle(50);

        // After beta is removed, position 1 holds gamma.
        rowMenu(rv, 1);
        act.findViewById(R.id.btnShareNow).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // a content uri the receiving app may read
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The bytes read back through the content resolver must match the file on disk.
        assertArrayEquals(Files.readAllBytes(gamma.toPath()), act.getContentResolver().openInputStream(stream).readAllBytes());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // the same rename on the RECENT tab renames its row
        DeviceStandIn.copySample(0, new File(root, "Movies/new1.mp4"));
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle(50);
        tool(R.id.refresh);
        rowMenu(RecentVideoFragment.recyclerView, 0);
        act.findViewById(R.id.btnRename).performClick();
        rename = dialog();
        ((EditText) rename.findViewById(R.id.vidname)).setText("new9");
        rename.findViewById(R.id.rename).performClick();
        assertTrue(new File(root, "Movies/new9.mp4").exists());
        // RecentVideoFragment.visibleVideos must carry the new title, not only the file on disk.
        assertEquals("new9", titles(RecentVideoFragment.visibleVideos));
    }

    @Test
    public void infoOnAVideoWithoutMetadata() throws Exception {
        File broken = new File(root, "Movies/broken.mp4");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        tool(R.id.refresh);
        // Position 2 is broken.mp4, sorted between beta and gamma. The first pass runs with a
        // retriever that yields no metadata and the second with one that throws; both must show a
        // zero length and an empty resolution.
        for (int pass = 0; pass < 2; pass++) {
            rowMenu(LocalVideoFragment.recyclerView, 2);
            act.findViewById(R.id.btnInformation).performClick();
            assertEquals("broken.mp4", text(dialog(), R.id.filename));
            assertEquals("00:00:00", text(dialog(), R.id.length));
            assertEquals("", text(dialog(), R.id.resolution));
            // then as a device's retriever answers a file it cannot parse
            ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getAbsolutePath()),
                    new RuntimeException("setDataSource failed"));
        }
    }

    @Test
    public void failedRenameOrDeleteChangesNothing() {
        RecyclerView rv = LocalVideoFragment.recyclerView;
        // beta's length is recorded to prove that renaming alpha onto it does not overwrite the
        // file.
        long betaLength = beta.length();
        // onto another video's name, and into a folder that does not exist
        for (String name : new String[]{"beta", "none/alpha"}) {
            rowMenu(rv, 0);
            act.findViewById(R.id.btnRename).performClick();
            ((EditText) dialog().findViewById(R.id.vidname)).setText(name);
            dialog().findViewById(R.id.rename).performClick();
            // Each failure shows a toast and leaves the disk and the list unchanged; the refresh
            // below confirms the disk state matches.
            assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
            assertTrue(alpha.exists());
            assertEquals(betaLength, beta.length());
            assertEquals("alpha beta gamma", titles(LocalVideoFragment.videoList));
            idle(50);
        }
        tool(R.id.refresh);
        assertEquals("alpha beta gamma", titles(LocalVideoFragment.videoList));

        // a folder with a file in it where the video was: the host refuses to delete it
        my().edit().putString("videourl", alpha.getAbsolutePath()).commit();
        rowMenu(rv, 0);
        // alpha is replaced by a non-empty directory, which File.delete cannot remove, so the
        // delete fails while the row still reads alpha.
        assertTrue(alpha.delete() && new File(alpha, "x").mkdirs());
        act.findViewById(R.id.btnDelete).performClick();
        dialog().findViewById(R.id.rename).performClick();
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
        assertEquals("alpha beta gamma", titles(LocalVideoFragment.videoList));
        // A failed delete keeps the resume entry.
        assertEquals(alpha.getAbsolutePath(), my().getString("videourl", null));
        idle(50);

        // and among several selected: the others go, it and the resume entry stay
        longPress(rv, 0);
        MainActivity.selectImage.performClick();
        MainActivity.deleteImage.performClick();
        dialog().findViewById(R.id.rename).performClick();
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
        assertFalse(beta.exists() || gamma.exists());
        assertEquals("alpha", titles(LocalVideoFragment.videoList));
        assertEquals(alpha.getAbsolutePath(), my().getString("videourl", null));
    }

    @Test
    public void multiSelectToolbar() {
        RecyclerView rv = LocalVideoFragment.recyclerView;
        // A long press starts selection with that row and shows the toolbar with the count.
        longPress(rv, 0);
        assertEquals(View.VISIBLE, MainActivity.toolLayout.getVisibility());
        assertEquals("Selected 1", MainActivity.titleText.getText().toString());
        MainActivity.renameImage.performClick();
        Dialog rename = dialog();
        ((EditText) rename.findViewById(R.id.vidname)).setText("aardvark");
        rename.findViewById(R.id.rename).performClick();
        assertTrue(new File(root, "Movies/aardvark.mp4").exists());
        // Renaming through the toolbar also ends the selection and hides it.
        assertEquals(View.GONE, MainActivity.toolLayout.getVisibility());
        idle(50);

        longPress(rv, 0);
        MainActivity.deleteImage.performClick();
        dialog().findViewById(R.id.rename).performClick();
        assertFalse(new File(root, "Movies/aardvark.mp4").exists());
        // aardvark kept position 0, so the second long press selected it and only beta and gamma
        // remain.
        assertEquals("beta gamma", titles(LocalVideoFragment.videoList));
        idle(50);

        longPress(rv, 0);
        // selectImage toggles: the first press selects both rows, the second clears the selection,
        // including AppState.selectedItems, and the third selects both again before play.
        MainActivity.selectImage.performClick();
        assertEquals("Selected 2", MainActivity.titleText.getText().toString());
        MainActivity.selectImage.performClick();
        assertEquals("Selected 0", MainActivity.titleText.getText().toString());
        assertEquals(0, AppState.selectedItems.size());
        MainActivity.selectImage.performClick();
        MainActivity.playImage.performClick();
        assertEquals(VideoExoPlayActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Play builds a playlist of the two selected videos starting at 0.
        assertEquals(2, AppState.playlistSize);
        assertEquals(0, AppState.currentIndex);

        my().edit().putString("videourl", gamma.getAbsolutePath()).commit();
        MainActivity.deleteImage.performClick();
        dialog().findViewById(R.id.rename).performClick();
        assertFalse(beta.exists() || gamma.exists());
        assertEquals("", my().getString("videourl", null));
        assertEquals(0, LocalVideoFragment.videoList.size());
        // With the resume entry cleared, the resume card hides.
        assertEquals(View.GONE, MainActivity.resumeCard.getVisibility());
    }

    @Test
    public void backLeavesSelectionSheetFolderThenTwoPressExit() {
        RecyclerView rv = LocalVideoFragment.recyclerView;
        longPress(rv, 0);
        // Back first ends a selection, then closes an open sheet, then leaves an open folder, each
        // before any exit.
        act.onBackPressed();
        assertEquals(0, LocalVideoFragment.selectedVideos.size());
        assertEquals(View.GONE, MainActivity.toolLayout.getVisibility());
        idle(50);

        rowMenu(rv, 0);
        act.onBackPressed();
        assertEquals(View.GONE, MainActivity.bottomBarLayout.getVisibility());

        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle(50);
        DeviceStandIn.copySample(0, new File(root, "Extra/e.mp4"));
        tool(R.id.refresh);
        // Extra becomes a third folder, and opening one hides the tab strip until backButton
        // leaves it.
        assertEquals(3, FolderFragment.folderAdapter.getItemCount());
        row(FolderFragment.folderList, 0).performClick();
        idle(50);
        assertTrue(PlaybackState.folderOpen);
        assertEquals(View.GONE, MainActivity.tabContainer.getVisibility());
        MainActivity.backButton.performClick();
        idle(50);
        assertFalse(PlaybackState.folderOpen);
        assertEquals(View.VISIBLE, MainActivity.tabContainer.getVisibility());
        assertFalse(act.isFinishing());
        // select-all works again on the tabs once the folder is left
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(0);
        idle(50);
        longPress(rv, 0);
        MainActivity.selectImage.performClick();
        // Four videos: alpha, beta, gamma and e.
        assertEquals("Selected 4", MainActivity.titleText.getText().toString());
        act.onBackPressed();

        // The first back press only warns. Waiting 2.1 s lets that press lapse, so the next press
        // warns again, and only a second press right after it finishes the activity.
        act.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        idle(2100);
        act.onBackPressed();
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
