/*
 * Converts an ABTest to and from a JSON string through Gson, so Room can store it in a single text
 * column; null maps to null in both directions.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.ABTest

class ABTestConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeAbTest(abTest: ABTest?): String? {
            return if (abTest != null)
                Gson().toJson(abTest)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeAbTest(abTest: String?): ABTest? {
            if (abTest != null) {
                val type = object : TypeToken<ABTest>() {}.type
                return Gson().fromJson<ABTest>(abTest, type)
            }
            return null
        }
    }
}
