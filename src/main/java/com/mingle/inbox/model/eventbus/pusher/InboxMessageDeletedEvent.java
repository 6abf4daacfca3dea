/*
 * Adds no data: the conversation id goes unchanged to the InboxPusherEvent constructor.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * A message of a conversation was deleted by its sender.
 */
public class InboxMessageDeletedEvent extends InboxPusherEvent {
    public InboxMessageDeletedEvent(int conversationId) {
        super(conversationId);
    }
}
