package com.mingle.inbox.model.eventbus.net;

/**
 * A page of older conversations was fetched (GET /v3/conversations).
 */
public class InboxGetOlderConversationsEvent extends InboxBaseEvent {
}
