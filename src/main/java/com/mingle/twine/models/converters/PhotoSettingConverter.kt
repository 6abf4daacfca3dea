/*
 * Converts a PhotoSetting to Gson JSON text for a Room column and back again; a null setting or
 * null text gives null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.PhotoSetting

class PhotoSettingConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializePhotoSetting(photoSetting: PhotoSetting?): String? {
            return if (photoSetting != null)
                Gson().toJson(photoSetting)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializePhotoSetting(photoSetting: String?): PhotoSetting? {
            if (photoSetting != null) {
                val type = object : TypeToken<PhotoSetting>() {}.type
                // Gson matches JSON keys to PhotoSetting fields, so the stored text must use the
                // same field names to be read back.
                return Gson().fromJson<PhotoSetting>(photoSetting, type)
            }
            return null
        }
    }
}
