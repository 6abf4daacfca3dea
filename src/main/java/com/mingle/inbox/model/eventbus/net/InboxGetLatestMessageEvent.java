package com.mingle.inbox.model.eventbus.net;

/**
 * The latest messages of a conversation were fetched (GET /v3/messages).
 */
public class InboxGetLatestMessageEvent extends InboxConversationEvent {
}
