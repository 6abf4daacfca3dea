/*
 * Room type converters that persist a VerificationResult as a JSON string through Gson and parse
 * it back on read. Each direction returns null when given null, and each call makes a fresh Gson,
 * so nothing is cached.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.response.VerificationResult

class VerificationResultConverter {

    companion object {
        @TypeConverter
        @JvmStatic
        fun toJson(result: VerificationResult?) : String? {
            result?.let { verificationResult ->
                return Gson().toJson(verificationResult)
            }
            return null
        }

        @TypeConverter
        @JvmStatic
        fun fromVerificationResultStr(string : String?): VerificationResult? {
            string?.let {
                // TypeToken keeps the full VerificationResult type for Gson; JSON that does not
                // parse makes Gson throw.
                val type = object : TypeToken<VerificationResult>() {}.type
                return Gson().fromJson(string, type)
            }
            return null
        }
    }
}
