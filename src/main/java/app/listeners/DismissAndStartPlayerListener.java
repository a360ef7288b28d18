/*
 * Click handler that first closes its dialog and then calls startPlayer on the DialogHelper's
 * activity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

public class DismissAndStartPlayerListener implements View.OnClickListener {

    public final VideoExoPlayActivity.DialogHelper owner;
    public final Dialog dialog;

    public DismissAndStartPlayerListener(VideoExoPlayActivity.DialogHelper owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A NullPointerException from either step is printed rather than thrown, so the click
        // never crashes.
        try {
            dialog.dismiss();
            owner.activity.startPlayer();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
