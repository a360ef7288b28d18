/*
 * Opens ScreenShotImageActivity from the folder screen; CLEAR_TOP with SINGLE_TOP reuses an
 * instance already in the task and closes activities above it, instead of adding a second copy.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.brimeren.videoplayer.activity.ScreenShotImageActivity;

public class OpenScreenshotListener implements View.OnClickListener {
    public final FolderFragment fragment;

    public OpenScreenshotListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), ScreenShotImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fragment.startActivity(intent);
    }
}
