/*
 * Hides MainActivity's bottom bar with a slide-down animation while the folder list scrolls down,
 * and brings it back with a slide-up when the list scrolls the other way.
 */
package app.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;
import com.brimeren.videoplayer.activity.MainActivity;

public class FolderScrollListener extends RecyclerView.OnScrollListener {

    public final FolderFragment fragment;

    public FolderScrollListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled( @NonNull RecyclerView recyclerView,  int dx, int dy) {
        // A positive dy means a scroll toward the end; a dy of 0 or less takes the show branch.
        // Each branch acts only when the visibility would change, so an animation starts once per
        // change of direction, not on every scroll event.
        if (dy > 0) {
            if (MainActivity.bottomLayout.getVisibility() == View.VISIBLE) {
                View bottomLayout = MainActivity.bottomLayout;

                bottomLayout.setVisibility(View.GONE);
                Animation slidedown = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slidedown);
                bottomLayout.startAnimation(slidedown);
            }
        } else if (MainActivity.bottomLayout.getVisibility() == View.GONE) {
            View bottomLayout = MainActivity.bottomLayout;
            bottomLayout.setVisibility(View.VISIBLE);
            Animation slideUp = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slideup);
            bottomLayout.startAnimation(slideUp);
        }
    }
}
