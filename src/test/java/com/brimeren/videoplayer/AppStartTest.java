/*
 * Runs the app from its launcher intent. SplashScreenActivity is built with no active network, and
 * the main looper is moved four seconds ahead so that delayed work can fire. The next activity it
 * starts must be MainActivity. That same intent then builds MainActivity, whose all-videos list
 * must hold exactly the two sample files copied into two different folders, with both names
 * showing in the bound rows.
 */
package com.brimeren.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import device.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainScreenWithTheVideosListed() {
        DeviceStandIn.install();
        File storage = Environment.getExternalStorageDirectory();
        DeviceStandIn.copySample(0, new File(storage, "Movies/sample0.mp4"));
        DeviceStandIn.copySample(1, new File(storage, "DCIM/Camera/sample1.mp4"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, launch);
        // The network state is set on the controller's activity before setup, so that onCreate
        // already sees no connection; a value set after setup would come too late for anything
        // read during creation.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashScreenActivity splash = controller.setup().get();
        // idleFor moves the looper clock forward and runs the messages that fall due within those
        // four seconds; a plain idle would only run the messages already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building from next rather than a fresh intent passes along whatever the splash screen
        // put into the intent it started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.recyclerAllVideoList);
        // The adapter count covers both files even if layout binds fewer rows; the title loop
        // below reads only the children that are actually bound.
        assertEquals(2, list.getAdapter().getItemCount());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.txtVideoName)).getText()).append(' ');
        }
        // The collected titles double as the failure message, so a miss shows what the rows
        // actually held.
        assertTrue(titles.toString(), titles.toString().contains("sample0") && titles.toString().contains("sample1"));
    }
}
