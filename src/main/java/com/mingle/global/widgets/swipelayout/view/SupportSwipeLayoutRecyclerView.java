/*
 * On each new touch, before the list decides whether to intercept, closes any other row's open
 * menu with an animation. Interception itself is left to RecyclerView unchanged.
 */
package com.mingle.global.widgets.swipelayout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of swipe rows: touching one row closes the menu another row has open.
 */
public class SupportSwipeLayoutRecyclerView extends RecyclerView {

    public SupportSwipeLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The row under the finger is skipped so its own open menu can still be tapped or
            // dragged. Only SwipeLayout rows that are fully open are closed, and a touch on empty
            // space, where no child is found, closes them all.
            View touched = findChildViewUnder(event.getX(), event.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched && child instanceof SwipeLayout && ((SwipeLayout) child).isMenuOpen()) {
                    ((SwipeLayout) child).smoothCloseMenu();
                }
            }
        }
        // Never intercepts by itself: the result is RecyclerView's own, so scrolling the list
        // still works.
        return super.onInterceptTouchEvent(event);
    }
}
