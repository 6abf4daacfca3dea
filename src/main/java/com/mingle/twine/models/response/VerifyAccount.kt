package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/**
 * Answer to verifying the account through Google: the verified name.
 */
class VerifyAccount(@SerializedName("name") val name: String?)
