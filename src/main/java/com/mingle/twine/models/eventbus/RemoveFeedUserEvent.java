/*
 * A UserIdEvent under its own type, so only removal subscribers receive it; the id is the user to
 * drop.
 */
package com.mingle.twine.models.eventbus;

/**
 * A user leaves the feeds (blocked or reported).
 */
public class RemoveFeedUserEvent extends UserIdEvent {
    public RemoveFeedUserEvent() {
    }

    public RemoveFeedUserEvent(int userId) {
        super(userId);
    }
}
