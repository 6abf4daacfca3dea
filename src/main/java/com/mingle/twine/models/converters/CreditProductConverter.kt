/*
 * Serializes a single CreditProduct to Gson JSON for a Room text column and parses it back; null
 * is kept as null both ways.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.CreditProduct

class CreditProductConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeCreditProduct(product: CreditProduct?): String? {
            return if (product != null)
                Gson().toJson(product)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeCreditProduct(product: String?): CreditProduct? {
            if (product != null) {
                val type = object : TypeToken<CreditProduct>() {}.type
                // Invalid JSON in the column makes Gson throw a JsonSyntaxException here.
                return Gson().fromJson<CreditProduct>(product, type)
            }
            return null
        }
    }
}
