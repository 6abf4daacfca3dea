/*
 * Attaches itself to a view's tree observer. On the first pre-draw it unregisters and runs the
 * action, so the action sees the laid-out view exactly once.
 */
package ui.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs an action just before the view is next drawn, once, and then stops listening.
 */
public final class OnPreDrawOnceListener implements ViewTreeObserver.OnPreDrawListener {
    private final View view;
    private final Runnable action;

    private OnPreDrawOnceListener(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    public static void attach(View view, Runnable action) {
        view.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawOnceListener(view, action));
    }

    @Override
    public boolean onPreDraw() {
        // Removed before running, so an action that triggers another draw is not run again.
        // Returning true lets the pending draw go ahead.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.run();
        return true;
    }
}
