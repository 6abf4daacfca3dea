/*
 * One report sub-reason with a description, a category and an allow_free_text flag. allowFreeText
 * is a val initialised to false, so only a reflective writer such as Gson can set it.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

class ReportSubReason {
    @SerializedName("allow_free_text")
    val allowFreeText = false
    lateinit var description: String
    lateinit var category: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportSubReason) return false

        if (description != other.description) return false
        if (category != other.category) return false
        if (allowFreeText != other.allowFreeText) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash covers the same three fields as equals, so equal sub-reasons give equal hashes
        // and keep ReportReason's list hash consistent.
        var result = description.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + allowFreeText.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReportSubReason(description=$description, category=$category, allowFreeText=$allowFreeText)"
    }


}
