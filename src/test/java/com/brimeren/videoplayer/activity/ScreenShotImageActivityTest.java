/*
 * Tests the screenshot grid and the full-screen viewer on a "Video Player" folder in external
 * storage holding a.jpg, b.jpg and c.png. The grid lists only the .jpg files, reloads on demand
 * and opens the viewer with the path list and the tapped position. The viewer shares and deletes
 * the image on screen, keeping its own imageList and the grid's static screenshotPaths in step,
 * and finishes once no image is left. Further cases cover a folder path that is a plain file and a
 * delete the file system refuses.
 */
package com.brimeren.videoplayer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import device.DeviceStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotImageActivityTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        DeviceStandIn.install();
        folder = new File(Environment.getExternalStorageDirectory(), "Video Player");
        folder.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.png"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{1, 2, 3});
        }
    }

    @Test
    public void gridOfJpgsReloadsAndTapOpensViewerAtThatImage() throws Exception {
        ScreenShotImageActivity a = Robolectric.buildActivity(ScreenShotImageActivity.class).setup().get();
        // Two of the three files: c.png is not listed.
        assertEquals(2, a.adapter.getItemCount());
        RecyclerView list = a.recyclerView;
        // The list is measured and laid out by hand so that the view holder for position 1 exists
        // to be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // The expected path is read from the static list before the tap, since the viewer must
        // receive the same list.
        String second = ScreenShotImageActivity.screenshotPaths.get(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FullScreenImageViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals(second, ((ArrayList<?>) open.getSerializableExtra("imageList")).get(1));

        Files.write(new File(folder, "d.jpg").toPath(), new byte[]{1});
        a.findViewById(R.id.btnReload).performClick();
        // The reload is given 500 ms of looper time before the new count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void viewerSharesAndDeletesThePageOnScreenAndClosesAfterTheLastImage() throws Exception {
        // Three .jpg files, with b in the middle, so a delete has neighbours on both sides.
        Files.write(new File(folder, "d.jpg").toPath(), new byte[]{1});
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "d.jpg"}) {
            paths.add(new File(folder, name).getPath());
        }
        // screenshotPaths is seeded with the same paths so that the viewer's deletes can be
        // checked against it as well.
        ScreenShotImageActivity.screenshotPaths.clear();
        ScreenShotImageActivity.screenshotPaths.addAll(paths);
        Intent intent = new Intent().putExtra("imageList", new ArrayList<>(paths)).putExtra("position", 1);
        FullScreenImageViewActivity v = Robolectric.buildActivity(FullScreenImageViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The title is the file name without its extension, here for position 1.
        assertEquals("b", FullScreenImageViewActivity.titleView.getText().toString());

        v.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(v).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // a content uri the receiving app may read
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Files.readAllBytes(new File(paths.get(1)).toPath()), v.getContentResolver().openInputStream(stream).readAllBytes());

        // b goes and d, after it, is shown; d is then the last, and deleting it closes the viewer
        for (String path : Arrays.asList(paths.get(1), paths.get(2))) {
            v.findViewById(R.id.btnDelete).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.rename).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(new File(path).exists());
            assertFalse(v.imageList.contains(path));
            assertFalse(ScreenShotImageActivity.screenshotPaths.contains(path));
            // Only deleting the last remaining later image finishes the viewer; before that, d
            // slides into b's place.
            assertEquals(path.equals(paths.get(2)), v.isFinishing());
            assertEquals(path.equals(paths.get(2)) ? "a" : "d", FullScreenImageViewActivity.titleView.getText().toString());
        }
        // the only image
        v = Robolectric.buildActivity(FullScreenImageViewActivity.class,
                new Intent().putExtra("imageList", new ArrayList<>(paths.subList(0, 1)))).setup().get();
        // An intent without "position" opens on the single image, and deleting it finishes the
        // viewer.
        v.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rename).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(paths.get(0)).exists());
        assertTrue(v.isFinishing());
    }

    @Test
    public void aVideoPlayerEntryThatCannotBeListedLeavesTheGridEmpty() throws Exception {
        for (File f : folder.listFiles()) {
            f.delete();
        }
        // it exists, but as no folder listFiles gives null
        assertTrue(folder.delete() && folder.createNewFile());
        // With the folder path now a regular file, the grid must build with no items.
        ScreenShotImageActivity.screenshotPaths.clear();
        ScreenShotImageActivity a = Robolectric.buildActivity(ScreenShotImageActivity.class).setup().get();
        assertEquals(0, a.adapter.getItemCount());
    }

    @Test
    public void viewerKeepsAnImageThatCannotBeDeleted() throws Exception {
        // a folder with a file in it where the image was: the host refuses to delete it
        File stuck = new File(folder, "a.jpg");
        // A non-empty directory stands where a.jpg was, so File.delete fails on it.
        assertTrue(stuck.delete() && new File(stuck, "x").mkdirs());
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(stuck.getPath(), new File(folder, "b.jpg").getPath()));
        ScreenShotImageActivity.screenshotPaths.clear();
        ScreenShotImageActivity.screenshotPaths.addAll(paths);
        FullScreenImageViewActivity v = Robolectric.buildActivity(FullScreenImageViewActivity.class,
                new Intent().putExtra("imageList", new ArrayList<>(paths))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        v.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rename).performClick();
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
        // The failed delete leaves the viewer's list exactly as it was.
        assertEquals(paths, v.imageList);
    }
}
