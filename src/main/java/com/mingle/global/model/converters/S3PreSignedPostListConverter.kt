/*
 * Converts lists of S3PreSignedPost to and from JSON text with Gson, mapping null to null in both
 * directions.
 */
package com.mingle.global.model.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.global.model.response.S3PreSignedPost

class S3PreSignedPostListConverter {

    companion object {
        @JvmStatic
        fun fromS3PreSignedPostListString(value: String?): ArrayList<S3PreSignedPost>? {
            return value?.let {
                // Capturing the element type through a TypeToken subclass makes Gson build
                // S3PreSignedPost items, with nested S3Field values, instead of generic maps.
                val listType = object : TypeToken<ArrayList<S3PreSignedPost>>() {}.type
                Gson().fromJson<ArrayList<S3PreSignedPost>>(value, listType)
            }
        }

        @JvmStatic
        fun toJsonString(posts: ArrayList<S3PreSignedPost>?): String? {
            return posts?.let { Gson().toJson(posts) }
        }
    }
}
