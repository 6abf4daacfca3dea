/*
 * Gson response that holds the full settings list and the last_changed_at value, kept as the raw
 * string received.
 */
package com.mingle.global.model.response

import com.google.gson.annotations.SerializedName
import com.mingle.global.model.ActionTokenSetting

data class ActionTokenSettingResponse(
    @SerializedName("settings")
    val settings: ArrayList<ActionTokenSetting>,
    @SerializedName("last_changed_at")
    val lastChangedAt: String
)
