package app.fragment;

import android.view.View;

import lib.ads.AdEventListener;

public class EmptyViewListener extends AdEventListener {

    public final VideoListFragment fragment;

    public EmptyViewListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the fragment's ad view only once an ad has finished loading.
     */
    @Override
    public void onAdLoaded() {
        fragment.adView.setVisibility(View.VISIBLE);

    }
}
