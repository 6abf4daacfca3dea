/*
 * Room type converters that store a UserPhoto in one text column as Gson JSON and rebuild it when
 * read. Both directions return null for null input, and each call builds its own Gson, so no state
 * is shared between calls.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserPhoto

class UserPhotoConverter {

    companion object {
        @TypeConverter
        @JvmStatic
        fun toJson(photo: UserPhoto?) : String? {
            photo?.let { userPhoto ->
                return Gson().toJson(userPhoto)
            }
            return null
        }

        @TypeConverter
        @JvmStatic
        fun fromUserPhotoStr(string : String?): UserPhoto? {
            string?.let {
                // The anonymous TypeToken subclass captures the UserPhoto type for Gson to
                // deserialize into; malformed JSON makes Gson throw.
                val type = object : TypeToken<UserPhoto>() {}.type
                return Gson().fromJson(string, type)
            }
            return null
        }
    }
}
