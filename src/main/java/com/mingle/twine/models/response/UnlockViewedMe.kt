/*
 * Gson reads the who-viewed-me total and the number still unlockable today from two snake_case
 * keys.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class UnlockViewedMe(@SerializedName("who_viewed_me_count") var whoViewedMeCount: Int,
                          @SerializedName("number_of_remaining_who_viewed_me_to_unlock_today") var remainingViewedMeToUnlockToday: Int)
