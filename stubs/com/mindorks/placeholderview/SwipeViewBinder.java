// Stands in for the PlaceHolderView library (com.mindorks:placeholderview), which is not served:
// the base of the binders of cards in a SwipePlaceHolderView. The stack calls these hooks as a
// card is laid out, reaches the top, is dragged and leaves.
package com.mindorks.placeholderview;

public abstract class SwipeViewBinder<T, V extends SwipePlaceHolderView.FrameView,
        P extends SwipePlaceHolderView.SwipeOption, Q extends SwipeDecor> extends ViewBinder<T, V> {
    V layoutView;

    protected SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipeView(V view);

    protected abstract void bindSwipeHead(T resolver);

    /** swiped: true when the user's finger sent the card away, false when the app did. */
    protected abstract void bindSwipeIn(T resolver, boolean swiped);

    protected abstract void bindSwipeOut(T resolver, boolean swiped);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeCancelState();
}
