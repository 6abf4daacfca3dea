/*
 * Stores an ArrayList of String as a JSON array, so ["a","b"] is written as the text ["a","b"],
 * with Gson handling quotes and escapes; null stays null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class StringArrayConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeStringArray(list: ArrayList<String>?): String? {
            return if (list != null) {
                Gson().toJson(list)
            } else {
                null
            }
        }

        @TypeConverter
        @JvmStatic
        fun deserializeStringArray(list: String?): ArrayList<String>? {
            if (list != null) {
                // The type token tells Gson to build an ArrayList of String rather than a list of
                // untyped values.
                val type = object : TypeToken<ArrayList<String>>() {}.type
                return Gson().fromJson<ArrayList<String>>(list, type)
            }
            return null
        }
    }
}
