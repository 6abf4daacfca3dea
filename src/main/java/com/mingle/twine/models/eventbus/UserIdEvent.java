/*
 * Holds one user id for subclasses such as RemoveFeedUserEvent; the no-argument constructor leaves
 * the id at 0 until setUserId is called.
 */
package com.mingle.twine.models.eventbus;

/**
 * An event about one user, by id.
 */
public class UserIdEvent {
    private int userId;

    public UserIdEvent() {
    }

    public UserIdEvent(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
