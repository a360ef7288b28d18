package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import com.google.android.gms.ads.AdListener;

public class ShowAdListener extends AdListener {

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
