package com.mingle.inbox.model.eventbus.net;

/**
 * The newest conversations were fetched (GET /v3/new_conversations).
 */
public class InboxGetNewConversationsEvent extends InboxBaseEvent {
}
