package com.mingle.twine.models.eventbus;

/**
 * EventBus event: the signed-in user's fan count changed.
 */
public class MyFansCountUpdatedEvent {
}
