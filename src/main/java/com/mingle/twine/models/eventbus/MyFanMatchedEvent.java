package com.mingle.twine.models.eventbus;

/**
 * EventBus event: a fan in my fans list became a match.
 */
public class MyFanMatchedEvent {
}
