/*
 * Dismiss listener that restarts playback by calling startPlayer on the DialogHelper's activity
 * whenever its dialog closes, however it was closed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

public class ResumePlayerOnDismissListener implements DialogInterface.OnDismissListener {

    public final VideoExoPlayActivity.DialogHelper owner;

    public ResumePlayerOnDismissListener(VideoExoPlayActivity.DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.startPlayer();
    }
}
