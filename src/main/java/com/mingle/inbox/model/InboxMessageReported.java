/*
 * Carries the id of one reported message, set in the constructor and never changed.
 */
package com.mingle.inbox.model;

import java.io.Serializable;

public class InboxMessageReported implements Serializable {
    private long messageId;

    public InboxMessageReported(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return this.messageId;
    }
}
