/*
 * Records whether the user said hi to or liked someone, with saidHi mapped to the JSON key charmed
 * and Java getters named isSaidHi and isLiked.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InteractionInfo(
    @get:JvmName("isSaidHi") @field:SerializedName("charmed") var saidHi: Boolean = false,
    @get:JvmName("isLiked") var liked: Boolean = false
) : Serializable {
    /**
     * Declared outside the constructor, so flagged is left out of equality, hashing, copy and the
     * generated toString.
     */
    var flagged: Boolean = false

    val isInteracted: Boolean
        get() = saidHi || liked

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InteractionInfo) return false
        if (saidHi != other.saidHi) return false
        if (liked != other.liked) return false
        return true
    }

    override fun hashCode(): Int {
        var result = if (saidHi) 1 else 0
        result = 31 * result + if (liked) 1 else 0
        return result
    }

}
