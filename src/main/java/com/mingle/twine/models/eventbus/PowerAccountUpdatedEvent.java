package com.mingle.twine.models.eventbus;

/**
 * The user's Power Account (premium) state changed.
 */
public class PowerAccountUpdatedEvent {
}
