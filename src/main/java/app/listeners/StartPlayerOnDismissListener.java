/*
 * Dismiss listener that starts playback by calling startPlayer on the DialogHelper's activity
 * whenever its dialog is dismissed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

public class StartPlayerOnDismissListener implements DialogInterface.OnDismissListener {

    public final VideoExoPlayActivity.DialogHelper owner;

    public StartPlayerOnDismissListener(VideoExoPlayActivity.DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.startPlayer();
    }
}
