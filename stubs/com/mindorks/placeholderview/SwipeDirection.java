// Stands in for the PlaceHolderView library (com.mindorks:placeholderview), which is not served:
// only the directional binders' hooks name it, and nothing here sends one.
package com.mindorks.placeholderview;

/**
 * Empty here, unlike the library's enum of directions.
 */
public enum SwipeDirection {
}
