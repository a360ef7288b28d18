package com.brimeren.videoplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import c.a.b.b.a;

import com.google.android.exoplayer2.ui.PlayerView;
import com.brimeren.videoplayer.R;

import d.h.b.b.a1.e_2;
import d.h.b.b.e1.h0;
import d.h.b.b.e1.r0;
import d.h.b.b.g1.d_2;
import d.h.b.b.g1.k_2;
import d.h.b.b.i1.s;
import d.h.b.b.i1.v;
import d.h.b.b.k0;
import d.h.b.b.m0;
import d.h.b.b.n0;
import d.h.b.b.t0;
import d.h.b.b.u0;
import d.h.b.b.x;

/**
 * Plays a video in a PlayerView and receives player events through the m0.b callbacks. All but u
 * forward to n0.
 */
public class VideoNetworkStreamActivity extends AppCompatActivity implements m0.b {
    public PlayerView playerView;
    public t0 exoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_video_network_stream );

        playerView = (PlayerView) findViewById( R.id.video_view );


        //  get the url from intent
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The activity needs a "url" extra. Without extras or without that key, this line throws.
        String url = bundle.get( "url" ).toString();


        //  initialise Exoplayer instance

        exoPlayer = a.Q(this, new d_2());

        //  Set player to the view so that the video shows in the screen
        playerView.setPlayer( exoPlayer );


        // Playback uses the media_url_mp4 string resource.
        Uri mp4VideoUri = Uri.parse(getString(R.string.media_url_mp4));

        s dataSourceFactory = new s(this , "exoplayer-codelab", null);
        e_2 extractorsFactory = new e_2();
        v allocator = new v();
        h0 mediaSource = new h0(mp4VideoUri,dataSourceFactory,extractorsFactory,allocator,null,1048576,null);

        exoPlayer.Q0(true);
        exoPlayer.i(mediaSource,false,false);





    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the player.
        if (exoPlayer != null) {
            exoPlayer.j();
            // Nulling the field lets the null checks in onPause and onRestart skip a released
            // player.
            exoPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // To pause the VideoPlayer when the activity is gone
            exoPlayer.Q0(false);
            exoPlayer.E0();
        }
    }

    /**
     * onRestart runs only after the activity was stopped. Returning from a plain pause does not
     * reach it.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (exoPlayer != null) {
            // Resume playback when the activity comes back
            exoPlayer.Q0(true);
            exoPlayer.E0();
        }
    }

    @Override
    public void F(r0 trackGroups, k_2 trackSelections) {
        n0.j(this, trackGroups, trackSelections);
    }

    @Override
    public void a() {
        n0.g(this);
    }

    @Override
    public void u(boolean playWhenReady, int playbackState) {
        // Shows playWhenReady as a toast on every call.
        Toast.makeText(this,playWhenReady+"",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void e(boolean b) {
        n0.a(this, b);
    }

    @Override
    public void f(int i) {
        n0.e(this, i);
    }

    @Override
    public void x(u0 u0, @Nullable Object o, int i) {
        n0.i(this, u0, o, i);
    }

    @Override
    public void q(boolean b) {
        n0.h(this, b);
    }

    @Override
    public void y(int i) {
        n0.f(this, i);
    }

    @Override
    public void j(x x) {
        n0.c(this, x);
    }

    @Override
    public void I(k0 k) {
        n0.b(this, k);
    }
}
