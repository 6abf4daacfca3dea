/*
 * The constructor defaults valid to false and errorType to null when they are not passed.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class ValidateAttribute(

    @SerializedName("valid")
    var valid : Boolean = false,

    @SerializedName("error_type")
    var errorType: String? = null
)
