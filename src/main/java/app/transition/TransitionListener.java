/*
 * Gives every Transition.TransitionListener callback an empty body, so a subclass overrides only
 * the events it cares about; being abstract, it is used only through a subclass.
 */
package app.transition;

import android.transition.Transition;

/** A transition listener that reacts to nothing unless a method is overridden. */
public abstract class TransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
