/*
 * Holds the nine form fields of an S3 presigned POST, each bound by @SerializedName to its wire
 * key. It travels between components through a Parcel using the companion Parceler. toMap lays the
 * same values out under those wire keys as ordered name-value pairs.
 */
package com.mingle.global.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.LinkedHashMap
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/***
 * Parcelable; the companion Parceler writes and reads
 * the fields in constructor order
 */
@Parcelize
data class S3Field(
    @SerializedName("key")
    val key: String?,
    @SerializedName("Content-Type")
    val contentType: String?,
    @SerializedName("success_action_status")
    val successActionStatus: String?,
    @SerializedName("acl")
    val acl: String?,
    @SerializedName("policy")
    val policy: String?,
    @SerializedName("x-amz-credential")
    val xAmzCredential: String?,
    @SerializedName("x-amz-algorithm")
    val xAmzAlgorithm: String?,
    @SerializedName("x-amz-date")
    val xAmzDate: String?,
    @SerializedName("x-amz-signature")
    val xAmzSignature: String?
) : Parcelable {

    /**
     * Reads nine strings in the exact sequence that write emits them. Adding, removing or
     * reordering a field in only one of the two shifts every later value into the wrong property.
     * Each read can yield null, which the nullable properties accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    fun toMap(): LinkedHashMap<String, String?> {
        return linkedMapOf<String, String?>().apply {
            put("key", key)
            put("Content-Type", contentType)
            put("success_action_status", successActionStatus)
            put("acl", acl)
            put("policy", policy)
            put("x-amz-credential", xAmzCredential)
            put("x-amz-algorithm", xAmzAlgorithm)
            put("x-amz-date", xAmzDate)
            put("x-amz-signature", xAmzSignature)
        }
    }

    companion object : Parceler<S3Field> {
        override fun create(parcel: Parcel): S3Field {
            return S3Field(parcel)
        }

        /**
         * flags goes unused because every value is a plain string. A null property is written as a
         * null string and read back as null.
         */
        override fun S3Field.write(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(contentType)
            parcel.writeString(successActionStatus)
            parcel.writeString(acl)
            parcel.writeString(policy)
            parcel.writeString(xAmzCredential)
            parcel.writeString(xAmzAlgorithm)
            parcel.writeString(xAmzDate)
            parcel.writeString(xAmzSignature)
        }
    }
}
