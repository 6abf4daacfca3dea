/*
 * Holds three integer counts read from JSON by Gson, one per warning category, with value equality
 * over all three.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

class WarningInfo {

    @SerializedName("harassment")
    val harassment: Int = 0

    @SerializedName("hate_speech_or_violence")
    val hateSpeechOrViolence: Int = 0

    @SerializedName("other")
    val other: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WarningInfo) return false

        if (harassment != other.harassment) return false
        if (hateSpeechOrViolence != other.hateSpeechOrViolence) return false
        // The property named other is hidden by the equals parameter of the same name, so it has
        // to be reached as this.other.
        if (this.other != other.other) return false

        return true
    }

    override fun hashCode(): Int {
        // For counts of 1, 2 and 3 the hash is 31*(31*1+2)+3 = 1026. Inside this method, other
        // refers to the property, since no parameter hides it.
        var result = harassment
        result = 31 * result + hateSpeechOrViolence
        result = 31 * result + other
        return result
    }

    override fun toString(): String {
        return "WarningInfo(harassment=$harassment, hateSpeechOrViolence=$hateSpeechOrViolence, other=$other)"
    }


}
