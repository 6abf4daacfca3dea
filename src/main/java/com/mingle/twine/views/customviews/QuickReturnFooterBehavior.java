/*
 * A CoordinatorLayout behaviour that slides its child out of view downward when vertical nested
 * scrolling toward the content end passes the child's height, and slides it back on any opposite
 * scroll. Scroll deltas are summed in scrollOffset, and the sum restarts whenever the direction
 * flips. The animatingOut and animatingIn flags stop repeated scroll events from restarting a
 * running animation. Cancelling either animation starts the opposite one.
 */
package com.mingle.twine.views.customviews;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Sum of dy since the last direction change; positive means scrolling toward the end of the
     * content.
     */
    private int scrollOffset;

    public QuickReturnFooterBehavior() {

    }

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Ensure we react to vertical scrolling
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * True while the hide animation runs.
     */
    private boolean animatingOut;

    private void animateOut(final View view) {
        animatingOut = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setDuration(200);
        // The child becomes GONE only when the slide finishes.
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingOut = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatingOut = false;
                // A reversal cancels the running hide in onNestedPreScroll, which lands here and
                // slides the child straight back in.
                if (!animatingIn) animateIn(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private boolean animatingIn;

    private void animateIn(final View view) {
        animatingIn = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The child is made visible at the start, so it can be seen sliding up from its
                // off-screen translation.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingIn = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatingIn = false;
                if (!animatingOut) animateOut(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // When the direction changes, any running animation is cancelled and counting restarts.
        // For example, an offset of 300 followed by dy -5 resets to 0 and then becomes -5.
        if (dy > 0 && scrollOffset < 0 || dy < 0 && scrollOffset > 0) {
            child.animate().cancel();
            scrollOffset = 0;
        }

        scrollOffset += dy;
        // A 56 px footer hides once the downward sum exceeds 56. Once it is GONE, any upward
        // scroll that takes the sum below zero shows it again.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !animatingOut) {
            animateOut(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.GONE && !animatingIn) {
            animateIn(child);
        }
    }
}
