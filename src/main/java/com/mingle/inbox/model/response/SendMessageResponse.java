/*
 * Gson maps the send answer into three read-only fields: the stored message, its conversation, and
 * a list of pre-signed S3 posts. The list stays null when its key is absent, and its getter
 * returns the held list itself.
 */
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
    /** Where a photo, voice or video message's files go (S3 form posts). */
    @SerializedName("presigned_post") private java.util.ArrayList<com.mingle.global.model.response.S3PreSignedPost> preSignedPosts;

    public InboxMessage getMessage() {
        return message;
    }

    public InboxConversation getConversation() {
        return conversation;
    }

    public java.util.ArrayList<com.mingle.global.model.response.S3PreSignedPost> getPreSignedPosts() {
        return preSignedPosts;
    }
}
