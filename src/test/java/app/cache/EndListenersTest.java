/*
 * Checks that ten animator end listeners all fire when one ValueAnimator finishes. The eight built
 * with a counting action each run it once, and the hide variants set their view to GONE.
 * Robolectric's paused main looper drives the animation, so nothing happens until the test
 * advances its clock.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EndListenersTest {

    @Test
    public void theEndOfAnAnimationRunsTheActionAndHidesTheView() {
        AtomicInteger runs = new AtomicInteger();
        Runnable action = runs::incrementAndGet;
        View view = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
        // RunOnEndTask and HideViewThenRunTask get a null action, so only eight of the ten
        // listeners add to the count. That is why 8 is expected, while the null-action hide
        // variant must still hide other.
        for (Animator.AnimatorListener listener : Arrays.asList(new RunOnEndAction(action), new RunOnEndCallback(action),
                new RunOnEndHandler(action), new RunOnEndListener(action), new RunOnEndTask(null),
                new HideViewThenRunAction(view, action), new HideViewThenRunCallback(view, action),
                new HideViewThenRunHandler(view, action), new HideViewThenRunListener(view, action),
                new HideViewThenRunTask(other, null))) {
            animator.addListener(listener);
        }

        animator.start();
        assertEquals(0, runs.get());
        assertEquals(View.VISIBLE, view.getVisibility());
        // 200 ms of looper time is twice the animator's 100 ms duration, enough for it to end and
        // call every listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(8, runs.get());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.GONE, other.getVisibility());
    }
}
