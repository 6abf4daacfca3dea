package com.mingle.twine.models.eventbus;

/**
 * The signed-in user was saved anew; screens read it again.
 */
public class UserReloadedEvent {
}
