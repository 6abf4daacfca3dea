/*
 * A report reason with a description and a list of sub-reasons read from the JSON key sub_reasons.
 * List equality compares elements in order using ReportSubReason.equals, and every member throws
 * if either lateinit field is unset.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

class ReportReason {
    lateinit var description: String
    @SerializedName("sub_reasons")
    lateinit var subReasons: ArrayList<ReportSubReason>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportReason) return false

        if (description != other.description) return false
        if (subReasons != other.subReasons) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + subReasons.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReportReason(description=$description, subReasons=$subReasons)"
    }


}
