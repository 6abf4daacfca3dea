/*
 * Adds nothing to UserIdEvent; its own type lets subscribers tell a rewind apart from other
 * user-id events.
 */
package com.mingle.twine.models.eventbus;

/**
 * A user took back their pass on the user (realtime rewind).
 */
public class ReceivedRewindEvent extends UserIdEvent {
    public ReceivedRewindEvent() {
    }

    public ReceivedRewindEvent(int userId) {
        super(userId);
    }
}
