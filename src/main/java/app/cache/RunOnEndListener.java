/*
 * Serves as an Animator listener whose only effect is to run a nullable action once the animation
 * ends.
 */
package app.cache;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunOnEndListener extends AnimatorListenerAdapter {
  public final Runnable action;

  public RunOnEndListener(Runnable action) {
    this.action = action;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (action != null) {
      action.run();
    }
  }
}
