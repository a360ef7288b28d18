package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.WhatsAppVideoActivity;

import com.google.android.gms.ads.AdListener;

public class WhatsAppAdListener extends AdListener {

    public final WhatsAppVideoActivity activity;

    public WhatsAppAdListener(WhatsAppVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Makes the ad view visible once an ad has loaded.
        activity.adView.setVisibility(View.VISIBLE);
    }
}
