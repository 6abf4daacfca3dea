package com.mingle.inbox.model.eventbus.net;

/**
 * A conversation was deleted for the user (DELETE /v3/conversations/{id}).
 */
public class InboxDeleteConversationEvent extends InboxConversationEvent {
}
