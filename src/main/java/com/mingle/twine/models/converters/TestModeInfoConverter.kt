/*
 * Turns a TestModeInfo into Gson JSON for a Room text column and parses it back; a null value in
 * either direction returns null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.TestModeInfo

class TestModeInfoConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeTestModeInfo(info: TestModeInfo?): String? {
            return if (info != null)
                Gson().toJson(info)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeTestModeInfo(info: String?): TestModeInfo? {
            if (info != null) {
                val type = object : TypeToken<TestModeInfo>() {}.type
                // Gson rebuilds the object by reflection, filling the TestModeInfo fields whose
                // names match the JSON keys.
                return Gson().fromJson<TestModeInfo>(info, type)
            }
            return null
        }
    }
}
