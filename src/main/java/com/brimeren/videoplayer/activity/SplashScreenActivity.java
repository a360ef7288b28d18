/*
 * Shows a ripple animation while preparing the app. It loads the grid-view and resume preferences
 * into PlaybackState, creates the app folder, and checks storage read and write permissions. With
 * both permissions granted and a network connected, a background task fetches the app's store
 * listing page to read the published version and compares it with the installed versionName. A
 * differing version shows an update dialog; otherwise the next step is posted after splashDelayMs.
 * With no connection, MainActivity opens after 3 seconds. If either permission is refused, the
 * activity finishes.
 */
package com.brimeren.videoplayer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brimeren.videoplayer.R;
import com.skyfishjy.library.RippleBackground;

import util.prefs.PrefHelper;

import app.cache.PlaybackState;
import app.listeners.DelayedOpenMainListener;
import app.listeners.OpenMainOnFinish;
import app.listeners.OpenMainTask;
import app.listeners.RateAppListener;

import java.io.File;
import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

/*Splash Activity*/
public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds used after the version check. The offline path uses its own fixed 3000
     * ms.
     */
    public static int splashDelayMs = 1500;
    /**
     * This stays empty if the package lookup fails, and then any fetched version differs from it
     * and the update dialog appears.
     */
    public String currentVersion = "";

    public final void checkConnectionThenStart() {
        final ConnectivityManager connMgr;
        final NetworkInfo networkInfo;
        boolean isConnected;

        connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        isConnected = (networkInfo != null && networkInfo.isConnected());

        if (isConnected) {
            // AsyncTask runs doInBackground off the UI thread and delivers its result to
            // onPostExecute on the UI thread.
            new VersionCheckTask().execute();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 3000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int videoReadPermission;
        int videoWritePermission;
        boolean hasVideoPermissions;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        try {
            currentVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("Current Version", "::" + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Start the ripple animation once.
        RippleBackground rippleBackground = findViewById(R.id.content);
        if (!rippleBackground.isRippleAnimationRunning()) {
            rippleBackground.startRippleAnimation();
        }
        // These preferences are copied into PlaybackState's static fields before any later screen
        // opens.
        PlaybackState.gridView = PrefHelper.isGridView(getApplicationContext());
        PlaybackState.resumeChoice = PrefHelper.getResumeChoice(getApplicationContext());
        // Check whether Application's Folder exists and if no, create it
        String f = Environment.getExternalStorageDirectory() + File.separator + "Video Player";
        File folder = new File(f);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        videoReadPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        videoWritePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both read and write access must be granted before the app continues.
        hasVideoPermissions = (videoReadPermission == PackageManager.PERMISSION_GRANTED && videoWritePermission == PackageManager.PERMISSION_GRANTED);

        if (hasVideoPermissions) {
            checkConnectionThenStart();
        } else {
            // Request code 200 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(SplashScreenActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (code == 200) {
            // grantResults follows the order of the requested array: read first, then write. An
            // empty result array leaves the splash screen open with nothing further scheduled.
            if (grantResults.length > 0) {
                boolean videoReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean videoWritePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (videoReadPermission && videoWritePermission) {
                    checkConnectionThenStart();
                } else {
                    // Refusing either permission closes the splash screen without opening the main
                    // screen.
                    finish();
                }
            }
        }
    }

    /**
     * Runs the version check in the background and, on the UI thread, chooses between the update
     * dialog and the scheduled next step.
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, String> {
        public final SplashScreenActivity activity = SplashScreenActivity.this;
        public VersionCheckTask() {
        }

        @Override
        public String doInBackground(Void... voids) {
            Connection httpConnection;
            Document htmlDoc;
            Evaluator versionLabel;
            String latestVersion = null;
            // The address is the app's store listing, built from this package's name with an
            // English language parameter.
            String playStoreLink = "https://play.google.com/store/apps/details?id="
                    + getPackageName() + "&hl=en";
            try {
                httpConnection = Jsoup.connect(playStoreLink);
                // Connect and read time out after 5000 ms. That IOException, like any other, is
                // caught below, and the task returns null.
                httpConnection.timeout(5000);
                httpConnection.userAgent(
                        "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                httpConnection.referrer("http://www.google.com");
                htmlDoc = httpConnection.get();

                // The search matches every element whose own text contains "Current Version". The
                // version is read from its sibling elements.
                versionLabel = new Evaluator.ContainsOwnText("Current Version");
                for (Element element : Collector.collect(versionLabel, htmlDoc)) {
                    element.siblingElements();
                    // Each sibling overwrites the result, so the last sibling of the last match
                    // wins. For a label with siblings "A" and "B", the result is "B".
                    for (Element e : element.siblingElements()) {
                        latestVersion = e.text();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return latestVersion;
        }

        @Override
        public void onPostExecute(String latestVersion) {
            super.onPostExecute(latestVersion);

            // When no version could be read, the check is skipped and an OpenMainOnFinish is
            // posted after splashDelayMs.
            if (latestVersion == null || latestVersion.isEmpty()) {
                new Handler().postDelayed(new OpenMainOnFinish(this), splashDelayMs);
                return;
            }

            // This is plain string equality, so "1.10" and "1.1" count as different. Any
            // difference, even a lower store version, shows the dialog.
            if (!latestVersion.equals(currentVersion)) {
                final AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).create();
                alertDialog.setTitle("Update");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setMessage("New Update is available");
                // The positive button gets a RateAppListener and the negative one a
                // DelayedOpenMainListener, both built from this task.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new RateAppListener(this));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DelayedOpenMainListener(this));
                alertDialog.show();
                return;
            }

            // Matching versions post an OpenMainTask after splashDelayMs.
            new Handler().postDelayed(new OpenMainTask(this), splashDelayMs);
        }
    }
}
