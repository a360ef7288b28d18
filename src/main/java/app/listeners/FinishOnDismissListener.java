package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity.DialogHelper;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final DialogHelper videoHolder;

    public FinishOnDismissListener(DialogHelper videoHolder) {
        this.videoHolder = videoHolder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal finishes the activity unless resumeChosen is already true, so set it first to
        // keep the activity open.
        if(!videoHolder.activity.resumeChosen) {
            videoHolder.activity.finish();
        }
    }
}
