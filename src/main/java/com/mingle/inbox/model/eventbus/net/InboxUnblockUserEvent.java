/*
 * Adds the unblocked user's id, which can only be read; it has no setter here.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * A user was unblocked on the inbox server.
 */
public class InboxUnblockUserEvent extends InboxBaseEvent {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
