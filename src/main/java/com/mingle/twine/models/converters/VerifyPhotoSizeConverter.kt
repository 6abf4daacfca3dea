/*
 * Only an empty companion object is here, so it gives Room no converters.
 */
package com.mingle.twine.models.converters

class VerifyPhotoSizeConverter {

    companion object {
    }
}
