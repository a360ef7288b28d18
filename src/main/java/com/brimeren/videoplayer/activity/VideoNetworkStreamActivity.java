/*
 * Plays the media at the launching intent's "url" extra with ExoPlayer inside a PlayerView, and
 * playback starts on its own. The player is built in onCreate, paused in onPause, resumed in
 * onRestart, and released and set to null in onDestroy. The null checks in these callbacks skip
 * any player calls once it has been released. The activity registers itself as the player's event
 * listener.
 */
package com.brimeren.videoplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.brimeren.videoplayer.R;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Plays a video in a PlayerView and receives player events through the Player.EventListener
 * callbacks. All but onPlayerStateChanged forward to the interface defaults.
 */
public class VideoNetworkStreamActivity extends AppCompatActivity implements Player.EventListener {
    public PlayerView playerView;
    public SimpleExoPlayer exoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_video_network_stream );

        playerView = findViewById( R.id.video_view );


        //  get the url from intent
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry a "url" extra. toString accepts any extra type that
        // prints as the address, such as a String or Uri.
        String url = bundle.get( "url" ).toString();


        //  initialise Exoplayer instance

        exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).build();
        // Registering this activity routes the player's events to the callbacks below.
        exoPlayer.addListener(this);

        //  Set player to the view so that the video shows in the screen
        playerView.setPlayer( exoPlayer );


        // Playback uses the url the intent passed.
        Uri mp4VideoUri = Uri.parse(url);

        // DefaultDataSourceFactory can read local file, content and http(s) addresses. The string
        // is the user agent for HTTP requests, and the null means no transfer listener is
        // attached.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this , "exoplayer-codelab", null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        // A progressive source reads a single media file such as an MP4, not an adaptive stream
        // manifest.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory,extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(mp4VideoUri);

        // Setting play-when-ready before prepare makes playback start as soon as enough data has
        // buffered.
        exoPlayer.setPlayWhenReady(true);
        // The two false arguments keep the current position and state instead of resetting them.
        exoPlayer.prepare(mediaSource,false,false);





    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the player.
        if (exoPlayer != null) {
            // Release frees the player's codecs and threads. Setting the field to null afterwards
            // makes the lifecycle callbacks skip it.
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // To pause the VideoPlayer when the activity is gone
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (exoPlayer != null) {
            // Resume playback when the activity comes back
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A toast shows playWhenReady as text, such as "true", on each state change. playbackState
        // is not shown.
        Toast.makeText(this,playWhenReady+"",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }
}
