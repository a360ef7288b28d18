/*
 * Drives a CircularPager with three pages, built by pager(), through synthetic touch gestures
 * under Robolectric, and checks the current page, page offsets and visibility, and the calls that
 * reach a TabsView switcher. drag() sends a down, one move and an up at a fixed y. It then
 * finishes any running in-animation through the pager's own listener, so each assertion sees the
 * pager as after a completed slide.
 */
package com.brimeren.videoplayer.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.brimeren.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ui.tab.PageContainer;
import ui.tab.TabsView;

@RunWith(RobolectricTestRunner.class)
public class CircularPagerTest {

    /** Three pages of 400 x 300 that change at a drag of half the width. */
    private static CircularPager pager(String useQuickSwipe) {
        Application app = RuntimeEnvironment.getApplication();
        // Attribute values go in as strings, as XML would give them: the trigger is "50" and
        // useQuickSwipe is "true" or "false".
        CircularPager pager = new CircularPager(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.swipeTrigger, "50").addAttribute(R.attr.useQuickSwipe, useQuickSwipe).build());
        for (String title : new String[]{"one", "two", "three"}) {
            pager.addView(new PageFrameLayout(app, Robolectric.buildAttributeSet().addAttribute(R.attr.title, title).build()));
        }
        // Called by hand because the pager is built in code rather than inflated, and only after
        // the three pages are added, so they are already children when it runs.
        pager.onFinishInflate();
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 300);
        return pager;
    }

    @Test
    public void pagesByADragPastTheTriggerAndSpringsBackBelowIt() {
        CircularPager pager = pager("false");
        final List<String> tabs = new ArrayList<>();
        // addTab is recorded as position plus title and onPageSelected as "selected n", so the
        // final list shows which calls came and in what order.
        pager.setSwitcher(new TabsView() {
            public boolean isItemVisible(PageContainer pageContainer) { return true; }
            public void setCurrentPage(int position) { }
            public void addTab(int position, String title, Drawable icon) { tabs.add(position + title); }
            public void onPageSelected(int position) { tabs.add("selected " + position); }
        });

        // 180 of 400 px is below the 50% trigger: the page springs back
        drag(pager, 300, 120);
        assertEquals(0, pager.getCurrentPageId());
        assertEquals(0, pager.getCurrentPageView().getLeft());
        assertEquals(View.VISIBLE, pager.getPageView(0).getVisibility());

        // 220 px to the left passes it: the next page comes in
        drag(pager, 300, 80);
        assertEquals(1, pager.getCurrentPageId());
        // to the right from the first page wraps round to the last one
        pager.setInitialPage(0);
        // From x 50 to 290 is 240 px to the right, 60% of 400, so page 0 wraps to page 2 of three.
        drag(pager, 50, 290);
        assertEquals(2, pager.getCurrentPageId());
        // The three addTab entries come before any selection, and neither the spring-back nor
        // setInitialPage(0) added a "selected 0".
        assertEquals("[0one, 1two, 2three, selected 1, selected 2]", tabs.toString());
    }

    @Test
    public void aFlingAfterAVerticalDragGoesFromItsOwnDownAndLaysTheDraggedPagesBack() {
        CircularPager pager = pager("true");
        // A downward drag with no horizontal movement comes first, so a later fling must be
        // measured from its own down at x 300.
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 200, 0));
        // 150 px to the left in 30 ms: below the trigger, but a fling to the next page
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // i from 0 to 3 gives x 300, 250, 200, 150 at times 1000 to 1030; 150 of 400 px is
            // 37.5%, under the 50% trigger.
            pager.onTouchEvent(MotionEvent.obtain(1000, 1000 + 10 * i, action, 300 - 50 * i, 100, 0));
        }
        assertEquals(1, pager.getCurrentPageId());
        // No animation is ended by hand here, yet page 0 and page 1 are both expected back at left
        // 0 rather than at dragged offsets.
        assertEquals(0, pager.getPageView(0).getLeft());
        assertEquals(0, pager.getPageView(1).getLeft());
    }

    private static void drag(CircularPager pager, int fromX, int toX) {
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
        // the animations end at once: the pages are reset as after a real slide
        if (pager.inAnimation != null) {
            pager.animationListener.onAnimationEnd(pager.inAnimation);
        }
    }
}
