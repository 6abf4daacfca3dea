/*
 * Converts lists of ActionTokenSetting to and from JSON text with Gson. A null input gives null in
 * either direction, so stored nulls survive a round trip.
 */
package com.mingle.global.model.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.global.model.ActionTokenSetting

class ActionTokenListConverter {

    companion object {
        @JvmStatic
        fun fromListString(value: String?): ArrayList<ActionTokenSetting>? {
            return value?.let {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ActionTokenSetting items rather than maps.
                val listType = object : TypeToken<ArrayList<ActionTokenSetting>>() {}.type
                Gson().fromJson<ArrayList<ActionTokenSetting>>(value, listType)
            }
        }

        @JvmStatic
        fun toJsonString(actionTokenSettings: ArrayList<ActionTokenSetting>?): String? {
            return actionTokenSettings?.let { Gson().toJson(actionTokenSettings) }
        }
    }
}
