/*
 * Adds the id of the conversation concerned to the base status. The id stays 0 until
 * setConversationId is called, and subclasses inherit both.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of an inbox server call about one conversation.
 */
public class InboxConversationEvent extends InboxBaseEvent {
    private int conversationId;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
