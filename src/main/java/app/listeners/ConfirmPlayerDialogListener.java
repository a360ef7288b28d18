package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

import app.cache.PlaybackState;

import util.prefs.PrefHelper;

public class ConfirmPlayerDialogListener implements View.OnClickListener {

    public final VideoExoPlayActivity.DialogHelper owner;
    public final Dialog dialog;
    public final CheckBox checkBox;

    public ConfirmPlayerDialogListener(VideoExoPlayActivity.DialogHelper owner, Dialog dialog, CheckBox dialogCheck) {
        this.owner = owner;
        this.dialog = dialog;
        this.checkBox = dialogCheck;
    }

    @Override
    public void onClick(View view) {
        // A NullPointerException stops the remaining steps, so the dialog can stay open.
        try {
            owner.activity.resumeChosen = true;
            // The player is initialized before seeking to savedPosition, because the seek goes
            // through the player.
            owner.activity.initializePlayer();
            owner.activity.player.seekTo(owner.activity.savedPosition);
            dialog.dismiss();
            // A checked box stores 1, then resumeChoice is read back from PrefHelper.getResumeChoice so both agree.
            if (checkBox.isChecked()) {
                PrefHelper.setResumeChoice(owner.activity.getApplicationContext(), 1);
                PlaybackState.resumeChoice = PrefHelper.getResumeChoice(owner.activity.getApplicationContext());
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
