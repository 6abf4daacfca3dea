// Stands in for the PlaceHolderView library (com.mindorks:placeholderview), which is not served:
// the base of the binders written for cards shown in an expandable list. The app never shows its
// cards in one; expand and collapse only flip the state and tell the binder.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {
    private boolean expanded;

    protected ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean isParent, boolean isSingleTop) {
        // isParent and isSingleTop are ignored here; the library's binder keeps them for its
        // expandable list.
        super(resolver, layoutId, nullable);
    }

    protected boolean isExpanded() {
        return expanded;
    }

    protected void expand() {
        expanded = true;
        bindExpand(getResolver());
    }

    protected void collapse() {
        expanded = false;
        bindCollapse(getResolver());
    }

    protected abstract void bindParentPosition(int position);

    protected abstract void bindChildPosition(int position);

    @Deprecated
    protected abstract void bindAnimation(int fromPosition, int toPosition, V view);

    protected abstract void bindExpand(T resolver);

    protected abstract void bindCollapse(T resolver);

    protected abstract void bindToggle(T resolver, V view);
}
