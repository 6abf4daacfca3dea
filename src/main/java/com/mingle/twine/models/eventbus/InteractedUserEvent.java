/*
 * Extends UserIdEvent with the interaction details. The constructor passes the other user's id up
 * to the parent and keeps the InteractionInfo, and both stay fixed for the event's life.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.InteractionInfo;

/**
 * The user liked, said hi to or flagged another user.
 */
public class InteractedUserEvent extends UserIdEvent {
    private final InteractionInfo interactionInfo;

    public InteractedUserEvent(int userId, InteractionInfo interactionInfo) {
        super(userId);
        this.interactionInfo = interactionInfo;
    }

    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }
}
