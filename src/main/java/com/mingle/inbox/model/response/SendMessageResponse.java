package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;

/**
 * Answer of POST /v4/messages: the stored message and its conversation.
 */
public class SendMessageResponse {
    @SerializedName("message") private InboxMessage message;
    @SerializedName("conversation") private InboxConversation conversation;

    public InboxMessage getMessage() {
        return message;
    }

    public InboxConversation getConversation() {
        return conversation;
    }
}
