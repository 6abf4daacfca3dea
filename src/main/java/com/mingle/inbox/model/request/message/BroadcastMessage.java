/*
 * Carries nothing beyond the sender's id, identity and language preference, which go unchanged to
 * the base request.
 */
package com.mingle.inbox.model.request.message;

import com.mingle.inbox.model.request.BaseRequest;

/**
 * Body of POST /v3/messages/{id}/broadcast, sent once a media message's files are uploaded.
 */
public class BroadcastMessage extends BaseRequest {
    public BroadcastMessage(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }
}
