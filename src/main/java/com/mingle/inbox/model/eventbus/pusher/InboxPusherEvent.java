/*
 * Immutable: the constructor sets the id once and no setter exists, unlike the settable
 * conversation ids of the net events.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * An event of the user's inbox channel about one conversation. The conversation in the inbox's
 * list is already updated when it is posted.
 */
public class InboxPusherEvent {
    private final int conversationId;

    public InboxPusherEvent(int conversationId) {
        this.conversationId = conversationId;
    }

    public int getConversationId() {
        return conversationId;
    }
}
