/*
 * Marker interface with no methods, so implementers have nothing to define.
 */
package com.mingle.twine.views.customviews.photoview;

public interface PhotoEventListener {
}
