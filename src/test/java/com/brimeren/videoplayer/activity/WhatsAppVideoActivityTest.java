/*
 * Tests the status video screen, which lists the video files found in a status folder under
 * external storage. setUp installs the device files, copies one sample there as a.mp4 and adds a
 * text file that the scan must leave out. row lays out the list and returns a row holder typed to
 * the adapter, so its views can be read or clicked. The tests cover the listed title, size and
 * duration, tapping a row to queue playback, saving a copy into "Video Player", reloading, a
 * status deleted after listing, a file the metadata retriever rejects, and the empty state.
 */
package com.brimeren.videoplayer.activity;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.adapter.RecentStatusAdapter;
import app.cache.AppState;
import app.video.model.VideoItem;
import device.DeviceStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppVideoActivityTest {
    private File statuses;

    @Before
    public void setUp() throws Exception {
        DeviceStandIn.install();
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        DeviceStandIn.copySample(0, new File(statuses, "a.mp4"));
        // A non-video file in the same folder; listsVideoStatuses expects one item, so the scan
        // must skip it.
        Files.write(new File(statuses, "note.txt").toPath(), "not a video".getBytes());
    }

    /**
     * Lays the list out 1000 wide and 2000 tall so its rows exist, then casts the holder at that
     * position to reach the adapter's own views.
     */
    private RecentStatusAdapter.RecentStatusViewHolder row(WhatsAppVideoActivity a, int position) {
        RecyclerView list = a.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return (RecentStatusAdapter.RecentStatusViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsVideoStatusesAndTapPlaysThemAsTheQueue() {
        WhatsAppVideoActivity a = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup().get();
        File video = new File(statuses, "a.mp4");
        // the text file is skipped
        assertEquals(1, a.adapter.getItemCount());
        assertEquals(View.INVISIBLE, a.noVideoText.getVisibility());
        VideoItem item = a.videos.get(0);
        assertEquals("a", item.title);
        // sizeBytes holds the length as a plain decimal string, not a formatted size.
        assertEquals(String.valueOf(video.length()), item.sizeBytes);
        assertTrue(item.durationMillis > 0);
        // The expected text assumes the sample is under a minute: for example 4500 ms gives 4
        // seconds and reads "00:04".
        assertEquals(String.format("00:%02d", item.durationMillis / 1000), row(a, 0).durationText.getText().toString());

        row(a, 0).itemView.performClick();
        // assertSame shows the tap hands AppState the activity's own list rather than a copy, with
        // size 1 and index 0.
        assertSame(a.videos, AppState.playlist);
        assertEquals(1, AppState.playlistSize);
        assertEquals(0, AppState.currentIndex);
        assertEquals(VideoExoPlayActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadOverwritesSameNamedCopyAndReloadRescans() throws Exception {
        File copy = new File(Environment.getExternalStorageDirectory(), "Video Player/a.mp4");
        copy.getParentFile().mkdirs();
        // A 20000-byte file of zeros with the same name is written first, so the byte-for-byte
        // check proves that the download replaced it.
        Files.write(copy.toPath(), new byte[20000]);
        WhatsAppVideoActivity a = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup().get();
        row(a, 0).downloadButton.performClick();
        assertTrue(Arrays.equals(Files.readAllBytes(new File(statuses, "a.mp4").toPath()), Files.readAllBytes(copy.toPath())));

        DeviceStandIn.copySample(1, new File(statuses, "b.mp4"));
        a.findViewById(R.id.btnReload).performClick();
        // Reload clears the adapter at once and sets a new one after a delay; idling 500 ms lets
        // that run, and the rescan then finds b.mp4 as well.
        assertNull(a.recyclerView.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void downloadOfAStatusGoneSinceTheListLoadedSaysItFailed() {
        WhatsAppVideoActivity a = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup().get();
        // The file is deleted after the list has loaded, so the row still points at it when Save
        // is tapped.
        new File(statuses, "a.mp4").delete();
        row(a, 0).downloadButton.performClick();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStatusTheRetrieverCannotReadListsWithNoDuration() throws Exception {
        File broken = new File(statuses, "b.mp4");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // as a device's retriever answers a file it cannot parse
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getAbsolutePath()),
                new RuntimeException("setDataSource failed"));
        // The retriever now throws for b.mp4, yet the item is still listed (two videos) and shows
        // "00:00" as its duration.
        WhatsAppVideoActivity a = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup().get();
        assertEquals(2, a.videos.size());
        assertEquals("00:00", a.videos.stream().filter(v -> v.title.equals("b")).findFirst().get().duration);
    }

    @Test
    public void noStatusesShowsTheEmptyText() {
        // With the only video removed before the activity starts, the list is empty and the empty
        // text is shown.
        new File(statuses, "a.mp4").delete();
        WhatsAppVideoActivity a = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.noVideoText.getVisibility());
    }
}
