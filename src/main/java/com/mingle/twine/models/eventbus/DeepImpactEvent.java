/*
 * Immutable event; receivers get the camera failure's cause through getError.
 */
package com.mingle.twine.models.eventbus;

/** A camera failure after which the camera screen closes. */
public class DeepImpactEvent {
    private final Throwable error;

    public DeepImpactEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
