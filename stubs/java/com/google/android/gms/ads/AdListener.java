package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener (not served here). Ads never load, so no callback
 * is ever made.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
