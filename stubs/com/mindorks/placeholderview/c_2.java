// Stands in for the PlaceHolderView library (com.mindorks:placeholderview, as the app carries it),
// which is not served: the base of the app's swipe cards, under the short name the app calls it
// by (its own name is not known). A card enabled for undo is kept after its swipe so the last
// swipe can be undone.
package com.mindorks.placeholderview;

public class c_2 {
    protected boolean isEnableForUndo;

    public void setEnabledForUndo(boolean enabled) {
        isEnableForUndo = enabled;
    }
}
