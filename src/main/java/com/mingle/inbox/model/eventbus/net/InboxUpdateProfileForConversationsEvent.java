package com.mingle.inbox.model.eventbus.net;

/**
 * The other users' profiles of the conversations were refreshed.
 */
public class InboxUpdateProfileForConversationsEvent extends InboxBaseEvent {
}
