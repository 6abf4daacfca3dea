/*
 * Stores an ArrayList of DiscountReward in Room as one JSON array string via Gson, and reads it
 * back with a type token; a null list or a null string yields null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.DiscountReward
import java.util.ArrayList

class ArrayListDiscountRewardConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun deserializeDiscountRewards(list: String?): ArrayList<DiscountReward>? {
            if (list != null) {
                // The TypeToken keeps the element type, which erasure would otherwise lose, so
                // Gson builds DiscountReward items.
                val type = object : TypeToken<ArrayList<DiscountReward>>() {}.type
                return Gson().fromJson<ArrayList<DiscountReward>>(list, type)
            }
            return null
        }

        @TypeConverter
        @JvmStatic
        fun serializeDiscountRewards(list: ArrayList<DiscountReward>?): String? {
            return if (list != null)
                Gson().toJson(list)
            else null
        }

    }
}
