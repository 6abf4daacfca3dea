/*
 * A Visibility transition that pops views in by fading and growing from nothing to full size, and
 * pops them out by the reverse. Each method returns one animator that drives alpha, scaleX and
 * scaleY together, and the transition supplies the timing. The constructor takes a Context and an
 * AttributeSet so the transition can be inflated from transition XML.
 */
package com.mingle.twine.transitions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.transition.TransitionValues
import android.transition.Visibility
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class Pop(context: Context, attrs: AttributeSet) : Visibility(context, attrs) {

    override fun onAppear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator {
        // Each holder below gives only an end value, so the animator starts from the view's
        // current properties; without this reset an already visible view would jump straight to 1
        // and show no pop.
        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f

        val valuesHolderAlpha: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
        val valuesHolderScaleX: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)
        val valuesHolderScaleY: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)

        // Putting all three holders in one animator keeps fade and scale in lockstep.
        return ObjectAnimator.ofPropertyValuesHolder(
                view,
                valuesHolderAlpha,
                valuesHolderScaleX,
                valuesHolderScaleY)
    }

    override fun onDisappear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator {
        // No reset here, so the view shrinks from wherever it is; a view halfway through appearing
        // at 0.5 shrinks from 0.5 to 0.
        val valuesHolderAlpha: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
        val valuesHolderScaleX: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f)
        val valuesHolderScaleY: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f)

        return ObjectAnimator.ofPropertyValuesHolder(
                view,
                valuesHolderAlpha,
                valuesHolderScaleX,
                valuesHolderScaleY)
    }
}
