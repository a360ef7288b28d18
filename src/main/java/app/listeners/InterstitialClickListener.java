package app.listeners;

import android.os.RemoteException;
import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import app.cache.PlaybackState;

import lib.ads.AdEventListener;
import com.google.android.gms.ads.AdRequest;
import d.h.b.c.d.n.m;
import d.h.b.c.g.a.ao2;

public class InterstitialClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public InterstitialClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ask the ad backend whether the interstitial is ready
        ao2 adDelegate = PlaybackState.interstitialAd.a;
        boolean loaded = false;
        try {
            // keeps the RemoteException handler valid for the remote call below
            if (false) {
                throw (RemoteException) null;
            }
            // A null delegate field counts as not loaded, so the player opens right away.
            if (adDelegate.e != null) {
                loaded = adDelegate.e.r();
            }
        } catch (RemoteException e) {
            m.I3("#007 Could not call remote method.", e);
        }
        // Both branches end in opening the player; only the timing differs.
        if (loaded) {
            PlaybackState.interstitialAd.e();
            // When loaded, the callback d() opens the player and then calls session.a with a fresh
            // AdRequest.
            PlaybackState.interstitialAd.b(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    MainActivity.openPlayer(activity);
                    PlaybackState.interstitialAd.a(new AdRequest.Builder().build());
                }
            });
        } else {
            MainActivity.openPlayer(activity);
        }

    }
}
