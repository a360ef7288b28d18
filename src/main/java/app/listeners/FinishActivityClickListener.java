package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.FullScreenImageViewActivity;

/**
 * Simple finish activity listener, nothing fancy
 */
public class FinishActivityClickListener implements View.OnClickListener {

    public final FullScreenImageViewActivity activity;

    public FinishActivityClickListener(FullScreenImageViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Method called when view is clicked
     * @param v The view that is clicked
     */
    @Override
    public void onClick(View v) {
        // Ends the image viewer activity; Android then shows the previous activity in the task, if
        // any.
        activity.finish();
    }
}
