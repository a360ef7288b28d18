package d.h.b.c.a;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import d.h.b.c.g.a.ao2;
import lib.ads.AdEventListener;

/**
 * Stand-in for the mobile ads SDK's interstitial ad (not served here), under the name its callers
 * use: c = set the ad unit id, a(request) = load, b = set the listener, e = show, field a = the
 * backend delegate. It is never loaded: the delegate has no backend (a.e stays null), so callers
 * go straight on.
 */
public final class k_2 {

    public final ao2 a = new ao2();
    private String adUnitId;
    private AdEventListener adListener;

    public k_2(Context context) {
    }

    public void c(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdRequest request) {
        // no ad backend: nothing loads
    }

    public void b(AdEventListener listener) {
        this.adListener = listener;
    }

    public void e() {
        // nothing loaded, nothing to show
    }
}
