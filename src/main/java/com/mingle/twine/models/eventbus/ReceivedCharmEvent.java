/*
 * Wraps one Charm for the event bus; the charm is null until setCharm is called and is then stored
 * as given.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.Charm;

/**
 * Someone sent the user a charm (realtime user channel).
 */
public class ReceivedCharmEvent {
    private Charm charm;

    public Charm getCharm() {
        return charm;
    }

    public void setCharm(Charm charm) {
        this.charm = charm;
    }
}
