/*
 * Gson fills the one id from the server's answer; it stays 0 when the key is missing, since Gson
 * leaves primitives at their default.
 */
package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The user's account on the inbox server was created under this inbox user id.
 */
public class CreateUserResponse {
    @SerializedName("inbox_user_id") private int inboxUserId;

    public int getInboxUserId() {
        return inboxUserId;
    }

    public void setInboxUserId(int inboxUserId) {
        this.inboxUserId = inboxUserId;
    }
}
