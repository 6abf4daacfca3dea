/*
 * Event reporting a picture capture: each constructor sets either the photo URI or the error and
 * leaves the other null.
 */
package com.mingle.twine.models.eventbus;

import android.net.Uri;

public class PictureTakenEvent {
    private Throwable error;
    private Uri photoUri;

    public PictureTakenEvent(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public PictureTakenEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
