/*
 * Gson fills the three fields from the JSON keys named in the annotations. Each value has two
 * getters that return the same field, for example getUserId and getInboxUserId. The seen time is
 * kept as the server's raw string and is never parsed here.
 */
package com.mingle.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * When one conversation member last saw it, and up to which message.
 */
public class InboxSeenTime implements Serializable {
    @SerializedName("inbox_user_id")
    private int inbox_user_id;
    @SerializedName("seen_at")
    private String seen_at;
    @SerializedName("last_seen_message_id")
    private int last_seen_message_id;

    public int getInboxUserId() {
        return inbox_user_id;
    }

    public int getUserId() {
        return inbox_user_id;
    }

    public String getSeenTime() {
        return seen_at;
    }

    public String getSeenAt() {
        return seen_at;
    }

    public int getMessageId() {
        return last_seen_message_id;
    }

    public int getLastSeenMessageId() {
        return last_seen_message_id;
    }
}
