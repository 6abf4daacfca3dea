package com.mingle.twine.models.eventbus;

/**
 * The signed-in user's profile info was saved to the session.
 */
public class UserInfoUpdatedEvent {
}
