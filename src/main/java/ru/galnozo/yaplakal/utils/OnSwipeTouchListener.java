/*
 * A GestureDetector is fed every touch event, and its onFling callback checks the gesture's
 * distance, direction and speed. onTouch returns the detector's result, so only a fling that
 * passes the check is consumed.
 */
package ru.galnozo.yaplakal.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a vertical fling, up or down, through onSwipeTopOrBottom. Other touches are not
 * consumed, so the view's own click handling still works.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Minimum vertical travel in pixels between the down event and the fling's last event.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * Minimum vertical fling speed, in pixels per second as GestureDetector reports it.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The starting down event can be null when the detector never saw it, so there is
                // no distance to measure.
                if (e1 == null) return false;
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Example: a move from (30, 200) to (60, 50) gives diffY -150 and diffX 30. It
                // counts as a swipe because 150 > 30 and 150 > 100, provided |velocityY| > 100.
                if (Math.abs(diffY) > Math.abs(diffX) && Math.abs(diffY) > SWIPE_THRESHOLD
                        && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    onSwipeTopOrBottom();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Subclasses override this hook; as written it does nothing.
     */
    public void onSwipeTopOrBottom() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
