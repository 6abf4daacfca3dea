/*
 * Carries only a mutable status string, null until set, which every inbox result event inherits.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of an inbox server call, posted on the event bus: "success" or "failed".
 */
public class InboxBaseEvent {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
