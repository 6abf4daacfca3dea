/*
 * Small predicates that report whether a trigger list contains a given transition trigger, or
 * whether the selector of a DivData or DivState allows data or state changes. ANY_CHANGE counts as
 * both a data change and a state change.
 */
package app.diff

import div.DivData
import div.DivState
import div.DivTransitionSelector
import div.DivTransitionTrigger
import expression.ExpressionResolver

fun List<DivTransitionTrigger>.containsDataChange(): Boolean =
    contains(DivTransitionTrigger.DATA_CHANGE)


/**
 * The selector is evaluated with the given resolver, so the answer can vary with the values the
 * resolver provides.
 */
fun DivData.isDataChange(resolver: ExpressionResolver): Boolean =
    this.transitionSelector.evaluate(resolver)
        .isDataOrAnyChange()

fun DivTransitionSelector.isDataOrAnyChange(): Boolean =
    when (this) {
        DivTransitionSelector.DATA_CHANGE,
        DivTransitionSelector.ANY_CHANGE -> true
        else -> false
    }

fun List<DivTransitionTrigger>.containsStateChange(): Boolean =
    contains(DivTransitionTrigger.STATE_CHANGE)


fun DivState.isStateChange(resolver: ExpressionResolver): Boolean =
    this.transitionSelector.evaluate(resolver)
        .isAnyOrStateChange()

fun DivTransitionSelector.isAnyOrStateChange(): Boolean =
    when (this) {
        DivTransitionSelector.ANY_CHANGE,
        DivTransitionSelector.STATE_CHANGE -> true
        else -> false
    }

fun List<DivTransitionTrigger>.containsVisibilityChange(): Boolean =
    contains(DivTransitionTrigger.VISIBILITY_CHANGE)
