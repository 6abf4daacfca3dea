/*
 * Keeps no open or closed flag: the menu state is read from the scroll each time. Subclasses that
 * move the scroll only need to call smoothScrollTo to settle. Every settle ends in
 * notifyMenuState, which reports to the one listener set, if there is one.
 */
package com.mingle.global.widgets.swipelayout.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mingle.global.widgets.swipelayout.listener.SimpleSwipeSwitchListener;

/**
 * A row whose content (first child) slides aside to show a menu (second child) at its end. The
 * slide is the layout's horizontal scroll: 0 shows the content, the menu's width shows the menu.
 */
public class SwipeLayout extends FrameLayout {
    private static final long ANIMATION_MS = 200;

    private SimpleSwipeSwitchListener swipeListener;
    private ValueAnimator animator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListener(SimpleSwipeSwitchListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public boolean isMenuOpen() {
        // The > 0 test keeps a row with no menu (width 0) from counting as open. A row mid-slide
        // is not open either.
        return getScrollX() > 0 && getScrollX() >= menuWidth();
    }

    public void smoothOpenEndMenu() {
        smoothScrollTo(menuWidth());
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    protected int menuWidth() {
        // Uses the measured width, so this is 0 until the row has been measured.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    protected void smoothScrollTo(int x) {
        // A running slide is stopped first so two animators never scroll the row at once.
        if (animator != null) {
            animator.cancel();
        }
        // Already at the target: nothing is animated, but the listener still hears the state.
        if (getScrollX() == x) {
            scrollTo(x, 0);
            notifyMenuState();
            return;
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                notifyMenuState();
            }
        });
        animator.start();
    }

    private void notifyMenuState() {
        if (swipeListener == null) {
            return;
        }
        // Any scroll above 0 reports opened, unlike isMenuOpen, which needs the full menu width.
        if (getScrollX() > 0) {
            swipeListener.endMenuOpened(this);
        } else {
            swipeListener.endMenuClosed(this);
        }
    }
}
