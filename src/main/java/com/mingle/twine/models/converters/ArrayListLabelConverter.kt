/*
 * Room type converter pair that writes an ArrayList of Label as a JSON array string and parses it
 * back; the two methods must stay inverse, and null passes through as null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.Label
import java.util.ArrayList

class ArrayListLabelConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeLabels(list: ArrayList<Label>?): String? {
            return if (list != null)
                Gson().toJson(list)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeLabels(list: String?): ArrayList<Label>? {
            if (list != null) {
                // The type token carries ArrayList<Label> past erasure.
                val type = object : TypeToken<ArrayList<Label>>() {}.type
                return Gson().fromJson<ArrayList<Label>>(list, type)
            }
            return null
        }
    }
}
