/*
 * Room type converters that serialize a WarningInfo to JSON text with Gson and deserialize it
 * again. A null value passes through as null in both directions, and no Gson instance is shared.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.WarningInfo

class WarningInfoConverter {

    companion object {
        @TypeConverter
        @JvmStatic
        fun toJson(info: WarningInfo?) : String? {
            info?.let { warningInfo ->
                return Gson().toJson(warningInfo)
            }
            return null
        }

        @TypeConverter
        @JvmStatic
        fun fromSaleEventString(string : String?): WarningInfo? {
            string?.let {
                val type = object : TypeToken<WarningInfo>() {}.type
                return Gson().fromJson(string, type)
            }
            return null
        }
    }
}
