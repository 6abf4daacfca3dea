package com.mingle.twine.models.eventbus;

/**
 * EventBus event: the signed-in user's settings were saved.
 */
public class UserSetttingUpdatedEvent {
}
