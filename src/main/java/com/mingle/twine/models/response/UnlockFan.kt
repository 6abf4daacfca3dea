/*
 * Gson fills the total fan count and the number of fans left to unlock today from their snake_case
 * keys.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class UnlockFan(@SerializedName("my_fans_count" ) var myFansCount: Int,
                     @SerializedName("number_of_remaining_fans_to_unlock_today") var remainingFansToUnlockToday: Int
)
