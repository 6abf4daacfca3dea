/*
 * Maps an ArrayList of UserVideo to a JSON string for a Room column and back, using Gson; null
 * inputs give null outputs.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserVideo
import java.util.ArrayList

class ArrayListUserVideoConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeUserVideos(list: ArrayList<UserVideo>?): String? {
            return if (list != null)
                Gson().toJson(list)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeUserVideos(list: String?): ArrayList<UserVideo>? {
            if (list != null) {
                // Without the type token, Gson would not know the element type and could not build
                // UserVideo items.
                val type = object : TypeToken<ArrayList<UserVideo>>() {}.type
                return Gson().fromJson<ArrayList<UserVideo>>(list, type)
            }
            return null
        }
    }
}
