/*
 * Room type converters that turn a UserSetting into a JSON string with Gson and back again. A null
 * value stays null in both directions, and every call creates a new Gson instance.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserSetting

class UserSettingConverter {

    companion object {
        @TypeConverter
        @JvmStatic
        fun toJson(setting: UserSetting?) : String? {
            setting?.let { userSetting ->
                return Gson().toJson(userSetting)
            }
            return null
        }

        @TypeConverter
        @JvmStatic
        fun fromUserSettingString(string : String?): UserSetting? {
            string?.let {
                val type = object : TypeToken<UserSetting>() {}.type
                return Gson().fromJson(string, type)
            }
            return null
        }
    }
}
