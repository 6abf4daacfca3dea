/*
 * Extends the conversation result with whether the message opened a new conversation, plus the
 * failure's Throwable and the server's error code. All three are plain mutable fields, false or
 * null until the sender sets them.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * A message was sent (POST /v4/messages): to a conversation, or as the first message of a new one; a refusal carries the server's error and its code.
 */
public class InboxSendMessageEvent extends InboxConversationEvent {
    private boolean newConversation;
    private Throwable error;
    private String errorCode;

    public boolean isNewConversation() {
        return newConversation;
    }

    public void setNewConversation(boolean newConversation) {
        this.newConversation = newConversation;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
