package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

import d.h.b.c.a.c_2;

public class ShowAdListener extends c_2 {

    public final MainActivity activity;

    public ShowAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void A() {
        // Makes the ad view visible when the callback A is invoked.
        activity.adView.setVisibility(View.VISIBLE);
    }
}
