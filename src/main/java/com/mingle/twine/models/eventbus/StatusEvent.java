/*
 * Carries one outcome string, unchecked here, so subscribers compare it against the values they
 * expect.
 */
package com.mingle.twine.models.eventbus;

/**
 * An outcome told on the event bus, e.g. "leave_conversation_success".
 */
public class StatusEvent {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
