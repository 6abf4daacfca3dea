package com.mingle.twine.models.eventbus;

/**
 * The user's coin balance changed.
 */
public class UserCreditsUpdatedEvent {
}
