package d.p.a;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the press-animation library (not served here), under the name its callers use:
 * e(view) wraps a view, d(listener) sets its click listener and a press effect (the view shrinks
 * a little while pressed and springs back on release).
 */
public final class e_2 {

    private static final float PRESSED_SCALE = 0.97f;
    private static final long DURATION = 50;

    private final View view;

    private e_2(View view) {
        this.view = view;
    }

    public static e_2 e(View view) {
        return new e_2(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    public e_2 d(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                }
                // the click itself is left to the view
                return false;
            }
        });
        return this;
    }
}
