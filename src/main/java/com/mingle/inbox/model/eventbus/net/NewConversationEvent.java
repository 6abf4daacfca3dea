/*
 * Carries the new conversation's id with the status. It extends the base event directly, so it is
 * not an InboxConversationEvent.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * A conversation was created on the inbox server.
 */
public class NewConversationEvent extends InboxBaseEvent {
    private int conversationId;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
