/*
 * Adds the deleted conversation object to the conversation id and status. Only a getter is
 * declared here.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxConversation;

/**
 * A conversation was deleted for the user (DELETE /v3/conversations/{id}).
 */
public class InboxDeleteConversationEvent extends InboxConversationEvent {
    private InboxConversation conversation;

    public InboxConversation getConversation() {
        return conversation;
    }
}
