/*
 * Immutable once built: the error is fixed in the constructor, so a subscriber checks getError()
 * against null to tell success from failure.
 */
package com.mingle.twine.models.eventbus;

/**
 * The end of a verify-photo upload: the error, or null when it succeeded.
 */
public class UploadVerifyPhotoEvent {
    private final Throwable error;

    public UploadVerifyPhotoEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
