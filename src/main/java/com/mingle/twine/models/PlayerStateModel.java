/*
 * Immutable snapshot that pairs a player state code with the track it refers to.
 */
package com.mingle.twine.models;

/**
 * The audio player's state (1 playing) and the track it concerns.
 */
public class PlayerStateModel {
    private final int state;
    private final AudioMessageModel audio;

    public PlayerStateModel(int state, AudioMessageModel audio) {
        this.state = state;
        this.audio = audio;
    }

    public int getState() {
        return state;
    }

    public AudioMessageModel getAudio() {
        return audio;
    }

    /**
     * Gives 0 when no track is attached, so callers can read a position without a null check.
     */
    public long getPosition() {
        return audio == null ? 0 : audio.getPosition();
    }
}
