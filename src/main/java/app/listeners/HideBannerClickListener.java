/*
 * Click handler that hides the static MainActivity.bottomBarLayout with GONE, so the bar no longer
 * takes up layout space.
 */
package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

public class HideBannerClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public HideBannerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.bottomBarLayout.setVisibility(View.GONE);
    }
}
