/*
 * Runs its Runnable at animation end, which Android also signals after a cancel, and ignores a
 * null action.
 */
package app.cache;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunOnEndHandler extends AnimatorListenerAdapter {
  public final Runnable action;

  public RunOnEndHandler(Runnable action) {
    this.action = action;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (action != null) {
      action.run();
    }
  }
}
