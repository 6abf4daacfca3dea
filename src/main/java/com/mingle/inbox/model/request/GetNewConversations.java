/*
 * Adds an optional latest message id to the common request parameters, stored as a String exactly
 * as given to the setter.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GetNewConversations extends BaseRequest {
    private static final String PARAM_LATEST_MESSAGE_ID = "latest_message_id";

    @SerializedName(PARAM_LATEST_MESSAGE_ID) private String latestMessageId;

    public GetNewConversations(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();

        // Null or empty ids are skipped, so a request built without calling the setter sends only
        // the three base keys.
        if (!TextUtils.isEmpty(latestMessageId)) {
            params.put(PARAM_LATEST_MESSAGE_ID, latestMessageId);
        }

        return params;
    }
}
