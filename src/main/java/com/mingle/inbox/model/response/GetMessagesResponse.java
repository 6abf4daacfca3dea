/*
 * Gson fills the list from the JSON key messages; there is no setter, and the getter returns the
 * held list itself, or null if the key was absent.
 */
package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

/**
 * Answer of GET /v3/messages: a page of a conversation's messages, oldest first.
 */
public class GetMessagesResponse {
    @SerializedName("messages") private ArrayList<InboxMessage> messages;

    public ArrayList<InboxMessage> getMessages() {
        return messages;
    }
}
