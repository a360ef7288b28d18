/*
 * Reacts to the remember box in the player's resume dialog. It shows the box's label while the box
 * is checked, and resets the stored resume choice to 0 when the box is unchecked. Storing 1 or 2
 * is left to the dialog's buttons.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

import util.prefs.PrefHelper;

public class PlayerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final TextView label;
    public final VideoExoPlayActivity.DialogHelper owner;

    public PlayerCheckedChangeListener(VideoExoPlayActivity.DialogHelper owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The label is visible exactly while the box is checked. Only unchecking stores 0 through
        // PrefHelper.setResumeChoice.
        if (b) {
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
            // Only the stored preference is reset here; PlaybackState.resumeChoice keeps its
            // value.
            PrefHelper.setResumeChoice(owner.activity.getApplicationContext(), 0);
        }
    }
}
