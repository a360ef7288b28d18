/*
 * Handles the dialog button that starts playback without seeking to the saved position. It marks
 * that a resume choice was made, initializes the player, records choice 2 if the box is checked,
 * and closes the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

import app.cache.PlaybackState;

import util.prefs.PrefHelper;

public class OkPlayerDialogListener implements View.OnClickListener {

    public final VideoExoPlayActivity.DialogHelper owner;
    public final CheckBox checkBox;
    public final Dialog dialog;

    public OkPlayerDialogListener(VideoExoPlayActivity.DialogHelper owner, CheckBox dialogCheck, Dialog dialog) {
        this.owner = owner;
        this.checkBox = dialogCheck;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A NullPointerException at any step is printed and swallowed, which leaves the later
        // steps, dismissal included, undone.
        try {
            owner.activity.resumeChosen = true;
            owner.activity.initializePlayer();
            // A checked box stores 2, then resumeChoice is read back from PrefHelper.getResumeChoice so both agree.
            if (checkBox.isChecked()) {
                PrefHelper.setResumeChoice(owner.activity.getApplicationContext(), 2);
                PlaybackState.resumeChoice = PrefHelper.getResumeChoice(owner.activity.getApplicationContext());
            }
            dialog.dismiss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
