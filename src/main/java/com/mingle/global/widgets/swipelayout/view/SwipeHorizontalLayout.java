/*
 * Extends SwipeLayout with its own layout and touch handling, so the finger drives the scroll that
 * SwipeLayout reads as the menu's state. Interception decides when a horizontal drag starts and
 * takes the gesture from child views and the list. onTouchEvent then tracks the finger, clamps the
 * scroll and hands the release to SwipeLayout's animated scroll. Both touch methods share the
 * recorded down position, start scroll and dragging flag.
 */
package com.mingle.global.widgets.swipelayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The swipe row of lists: the content fills the row and the menu waits beyond its end edge; a
 * horizontal drag slides between them and, on release, settles on the nearer one.
 */
public class SwipeHorizontalLayout extends SwipeLayout {
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    public SwipeHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance in pixels a finger must move before a motion counts as a drag, scaled for the
        // screen's density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is as wide as the row but keeps its own measured height.
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu sits just past the right edge, so scrolling by its width shows it. It takes
            // the layout's height, not its own.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downScrollX = getScrollX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            // Recomputed on each move. With a slop of 8, moving 20 sideways and 5 down starts a
            // drag, but 20 sideways and 30 down does not, which leaves the gesture to the children
            // or the list. Returning true routes the rest of the gesture to onTouchEvent.
            dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
            if (dragging) {
                // Once the drag has begun, the parent list may no longer take the gesture for
                // vertical scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = getScrollX();
                // Reached when no child took the down. Super still starts click and long-press
                // handling, and returning true keeps the later events coming here.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scroll the finger asks for, which rises as the finger moves left. From
                // scroll 0 and a down at x 300, a finger at 250 asks for 50.
                int x = (int) (downScrollX + downX - event.getX());
                if (dragging || Math.abs(x - downScrollX) > touchSlop) {
                    dragging = true;
                    cancelLongPress();
                    // Clamped to 0..menuWidth: with a 120-pixel menu, a finger at 100 asks for 200
                    // and stops at 120. The long press is cancelled so a drag never ends as one.
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles on the nearer end: with a 120-pixel menu, a scroll of 61 opens it
                    // and 60 closes it. Returning true consumes the release so no click fires
                    // after a drag.
                    smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
