/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks that carry the
 * touched child and its position. Every event is passed to a GestureDetector from
 * onInterceptTouchEvent. A single tap-up calls onItemClick, and a long press calls
 * onItemLongClick. Both do nothing over empty space or without a listener. The listener never
 * claims the touch stream, so the list still scrolls and its children still get events.
 */
package app.video.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {


    public GestureDetector gestureDetector;
    public OnItemClickListener itemListener;


    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        itemListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes onTouchEvent report the tap-up event as
                // handled, which the intercept check depends on.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemListener != null) {
                    itemListener.onItemLongClick(child, recyclerView.getChildPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // The detector sees every event, also over empty space. A click fires only on the event it
        // reports as consumed, which is the tap-up of a single tap, over a row.
        if (gestureDetector.onTouchEvent(event) && childView != null && itemListener != null) {
            itemListener.onItemClick(childView, recyclerView.getChildPosition(childView));
        }
        // Returning false never takes over the touch stream, so scrolling keeps working and this
        // listener's onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }
}
