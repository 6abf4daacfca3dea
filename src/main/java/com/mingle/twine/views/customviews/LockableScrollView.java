package com.mingle.twine.views.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be switched off while its children still get touches.
 */
public class LockableScrollView extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean scrollEnabled = true;

    public  LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // if scroll disable, just leave the parents action
        if (!scrollEnabled) {
            // When locked, never intercepting leaves every gesture to the children.
            return false;
        }

        // if scroll is enable, just do scroll as usual
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // Refusing ACTION_DOWN while locked means no later events of that gesture reach this view,
        // so it cannot scroll.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // if we can scroll, just pass this to superclass
            if(scrollEnabled) {
                return super.onTouchEvent(ev);
            }

            // only capture when we know our touch event is valid
            return false;
        }

        return super.onTouchEvent(ev);
    }


    // call this with false to disable scrolling
    public void setScrollEnabled(boolean enabled)
    {
        scrollEnabled = enabled;
    }
}
