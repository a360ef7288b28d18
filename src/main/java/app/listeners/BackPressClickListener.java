/*
 * Click handler that makes a view act like the back button by forwarding the click to the
 * activity's onBackPressed.
 */
package app.listeners;

import android.view.View;

import com.brimeren.videoplayer.activity.MainActivity;

public class BackPressClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public BackPressClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
