/*
 * Gson maps search_result to feedUsers and meta to meta. message has no annotation, so it uses its
 * field name.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName
import com.mingle.twine.models.FeedUser

data class FeedUserResponse(

    @SerializedName("search_result")
    var feedUsers: ArrayList<FeedUser>,

    @SerializedName("meta")
    var meta: Meta,

    private var message: String
)
