package com.mingle.twine.models.eventbus;

/**
 * The account was banned (realtime user channel).
 */
public class BannedEvent {
}
