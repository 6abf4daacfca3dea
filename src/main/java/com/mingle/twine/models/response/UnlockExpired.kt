package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/**
 * Answer to buying fan unlocks: until when fans are unlocked, and the coins left.
 */
class UnlockExpired(
    @SerializedName("unlocked_fans_until") val unlockedFansUntil: String?,
    @SerializedName("credits") val credits: Int
)
