/*
 * Read-only holder that Gson fills from JSON; a missing key leaves the count at 0, which reads the
 * same as no unread conversations.
 */
package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /v3/users/{id}/number_of_unread: how many conversations hold unread messages.
 */
public class GetUnreadConversationCountResponse {
    @SerializedName("number_of_unread") private int numberOfUnread;

    public int getNumberOfUnread() {
        return numberOfUnread;
    }
}
