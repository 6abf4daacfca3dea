/*
 * Gson-mapped reply that pairs presigned post entries with a video record instead of a photo;
 * either field is null when missing from the JSON.
 */
package com.mingle.twine.models.response.amazons3

import com.google.gson.annotations.SerializedName
import com.mingle.global.model.response.S3PreSignedPost
import com.mingle.twine.models.UserVideo

import java.util.ArrayList

data class S3VideoResponse(
    @SerializedName("presigned_post")
    val preSignedPost: ArrayList<S3PreSignedPost>?,
    @SerializedName("video")
    val video: UserVideo?
)
