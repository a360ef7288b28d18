package lib.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener (not served here); the app's d.h.b.c.a.c_2
 * callers use this one name (c_2.A = onAdLoaded, c_2.d = onAdClosed). Ads never load, so no
 * callback is ever made.
 */
public abstract class AdEventListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
