package com.mingle.twine.models.eventbus;

/**
 * A feed user was reminded, by id.
 */
public class FeedUserRemindedEvent extends UserIdEvent {
}
