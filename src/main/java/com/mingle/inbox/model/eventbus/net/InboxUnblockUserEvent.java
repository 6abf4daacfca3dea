package com.mingle.inbox.model.eventbus.net;

/**
 * A user was unblocked on the inbox server.
 */
public class InboxUnblockUserEvent extends InboxBaseEvent {
}
