package com.mingle.twine.models.eventbus;

/**
 * All of the user's fans were unlocked.
 */
public class MyFansUnlockedEvent {
}
