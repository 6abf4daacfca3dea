/*
 * Gson reads credits from the credits key into this property.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class RewindResponse(@SerializedName("credits") var credits: Int)
