/*
 * Request body for reporting a user. Gson writes the reported user id, the category and three
 * reason layers under their snake_case keys. The context is not stored here; it is only passed to
 * the Base constructor.
 */
package com.mingle.twine.models.requests

import android.content.Context
import com.google.gson.annotations.SerializedName

class ReportUser(context: Context,
                 @SerializedName("reported_user_id")private val reportUserId: Int,
                 @SerializedName("category") private val category: String,
                 @SerializedName("layer1_reason") private val layer1Reason: String,
                 @SerializedName("layer2_reason") private val layer2Reason: String,
                 @SerializedName("layer3_reason") private val layer3Reason: String) : Base(context)
