/*
 * Gson-mapped photo limits: maximum width and height plus an optional nested verify_photo_size
 * setting.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

data class PhotoSetting(
    @field:SerializedName("max_width") val maxWidth: Int,
    @field:SerializedName("max_height") val maxHeight: Int,
    @field:SerializedName("verify_photo_size") val verifyPhotoSize: VerifyPhotoSize?
)
