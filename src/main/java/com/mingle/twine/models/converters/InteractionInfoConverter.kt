package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.InteractionInfo

/**
 * Stores InteractionInfo as one JSON text column; a null object is stored as a null column and
 * read back as null.
 */
class InteractionInfoConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeInteractionInfo(info: InteractionInfo?): String? {
            return if (info != null)
                Gson().toJson(info)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeInteractionInfo(info: String?): InteractionInfo? {
            if (info != null) {
                // The TypeToken fixes the target class, so Gson builds an InteractionInfo from the
                // stored JSON.
                val type = object : TypeToken<InteractionInfo>() {}.type
                return Gson().fromJson<InteractionInfo>(info, type)
            }
            return null
        }
    }
}
