package com.thekhaeng.pushdownanim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the press-animation library PushDownAnim (not served here): setPushDownAnimTo(view)
 * wraps a view, setOnClickListener(listener) sets its click listener and a press effect (the view
 * shrinks a little while pressed and springs back on release).
 */
public final class PushDownAnim {

    private static final float PRESSED_SCALE = 0.97f;
    private static final long DURATION = 50;

    private final View view;

    private PushDownAnim(View view) {
        this.view = view;
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        return new PushDownAnim(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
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
