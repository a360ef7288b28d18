/*
 * Hides a view once its animator finishes and then runs an optional action; every other animator
 * callback keeps the adapter's empty default.
 */
package app.cache;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideViewThenRunTask extends AnimatorListenerAdapter {
    public final View view;
    public final Runnable endAction;

    public HideViewThenRunTask(View view, Runnable endAction) {
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The view is never null-checked, while endAction is, so only the action may be omitted.
        view.setVisibility(View.GONE);
        if (endAction != null) {
            endAction.run();
        }
    }
}
