/*
 * Makes the owning VideoListFragment's adView visible as soon as its ad reports that it has
 * loaded.
 */
package app.fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;

public class AdLoadedListener extends AdListener {

    public final VideoListFragment fragment;

    public AdLoadedListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        fragment.adView.setVisibility(View.VISIBLE);

    }
}
