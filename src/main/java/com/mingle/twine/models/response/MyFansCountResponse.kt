/*
 * Gson fills myFansCount from the my_fans_count key.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class MyFansCountResponse(@SerializedName("my_fans_count") var myFansCount: Int)
