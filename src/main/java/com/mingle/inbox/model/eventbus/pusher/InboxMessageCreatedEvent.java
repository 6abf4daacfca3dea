/*
 * Nothing beyond the conversation id, which it hands unchanged to InboxPusherEvent.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * A new message of a conversation arrived.
 */
public class InboxMessageCreatedEvent extends InboxPusherEvent {
    public InboxMessageCreatedEvent(int conversationId) {
        super(conversationId);
    }
}
