package com.mingle.twine.models.eventbus;

/**
 * EventBus event: the signed-in user's who-viewed-me count changed.
 */
public class ViewedMeCountUpdatedEvent {
}
