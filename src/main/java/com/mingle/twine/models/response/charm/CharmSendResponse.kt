package com.mingle.twine.models.response.charm

import com.google.gson.annotations.SerializedName
import com.mingle.twine.models.Charm

/**
 * Answer to sending a charm: the charm and the coins left.
 */
class CharmSendResponse(
    @SerializedName("charm") val charm: Charm?,
    @SerializedName("credits") val credits: Int
)
