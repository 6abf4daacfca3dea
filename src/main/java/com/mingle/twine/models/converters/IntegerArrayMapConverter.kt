/*
 * Stores an ArrayMap from Int to Int in Room as a Gson JSON object and restores it; null passes
 * through unchanged.
 */
package com.mingle.twine.models.converters

import androidx.collection.ArrayMap
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IntegerArrayMapConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeIntegerArrayMap(map: ArrayMap<Int, Int>?): String? {
            return if (map != null) {
                // JSON object keys are strings, so a map {1=5} is written as {"1":5}.
                Gson().toJson(map)
            } else {
                null
            }
        }

        @TypeConverter
        @JvmStatic
        fun deserializeIntegerArrayMap(map: String?): ArrayMap<Int, Int>? {
            if (map != null) {
                // The type token lets Gson turn the string keys back into Int, restoring {1=5}.
                val type = object : TypeToken<ArrayMap<Int, Int>>() {}.type
                return Gson().fromJson<ArrayMap<Int, Int>>(map, type)
            }
            return null
        }
    }
}
