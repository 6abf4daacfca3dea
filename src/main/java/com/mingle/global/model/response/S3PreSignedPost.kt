/*
 * Pairs an upload url with its S3Field form fields and carries both through a Parcel via the
 * companion Parceler, which nests S3Field's own parceling.
 */
package com.mingle.global.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/***
 * Parcelable; the companion Parceler writes and reads
 * the url and the fields
 */
@Parcelize
data class S3PreSignedPost(
    @SerializedName("url")
    val url: String?,
    @SerializedName("fields")
    val fields: S3Field?
) : Parcelable {

    /**
     * Reads url before fields to match write. Passing S3Field's class loader lets readParcelable
     * find the nested class.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable<S3Field>(S3Field::class.java.classLoader)
    )

    companion object : Parceler<S3PreSignedPost> {
        override fun create(parcel: Parcel): S3PreSignedPost {
            return S3PreSignedPost(parcel)
        }

        override fun S3PreSignedPost.write(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            // flags is forwarded so the nested S3Field is written under the same context. A null
            // fields is read back as null.
            parcel.writeParcelable(fields, flags)
        }
    }
}
