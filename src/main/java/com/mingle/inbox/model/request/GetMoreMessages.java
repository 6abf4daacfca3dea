/*
 * Adds an optional conversation id and an optional last message id to the common request
 * parameters. Each setter may be called on its own, and each key appears in the map only when its
 * value is non-empty.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetMoreMessages extends BaseRequest {
    private static final String PARAM_CONVERSATION_ID = "conversation_id";
    private static final String PARAM_LAST_MESSAGE_ID = "last_message_id";

    @SerializedName(PARAM_CONVERSATION_ID) private String conversationId;
    @SerializedName(PARAM_LAST_MESSAGE_ID) private String lastMessageId;

    public GetMoreMessages(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();

        // The two checks are separate, so setting only lastMessageId to "42" adds
        // last_message_id=42 without any conversation_id key.
        if (!TextUtils.isEmpty(conversationId)) {
            params.put(PARAM_CONVERSATION_ID, conversationId);
        }

        if (!TextUtils.isEmpty(lastMessageId)) {
            params.put(PARAM_LAST_MESSAGE_ID, lastMessageId);
        }

        return params;
    }
}
