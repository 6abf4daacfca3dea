package com.mingle.twine.models.eventbus;

/**
 * The list of the user's fans changed.
 */
public class MyFansUpdatedEvent {
}
