/*
 * Holds one sale campaign as Gson maps it from JSON, with each field bound to its snake_case key
 * and starting from empty or zero defaults. isActive parses the end date string and compares it
 * with the device clock. equals, hashCode and toString cover all six fields.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName
import app.util.DateUtils2

class SaleEventCampaign {
    @SerializedName("id")
    val id: Int = 0

    @SerializedName("color")
    val color: String = ""

    @SerializedName("icon_url")
    val iconUrl: String = ""

    @SerializedName("banner_url")
    val bannerUrl: String = ""

    @SerializedName("end_date")
    val endDate: String = ""

    @SerializedName("description")
    val description: String = ""

    /**
     * Returns false when parsing yields null, so a campaign without a readable end date never
     * counts as active. Otherwise it stays active while the end instant is strictly later than
     * now.
     */
    fun isActive(): Boolean {
        // The local endDate shadows the String property, so from here on endDate means the parsed
        // Date.
        val endDate = DateUtils2.parseUtcDate(endDate)
        return if (endDate == null) false
        else {
            endDate.time > System.currentTimeMillis()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SaleEventCampaign) return false

        if (id != other.id) return false
        if (color != other.color) return false
        if (iconUrl != other.iconUrl) return false
        if (bannerUrl != other.bannerUrl) return false
        if (endDate != other.endDate) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in declaration order with the usual multiplier of 31. This keeps the
        // hash consistent with equals.
        var result = id
        result = 31 * result + color.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + bannerUrl.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "SaleEventCampaign(id=$id, color=$color, iconUrl=$iconUrl, bannerUrl=$bannerUrl, endDate=$endDate, description=$description)"
    }
}
