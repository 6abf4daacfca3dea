/*
 * Lets Room persist an ArrayList of UserPhoto as Gson JSON text; serialize and deserialize are a
 * matched pair, each building a fresh Gson, and null stays null.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.UserPhoto
import java.util.ArrayList

class ArrayListUserPhotoConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeUserPhotos(userPhotos: ArrayList<UserPhoto>?): String? {
            return if (userPhotos != null)
                Gson().toJson(userPhotos)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeUserPhotos(userPhotos: String?): ArrayList<UserPhoto>? {
            if (userPhotos != null) {
                val type = object : TypeToken<ArrayList<UserPhoto>>() {}.type
                // Malformed stored JSON makes fromJson throw rather than return null, and the
                // generic type token keeps the elements as UserPhoto objects.
                return Gson().fromJson<ArrayList<UserPhoto>>(userPhotos, type)
            }
            return null
        }
    }
}
