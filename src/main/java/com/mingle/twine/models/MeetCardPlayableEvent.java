/*
 * Immutable event: the sender fixes playable in the constructor and receivers only read it, so one
 * instance can go to every listener.
 */
package com.mingle.twine.models;

/**
 * Tells the meet cards whether their videos may play (the meet screen is started) or must stop.
 */
public class MeetCardPlayableEvent {
    private final boolean playable;

    public MeetCardPlayableEvent(boolean playable) {
        this.playable = playable;
    }

    public boolean isPlayable() {
        return playable;
    }
}
