package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

/**
 * The user's chat account id (GET /v5/users/{id}/inbox_user_info); 0 while it is not made yet.
 */
class GetInboxUserIdResponse(@SerializedName("inbox_user_id") val inboxUserId: Int)
