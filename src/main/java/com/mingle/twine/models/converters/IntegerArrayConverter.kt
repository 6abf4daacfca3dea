/*
 * Persists an ArrayList of Int through Room as a JSON array, so [1, 2, 3] becomes the text [1,2,3]
 * and reads back as the same list; null maps to null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class IntegerArrayConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeIntegerArray(list: ArrayList<Int>?): String? {
            return if (list != null) {
                Gson().toJson(list)
            } else {
                null
            }
        }

        @TypeConverter
        @JvmStatic
        fun deserializeIntegerArray(list: String?): ArrayList<Int>? {
            if (list != null) {
                // The type token makes Gson read the numbers as Int; without it they would come
                // back as Double.
                val type = object : TypeToken<ArrayList<Int>>() {}.type
                return Gson().fromJson<ArrayList<Int>>(list, type)
            }
            return null
        }
    }
}
