/*
 * Calls the given action when the animator reports its end, and skips the call when the action is
 * null.
 */
package app.cache;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunOnEndCallback extends AnimatorListenerAdapter {
  public final Runnable action;

  public RunOnEndCallback(Runnable action) {
    this.action = action;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (action != null) {
      action.run();
    }
  }
}
