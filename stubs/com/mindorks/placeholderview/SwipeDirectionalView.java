// Stands in for the PlaceHolderView library (com.mindorks:placeholderview), which is not served:
// the app names only the option type of the directional stack (in its directional binders' type
// parameters) and never shows one.
package com.mindorks.placeholderview;

public final class SwipeDirectionalView {
    /**
     * In the library this is a view; nothing can build one here.
     */
    private SwipeDirectionalView() {
    }

    public static class SwipeDirectionalOption extends SwipePlaceHolderView.SwipeOption {
    }
}
