/*
 * Slides MainActivity's shared bottom bar down and out while the recent-videos list scrolls toward
 * later items, and back up when it scrolls the other way.
 */
package app.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;

/**
 * Same show/hide logic as ScrollSlideListener, used for RecentVideoFragment.
 */
public class RecentScrollListener extends RecyclerView.OnScrollListener {
    public final RecentVideoFragment fragment;

    public RecentScrollListener(RecentVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // A positive dy means the content moved up; checking visibility first makes each slide
        // animation play once per change of direction, not on every scroll event.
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
