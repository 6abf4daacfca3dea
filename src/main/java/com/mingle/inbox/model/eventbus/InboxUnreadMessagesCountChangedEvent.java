package com.mingle.inbox.model.eventbus;

/**
 * The number of conversations with unread messages changed.
 */
public class InboxUnreadMessagesCountChangedEvent {
}
