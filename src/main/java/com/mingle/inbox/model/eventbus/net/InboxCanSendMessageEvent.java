/*
 * All three values are fixed at construction and have no setters. The constructor accepts a null
 * response or error as given, so subscribers check which one is present. The inherited status is
 * not set here.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.response.CanSendMessageResponse;

/**
 * The answer of GET /v3/users/{id}/can_send_message for the user (userId: the asking inbox user), or the error it failed with.
 */
public class InboxCanSendMessageEvent extends InboxBaseEvent {
    private final int userId;
    private final CanSendMessageResponse response;
    private final Throwable error;

    public InboxCanSendMessageEvent(int userId, CanSendMessageResponse response, Throwable error) {
        this.userId = userId;
        this.response = response;
        this.error = error;
    }

    public int getUserId() {
        return userId;
    }

    public CanSendMessageResponse getResponse() {
        return response;
    }

    public Throwable getError() {
        return error;
    }
}
