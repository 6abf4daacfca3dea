/*
 * Adds the status string, serialized under the key "status", to the sender fields that the base
 * request takes. The constructor fixes the value.
 */
package com.mingle.inbox.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT /v3/conversations/{id}/mark_as_read: the conversation's new read status.
 */
public class UpdateConversationStatus extends BaseRequest {
    @SerializedName("status") private final String status;

    public UpdateConversationStatus(int userId, String userIdentity, String languagePreference, String status) {
        super(userId, userIdentity, languagePreference);
        this.status = status;
    }
}
