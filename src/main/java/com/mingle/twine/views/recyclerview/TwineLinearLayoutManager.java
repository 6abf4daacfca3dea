/*
 * Layout manager for vertical lists that adds a switch for vertical scrolling and drops a failed
 * layout pass instead of crashing.
 */
package com.mingle.twine.views.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives an adapter changed under a running layout: the
 * pass is dropped instead of crashing with RecyclerView's inconsistency error.
 */
public class TwineLinearLayoutManager extends LinearLayoutManager {

    /** While false the list does not scroll vertically (by touch or by code). */
    private boolean scrollEnabled = true;

    public TwineLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The flag is read on every canScrollVertically call, so changing it takes effect without a
     * relayout.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must be true, so disabling scrolling here can never make a horizontal layout scroll
        // vertically.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only an IndexOutOfBoundsException from the parent's layout is caught and dropped,
            // and this pass's children stay as they are; any other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the next layout pass sees the adapter's new size
        }
    }
}
