/*
 * The constructor stores the status through StatusEvent's setter, so receivers read the result
 * from the parent class.
 */
package com.mingle.twine.models.eventbus;

/**
 * The user left a conversation: "leave_conversation_success" or "leave_conversation_failed".
 */
public class LeaveConversationEvent extends StatusEvent {
    public LeaveConversationEvent(String status) {
        setStatus(status);
    }
}
