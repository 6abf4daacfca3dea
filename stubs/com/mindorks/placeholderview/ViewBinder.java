// Stands in for the PlaceHolderView library (com.mindorks:placeholderview), which is not served:
// the base of the binders its annotation processor wrote for each card class (the app's
// Card$ViewBinder, Card$SwipeViewBinder ... files). It holds the card (the resolver) and the
// layout to inflate for it; the stack calls the hooks below.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ViewBinder<T, V extends View> {
    private T resolver;
    private final int layoutId;
    private final boolean nullable;

    protected ViewBinder(T resolver, int layoutId, boolean nullable) {
        this.resolver = resolver;
        this.layoutId = layoutId;
        this.nullable = nullable;
    }

    protected T getResolver() {
        return resolver;
    }

    protected void setResolver(T resolver) {
        this.resolver = resolver;
    }

    protected boolean isNullable() {
        return nullable;
    }

    /** Cards here run no item animation, so there is nothing to drop. */
    protected void setAnimationResolver(Object animationResolver) {
    }

    int getLayoutId() {
        return layoutId;
    }

    protected abstract void bindViews(T resolver, V view);

    protected abstract void bindClick(T resolver, V view);

    protected abstract void bindLongClick(T resolver, V view);

    protected abstract void bindViewPosition(T resolver, int position);

    protected abstract void resolveView(T resolver);

    protected abstract void unbind();

    protected abstract void recycleView();
}
