package com.mingle.twine.models.eventbus;

/**
 * A discount reward was added to the user.
 */
public class DiscountRewardEvent {
}
