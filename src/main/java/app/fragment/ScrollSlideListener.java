/*
 * Hides MainActivity's bottom bar with the slide-down animation while LocalVideoFragment's list
 * scrolls down, and restores it with slide-up when dy is zero or negative.
 */
package app.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;

public class ScrollSlideListener extends RecyclerView.OnScrollListener {
    public final LocalVideoFragment fragment;

    public ScrollSlideListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The bar is set GONE before its animation starts, and the GONE/VISIBLE checks keep
        // repeated scroll events in one direction from restarting it.
        if (dy > 0) {
            if (MainActivity.bottomLayout.getVisibility() == View.VISIBLE)
            {
                View bottomLayout = MainActivity.bottomLayout;
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slidedown));
            }
        } else if (MainActivity.bottomLayout.getVisibility() == View.GONE){
            View bottomLayout = MainActivity.bottomLayout;
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slideup));
        }
    }
}
