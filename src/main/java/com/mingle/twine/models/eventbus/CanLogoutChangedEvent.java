package com.mingle.twine.models.eventbus;

/**
 * Whether the signed-in user may log out changed; the settings screen reads it again.
 */
public class CanLogoutChangedEvent {
}
