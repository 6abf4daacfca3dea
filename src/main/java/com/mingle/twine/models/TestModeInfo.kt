/*
 * Gson fills these read-only nullable properties for test-mode users. Each one stays null when the
 * server leaves it out, so null means "not sent" rather than zero or false.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Facts about a feed user that the server sends to testers only (test mode).
 */
class TestModeInfo : Serializable {
    @SerializedName("ab_group")
    val abGroup: String? = null

    @SerializedName("net_source")
    val netSource: String? = null

    @SerializedName("register_at")
    val registerAt: String? = null

    @SerializedName("platform")
    val platform: String? = null

    @SerializedName("email_or_phone")
    val emailOrPhone: String? = null

    @SerializedName("pa")
    val pa: String? = null

    /**
     * Int? rather than Int, so a missing coin count stays null instead of reading as 0.
     */
    @SerializedName("coins_left")
    val coinsLeft: Int? = null

    @SerializedName("location")
    val location: String? = null

    /**
     * Boolean?, so "unknown" (null) stays distinct from false.
     */
    @SerializedName("verified")
    val verified: Boolean? = null

    /**
     * Nullable, because the score may be absent from the JSON.
     */
    @SerializedName("meet_page_score")
    val meetPageScore: Double? = null

    /** The meet page score, 0 when there is none. */
    val score: Double
        get() = meetPageScore ?: 0.0
}
