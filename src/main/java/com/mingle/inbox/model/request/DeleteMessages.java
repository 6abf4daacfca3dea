/*
 * Extends the common request parameters with an optional last deleted message id, which the query
 * map carries only once a non-empty value has been set.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class DeleteMessages extends BaseRequest {
    private static final String PARAM_LAST_DELETED_MESSAGE_ID = "last_deleted_message_id";

    @SerializedName(PARAM_LAST_DELETED_MESSAGE_ID) private String lastDeletedMessageId;

    public DeleteMessages(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    public void setLastDeletedMessageId(String lastDeletedMessageId) {
        this.lastDeletedMessageId = lastDeletedMessageId;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();

        // TextUtils.isEmpty is true for null and for "", so an unset or blank id leaves the key
        // out instead of sending an empty value.
        if (!TextUtils.isEmpty(lastDeletedMessageId)) {
            params.put(PARAM_LAST_DELETED_MESSAGE_ID, lastDeletedMessageId);
        }

        return params;
    }
}
