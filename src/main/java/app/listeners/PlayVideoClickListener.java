/*
 * Plays the selected videos as a playlist. The AppState playlist becomes the selection list, its
 * size is recorded and its index set to 0, and then VideoExoPlayActivity is started.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;
import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

import app.cache.AppState;

public class PlayVideoClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PlayVideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The playlist refers to the same list object as the selection, so changes made to that
        // list later also show in the playlist.
        AppState.playlist = AppState.selectedItems;
        AppState.playlistSize = AppState.selectedItems.size();
        AppState.currentIndex = 0;
        Intent mIntent = new Intent(activity, VideoExoPlayActivity.class);
        activity.startActivity(mIntent);
    }
}
