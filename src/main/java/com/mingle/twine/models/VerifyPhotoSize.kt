/*
 * Holds a width and height read from JSON keys of the same names, compared and hashed by both
 * values.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

class VerifyPhotoSize(
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyPhotoSize) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        // For a width of 3 and a height of 4 this gives 31*3+4 = 97. A width of 4 and a height of
        // 3 gives 127, so the two orientations hash apart.
        var result = width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "VerifyPhotoSize(width=$width, height=$height)"
    }
}
