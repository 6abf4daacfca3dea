/*
 * Extends NotificationEvent with who sent the hi, so one event carries both the stored
 * notification's id and message and the sender's id, name and avatar. Every field is plain
 * set-and-get with no checks.
 */
package com.mingle.twine.models.eventbus;

/**
 * Someone said hi to the user.
 */
public class ReceivedHiEvent extends NotificationEvent {
    private int senderId;
    private String senderName;
    private String senderAvatar;
    /**
     * A free string; nothing here limits which values it may take.
     */
    private String type;

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
