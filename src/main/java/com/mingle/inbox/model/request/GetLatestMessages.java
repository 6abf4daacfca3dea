/*
 * Adds an optional conversation id, kept as a String, to the common request parameters for a
 * message query.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetLatestMessages extends BaseRequest {
    private static final String PARAM_CONVERSATION_ID = "conversation_id";

    @SerializedName(PARAM_CONVERSATION_ID) private String conversationId;

    public GetLatestMessages(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();

        // Only a non-null, non-empty id is added; for example setConversationId("") yields just
        // user_id, user_identity and language_preference.
        if (!TextUtils.isEmpty(conversationId)) {
            params.put(PARAM_CONVERSATION_ID, conversationId);
        }

        return params;
    }
}
