package app.listeners;

import com.brimeren.videoplayer.activity.FullScreenImageViewActivity;

import app.adapter.ImagePagerAdapter;

/**
 * A simple action callback for image view pager.
 */
public class FullScreenImageCallback implements ImagePagerAdapter.ImageActionCallback {

    // Activity context object
    public final FullScreenImageViewActivity activity;

    /**
     * Class constructor
     * @param mActivity The activity class
     */
    public FullScreenImageCallback(FullScreenImageViewActivity mActivity) {
        // Stores the activity given at construction; the field is final, so it is never replaced.
        this.activity = mActivity;
    }

}
