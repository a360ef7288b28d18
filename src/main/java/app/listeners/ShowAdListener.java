package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import lib.ads.AdEventListener;

public class ShowAdListener extends AdEventListener {

    public final MainActivity activity;

    public ShowAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Makes the ad view visible once an ad has loaded.
        activity.adView.setVisibility(View.VISIBLE);
    }
}
