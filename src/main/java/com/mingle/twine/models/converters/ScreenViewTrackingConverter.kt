/*
 * Pairs a JSON parser and writer so Room can hold a ScreenViewTracking as text; deserialize is
 * declared first, but the two methods are independent, and null maps to null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.ScreenViewTracking

class ScreenViewTrackingConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun deserializeScreenViewTracking(tracking: String?): ScreenViewTracking? {
            if (tracking != null) {
                val type = object : TypeToken<ScreenViewTracking>() {}.type
                // Malformed stored text makes this call throw rather than return null.
                return Gson().fromJson<ScreenViewTracking>(tracking, type)
            }
            return null
        }

        @TypeConverter
        @JvmStatic
        fun serializeScreenViewTracking(tracking: ScreenViewTracking?): String? {
            return if (tracking != null)
                Gson().toJson(tracking)
            else null
        }
    }
}
