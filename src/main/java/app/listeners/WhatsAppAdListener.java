package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.WhatsAppVideoActivity;

import d.h.b.c.a.c_2;

public class WhatsAppAdListener extends c_2{

    public final WhatsAppVideoActivity activity;

    public WhatsAppAdListener(WhatsAppVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void A() {
        // Makes the ad view visible when the callback A is invoked.
        activity.adView.setVisibility(View.VISIBLE);
    }
}
