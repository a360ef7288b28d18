package app.listeners;

import android.content.DialogInterface;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity.DialogHelper;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final DialogHelper owner;

    public FinishOnDismissListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal finishes the activity unless resumeChosen is already true, so set it first to
        // keep the activity open.
        if(!owner.activity.resumeChosen) {
            owner.activity.finish();
        }
    }
}
