/*
 * Decides whether an old and a new div tree describe the same element. It compares runtime class,
 * id and custom type, then recurses into children pairwise. areItemsSimilar unwraps Div values
 * into this check, and areStatesSimilar first finds the same stateId in both DivData. Only
 * containers and grids yield children, so other kinds match on class, id and custom type alone.
 */
package app.diff

import div.Div
import div.DivBase
import div.DivContainer
import div.DivCustom
import div.DivData
import div.DivGallery
import div.DivGifImage
import div.DivGrid
import div.DivImage
import div.DivPager
import div.DivSeparator
import div.DivState
import div.DivTabs
import div.DivText
import expression.ExpressionResolver

/**
 * Compares divs to determine if they represent the same element.
 */
object DivDiffer {


    /**
     * Div-specific rules for determining if two div structures represent the same element
     */
    fun areDivsSimilar(
        old: DivBase?,
        newDiv: DivBase?,
        resolver: ExpressionResolver
    ): Boolean {
        // Also decides mixed nulls: null against a div has different classes and fails, while two
        // nulls pass this check and return true below.
        if (old?.javaClass != newDiv?.javaClass) {
            return false
        }
        if (old == null || newDiv == null) {
            return true
        }
        if (old === newDiv) {
            return true
        }
        // Ids count only when both are set, so a missing id on either side does not prevent a
        // match.
        if (old.id != null && newDiv.id != null && old.id != newDiv.id) {
            return false
        }
        if (old is DivCustom && newDiv is DivCustom) {
            if (old.customType != newDiv.customType) {
                return false
            }
        }
        val oldChildren = getChildren(old, resolver)
        val newChildren = getChildren(newDiv, resolver)
        // Different child counts fail early, which also ensures zip pairs every child.
        if (oldChildren.size != newChildren.size) {
            return false
        }
        // Every pair must match, e.g. [true, false, true] gives false. No children means
        // reduceOrNull returns null, which becomes true.
        return oldChildren.zip(newChildren).map { (oldChild, newChild) ->
            areItemsSimilar(oldChild, newChild, resolver)
        }.reduceOrNull { acc, child -> acc && child } ?: true
    }

    /**
     * Is false when old is missing or either side lacks the stateId; otherwise the two state roots
     * are compared.
     */
    fun areStatesSimilar(
        old: DivData?,
        new: DivData,
        stateId: Int,
        resolver: ExpressionResolver
    ): Boolean =
        if (old == null) {
            false
        } else {
            val oldState = old.states
                .find { it.stateId == stateId }
                ?: return false

            val newState = new.states
                .find { it.stateId == stateId }
                ?: return false

            return areItemsSimilar(oldState.div, newState.div, resolver)
        }

    /**
     * Nested content of galleries, pagers, tabs and states is not returned, so it is never
     * compared.
     */
    private fun getChildren(div: DivBase, resolver: ExpressionResolver): List<Div> {
        return when (div) {
            is DivContainer -> div.items
            is DivGrid -> div.items

            is DivImage -> emptyList()
            is DivGifImage -> emptyList()
            is DivText -> emptyList()
            is DivSeparator -> emptyList()

            is DivGallery -> emptyList()
            is DivPager -> emptyList()
            is DivTabs -> emptyList()
            is DivState -> emptyList()
            is DivCustom -> emptyList()
            else -> emptyList()
        }
    }

    /**
     * Unwraps each Div through value(); a null item becomes a null base, handled by the null rules
     * above.
     */
    fun areItemsSimilar(
        old: Div?,
        newItem: Div?,
        resolver: ExpressionResolver
    ): Boolean =
        areDivsSimilar(old?.value(), newItem?.value(), resolver)
}
