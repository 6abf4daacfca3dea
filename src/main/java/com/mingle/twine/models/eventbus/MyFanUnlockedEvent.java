/*
 * One constructor takes the unlocked fan's id; the other relies on UserIdEvent's no-argument
 * constructor.
 */
package com.mingle.twine.models.eventbus;

/**
 * One fan was unlocked.
 */
public class MyFanUnlockedEvent extends UserIdEvent {
    public MyFanUnlockedEvent() {
    }

    public MyFanUnlockedEvent(int userId) {
        super(userId);
    }
}
