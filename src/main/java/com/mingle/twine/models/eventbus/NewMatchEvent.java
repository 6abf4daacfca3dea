/*
 * Immutable pair of user ids fixed at construction. The class gives the order no meaning, so a
 * receiver looking for one user has to check both ids.
 */
package com.mingle.twine.models.eventbus;

/**
 * Two users liked each other.
 */
public class NewMatchEvent {
    private final int firstUserId;
    private final int secondUserId;

    public NewMatchEvent(int firstUserId, int secondUserId) {
        this.firstUserId = firstUserId;
        this.secondUserId = secondUserId;
    }

    public int getFirstUserId() {
        return firstUserId;
    }

    public int getSecondUserId() {
        return secondUserId;
    }
}
