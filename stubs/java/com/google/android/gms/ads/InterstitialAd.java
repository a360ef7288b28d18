package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's interstitial ad (not served here). It is never loaded: there
 * is no ad backend, so isLoaded() stays false and callers go straight on.
 */
public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // no ad backend: nothing loads
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void show() {
        // nothing loaded, nothing to show
    }
}
