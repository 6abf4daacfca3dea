package com.mingle.twine.models.eventbus;

/**
 * The count of users who viewed me changed; its badges read it again.
 */
public class ViewedMeCountUpdatedEvent {
}
