/*
 * Checks MainActivity and WhatsAppVideoActivity after DeviceStandIn has set up the device and
 * copied two sample videos into Movies. Each screen's adView must not be visible once the main
 * looper drains. A click on the resume card must start VideoExoPlayActivity, with the shared
 * AppState playlist pointing at the saved video. setUp runs before each activity is built, so the
 * files are on disk when the activities are created.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;
import com.brimeren.videoplayer.activity.WhatsAppVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.cache.AppState;
import device.DeviceStandIn;

/** Ads never load: the banners stay hidden and the resume card opens the player at once. */
@RunWith(RobolectricTestRunner.class)
public class AdStandInTest {

    private File video;

    @Before
    public void setUp() {
        DeviceStandIn.install();
        DeviceStandIn.copySample(0, new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4"));
        // Only the second file is kept, because it becomes the resume entry; the first file is
        // there so the resume target has to be picked out of more than one video.
        video = DeviceStandIn.copySample(1, new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4"));
    }

    @Test
    public void bannersStayHiddenAndResumeCardOpensPlayerAtOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commit writes synchronously, so the resume path is already in the "my" preferences when
        // the card is clicked below.
        activity.getSharedPreferences("my", Context.MODE_PRIVATE).edit()
                .putString("videourl", video.getAbsolutePath()).commit();
        // Runs whatever the activity posted during setup, so the visibility is read after that
        // work and not before it.
        shadowOf(Looper.getMainLooper()).idle();
        // Either INVISIBLE or GONE passes; the only requirement is that the banner is not shown.
        assertNotEquals(View.VISIBLE, activity.adView.getVisibility());

        MainActivity.resumeCard.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoExoPlayActivity.class.getName(), started.getComponent().getClassName());
        // The player's target is checked through the shared state: AppState.playlist, indexed by
        // AppState.currentIndex, must resolve to the saved file.
        assertEquals(video.getAbsolutePath(), AppState.playlist.get(AppState.currentIndex).path);

        WhatsAppVideoActivity statuses = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(View.VISIBLE, statuses.adView.getVisibility());
    }
}
