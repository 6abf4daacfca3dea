package com.mingle.twine.models.eventbus;

/**
 * The user's count of unread charms changed.
 */
public class UnreadCharmsCountChangedEvent {
}
