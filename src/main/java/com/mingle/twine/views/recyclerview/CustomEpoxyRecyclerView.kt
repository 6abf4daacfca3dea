/*
 * Saves the layout manager's state in a Bundle next to the RecyclerView's own saved state. On
 * restore, it holds that state until an adapter is set. setAdapter then applies it once and clears
 * it, so later adapter changes start from the current scroll position.
 */
package com.mingle.twine.views.recyclerview

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.core.os.bundleOf
import com.airbnb.epoxy.EpoxyRecyclerView

/**
 * Epoxy RecyclerView custom behaviour:
 * - this RecyclerView restores its LayoutManager's state when adapter set
 */
open class CustomEpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    EpoxyRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Held between onRestoreInstanceState and the next setAdapter call.
     */
    private var savedLayoutManagerState: Parcelable? = null

    /**
     * Restores LayoutManager's state every time when adapter set
     */
    private fun restoreLayoutManagerState() {
        if (savedLayoutManagerState != null) {
            // Clearing the field after use means the state is applied only once.
            layoutManager?.onRestoreInstanceState(savedLayoutManagerState)
            savedLayoutManagerState = null
        }
    }

    override fun onRestoreInstanceState(savedState: Parcelable?) {
        var state = savedState

        // Only Bundles written by onSaveInstanceState are unpacked; any other state goes straight
        // to the superclass.
        if (state is Bundle) {
            savedLayoutManagerState = state.getParcelable("layout-manager-state")
            state = state.getParcelable("super-state")
        }

        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return bundleOf(
            "super-state" to super.onSaveInstanceState(),
            "layout-manager-state" to layoutManager?.onSaveInstanceState()
        )
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // Restoring after the adapter is attached lets the layout manager apply the saved position
        // to the new adapter's items.
        restoreLayoutManagerState()
    }

    companion object
}
