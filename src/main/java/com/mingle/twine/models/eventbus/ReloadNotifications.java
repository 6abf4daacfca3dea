package com.mingle.twine.models.eventbus;

/**
 * EventBus event: the stored notifications changed, so the list loads them again.
 */
public class ReloadNotifications {
}
