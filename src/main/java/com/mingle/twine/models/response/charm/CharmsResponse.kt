package com.mingle.twine.models.response.charm

import com.google.gson.annotations.SerializedName
import com.mingle.twine.models.Charm

/**
 * A page of received charms.
 */
class CharmsResponse(@SerializedName("charms") val charms: ArrayList<Charm>?)
