package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/**
 * Answer to changing the e-mail and password: the account's e-mail now.
 */
class SetPasswordRespone(@SerializedName("email") val email: String?)
