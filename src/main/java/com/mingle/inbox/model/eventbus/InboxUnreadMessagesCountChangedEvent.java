package com.mingle.inbox.model.eventbus;

/**
 * Posted when the inbox's count of unread conversations changes; subscribers read the new count
 * from the inbox manager.
 */
public class InboxUnreadMessagesCountChangedEvent {
}
