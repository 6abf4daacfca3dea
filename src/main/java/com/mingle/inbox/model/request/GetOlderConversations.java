/*
 * Adds an optional last-message timestamp to the common request parameters. The value is a String
 * passed through unparsed, so its format is whatever the caller supplies.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetOlderConversations extends BaseRequest {
    private static final String PARAM_LAST_MESSAGE_CREATED_AT = "last_message_created_at";

    @SerializedName(PARAM_LAST_MESSAGE_CREATED_AT) private String lastMessageCreatedAt;

    public GetOlderConversations(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    public void setLastMessageCreatedAt(String lastMessageCreatedAt) {
        this.lastMessageCreatedAt = lastMessageCreatedAt;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();

        // Skipped when null or empty, which leaves a request with only user_id, user_identity and
        // language_preference.
        if (!TextUtils.isEmpty(lastMessageCreatedAt)) {
            params.put(PARAM_LAST_MESSAGE_CREATED_AT, lastMessageCreatedAt);
        }

        return params;
    }
}
