// Stands in for the PlaceHolderView library (com.mindorks:placeholderview), which is not served:
// the base of the binders written for cards in a directional swipe stack. The app shows its cards
// only in a SwipePlaceHolderView, which uses their SwipeViewBinder, so these hooks are declared
// for the binders to compile and nothing calls them.
package com.mindorks.placeholderview;

public abstract class SwipeDirectionalViewBinder<T, V extends SwipePlaceHolderView.FrameView,
        P extends SwipeDirectionalView.SwipeDirectionalOption, Q extends SwipeDecor>
        extends SwipeViewBinder<T, V, P, Q> {

    protected SwipeDirectionalViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipingDirection(SwipeDirection direction);

    protected abstract void bindSwipeTouch(float x1, float y1, float x2, float y2);

    protected abstract void bindSwipeInDirectional(SwipeDirection direction);

    protected abstract void bindSwipeOutDirectional(SwipeDirection direction);
}
