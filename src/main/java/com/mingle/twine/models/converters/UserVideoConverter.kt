/*
 * Room type converters between UserVideo and its Gson JSON text. Here the reading converter is
 * declared before the writing one; Room pairs them by type, so the order has no effect. Null maps
 * to null both ways.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserVideo

class UserVideoConverter {

    companion object {

        @TypeConverter
        @JvmStatic
        fun fromUserVideo(string : String?): UserVideo? {
            string?.let {
                val type = object : TypeToken<UserVideo>() {}.type
                return Gson().fromJson(string, type)
            }
            return null
        }

        @TypeConverter
        @JvmStatic
        fun toJson(video: UserVideo?) : String? {
            video?.let { userVideo ->
                return Gson().toJson(userVideo)
            }
            return null
        }
    }
}
