/*
 * Lets Room keep a SaleEventCampaign as one JSON string made by Gson and recreate it on read; null
 * is returned for null in either direction.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mingle.twine.models.SaleEventCampaign

class SaleEventCampaignConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun serializeSaleEventCampaign(campaign: SaleEventCampaign?): String? {
            return if (campaign != null)
                Gson().toJson(campaign)
            else null
        }

        @TypeConverter
        @JvmStatic
        fun deserializeSaleEventCampaign(campaign: String?): SaleEventCampaign? {
            if (campaign != null) {
                val type = object : TypeToken<SaleEventCampaign>() {}.type
                // A new Gson instance is built on every call, so the converters keep no shared
                // state between reads.
                return Gson().fromJson<SaleEventCampaign>(campaign, type)
            }
            return null
        }
    }
}
