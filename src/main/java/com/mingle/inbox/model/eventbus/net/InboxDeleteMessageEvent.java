package com.mingle.inbox.model.eventbus.net;

/**
 * A message of the conversation was deleted (DELETE /v3/messages/{id}).
 */
public class InboxDeleteMessageEvent extends InboxConversationEvent {
}
