/*
 * Room stores a ChannelSettings object as the JSON text produced by Gson here and rebuilds it on
 * read; a null value in either direction returns null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.ChannelSettings

class ChannelSettingConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeChannelSettings(settings: ChannelSettings?): String? {
            return if (settings != null)
                Gson().toJson(settings)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeChannelSettings(settings: String?): ChannelSettings? {
            if (settings != null) {
                val type = object : TypeToken<ChannelSettings>() {}.type
                // Gson matches JSON keys to the fields of ChannelSettings, so the stored text must
                // use the same field names.
                return Gson().fromJson<ChannelSettings>(settings, type)
            }
            return null
        }
    }
}
