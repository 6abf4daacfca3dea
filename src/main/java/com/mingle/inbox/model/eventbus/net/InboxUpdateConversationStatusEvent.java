package com.mingle.inbox.model.eventbus.net;

/**
 * A conversation's read status was updated.
 */
public class InboxUpdateConversationStatusEvent extends InboxConversationEvent {
}
