/*
 * Opens the video player from a click. When the shared PlaybackState interstitial ad is loaded, it
 * shows that ad in front of the player first.
 */
package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.PlaybackState;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public InterstitialClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PlaybackState.interstitialAd.isLoaded()) {
            // The ad listener is attached right after show(); it acts only when the ad closes.
            PlaybackState.interstitialAd.show();
            // When loaded, closing the ad opens the player and then loads a fresh ad.
            PlaybackState.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MainActivity.openPlayer(activity);
                    PlaybackState.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else {
            // With no ad loaded, the player opens at once and no new ad load is requested here.
            MainActivity.openPlayer(activity);
        }

    }
}
