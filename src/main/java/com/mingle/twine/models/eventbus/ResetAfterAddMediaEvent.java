package com.mingle.twine.models.eventbus;

/**
 * EventBus event: a photo or video was added, so media screens start over.
 */
public class ResetAfterAddMediaEvent {
}
