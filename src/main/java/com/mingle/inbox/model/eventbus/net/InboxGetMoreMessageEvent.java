/*
 * Carries the fetched page of messages, which setMessages sets and which is null until then. It
 * also has a fetching flag that, unlike the messages, has no setter here; both sit beside the
 * conversation id and status.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

/**
 * Older messages of a conversation were fetched (GET /v3/messages before the oldest one held); messages is the page that came, fetching whether another fetch runs.
 */
public class InboxGetMoreMessageEvent extends InboxConversationEvent {
    private ArrayList<InboxMessage> messages;
    private boolean fetching;

    public ArrayList<InboxMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<InboxMessage> messages) {
        this.messages = messages;
    }

    public boolean isFetching() {
        return fetching;
    }
}
