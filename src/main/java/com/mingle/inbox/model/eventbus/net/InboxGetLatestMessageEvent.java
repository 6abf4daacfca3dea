/*
 * Adds a fetching flag to the conversation id and status. This class declares no setter for it.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * The latest messages of a conversation were fetched (GET /v3/messages).
 */
public class InboxGetLatestMessageEvent extends InboxConversationEvent {
    private boolean fetching;

    /** Whether another fetch of the conversation's messages is still running. */
    public boolean isFetching() {
        return fetching;
    }
}
