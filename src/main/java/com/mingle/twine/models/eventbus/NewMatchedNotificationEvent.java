/*
 * Carries a new match between the signed-in user and another user as a mutable bean. Each field is
 * set through its setter and read back unchanged by its getter, with no checks. The int ids stay 0
 * and the strings null until set, so a reader cannot tell an unset id from a real 0.
 */
package com.mingle.twine.models.eventbus;

/**
 * The user and another user like each other; their conversation is open.
 */
public class NewMatchedNotificationEvent {
    private String message;
    /**
     * matchUserId and matchInboxUserId are separate ints, and nothing here ties one to the other,
     * so each must be set on its own.
     */
    private int matchUserId;
    private String matchUserName;
    private String matchUserAvatar;
    private String matchUserThumbnail;
    /**
     * The conversation id is kept apart from both user ids; leaving it unset gives 0.
     */
    private int matchConversationId;
    private int matchInboxUserId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMatchUserId() {
        return matchUserId;
    }

    public void setMatchUserId(int matchUserId) {
        this.matchUserId = matchUserId;
    }

    public String getMatchUserName() {
        return matchUserName;
    }

    public void setMatchUserName(String matchUserName) {
        this.matchUserName = matchUserName;
    }

    public String getMatchUserAvatar() {
        return matchUserAvatar;
    }

    public void setMatchUserAvatar(String matchUserAvatar) {
        this.matchUserAvatar = matchUserAvatar;
    }

    public String getMatchUserThumbnail() {
        return matchUserThumbnail;
    }

    public void setMatchUserThumbnail(String matchUserThumbnail) {
        this.matchUserThumbnail = matchUserThumbnail;
    }

    public int getMatchConversationId() {
        return matchConversationId;
    }

    public void setMatchConversationId(int matchConversationId) {
        this.matchConversationId = matchConversationId;
    }

    public int getMatchInboxUserId() {
        return matchInboxUserId;
    }

    public void setMatchInboxUserId(int matchInboxUserId) {
        this.matchInboxUserId = matchInboxUserId;
    }
}
