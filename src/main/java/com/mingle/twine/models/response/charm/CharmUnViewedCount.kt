package com.mingle.twine.models.response.charm

import com.google.gson.annotations.SerializedName

/**
 * How many received charms are not viewed yet.
 */
class CharmUnViewedCount(@SerializedName("unviewed_charms_count") val unviewedCharmsCount: Int)
