/*
 * Carries only the conversation id, which it passes straight to the shared pusher base.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * The other user saw a conversation's messages.
 */
public class InboxConversationSeenEvent extends InboxPusherEvent {
    public InboxConversationSeenEvent(int conversationId) {
        super(conversationId);
    }
}
