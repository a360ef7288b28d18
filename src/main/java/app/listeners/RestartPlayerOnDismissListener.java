/*
 * Dismiss listener that calls startPlayer on the DialogHelper's activity every time its dialog
 * closes, whether through a button, a back press or a cancel.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

public class RestartPlayerOnDismissListener implements DialogInterface.OnDismissListener {

    public final VideoExoPlayActivity.DialogHelper owner;

    public RestartPlayerOnDismissListener(VideoExoPlayActivity.DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.startPlayer();
    }
}
