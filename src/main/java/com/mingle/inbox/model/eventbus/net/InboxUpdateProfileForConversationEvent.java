package com.mingle.inbox.model.eventbus.net;

/**
 * The other user's profile of a conversation was refreshed.
 */
public class InboxUpdateProfileForConversationEvent extends InboxConversationEvent {
}
