/*
 * Gson-mapped rule that pairs a scope and encrypted field names with a path regex. matchesApiPath
 * requires the whole path to match, so "/v1/.*" accepts "/v1/x" but not "/api/v1/x". An invalid
 * regex returns false.
 */
package com.mingle.global.model

import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

data class ActionTokenSetting(
    @SerializedName("scope")
    var scope: String,
    @SerializedName("api_path_regex")
    private var apiPathRegex: String,
    @SerializedName("encrypted_fields")
    var encryptedFields: List<String>
) {
    fun matchesApiPath(path: String): Boolean {
        return try {
            Pattern.compile(this.apiPathRegex).matcher(path).matches()
        } catch (e: Exception) {
            false
        }
    }
}
