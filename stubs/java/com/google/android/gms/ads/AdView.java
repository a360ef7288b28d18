package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the mobile ads SDK's banner AdView (not served here). A plain view usable in
 * layouts; loadAd never loads an ad, so the listener's onAdLoaded is never called and the banner
 * stays as the layout left it (hidden).
 */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // no ad backend: the request is dropped and no callback follows
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }
}
