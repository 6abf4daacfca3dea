/*
 * Holds the message whose file was uploaded, set through setMessage and null until then.
 * Subscribers tell the kinds of file apart by the subclass they receive.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxMessage;

/**
 * The upload of a message's file to the pre-signed post finished ("success") or failed ("failed").
 * Each subclass stands for one kind of file.
 */
public class InboxUploadEvent extends InboxConversationEvent {
    private InboxMessage message;

    public InboxMessage getMessage() {
        return message;
    }

    public void setMessage(InboxMessage message) {
        this.message = message;
    }
}
