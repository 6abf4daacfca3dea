package com.mingle.twine.models.eventbus;

/**
 * The random reward offered to the user changed.
 */
public class DiscountRandomRewardUpdateEvent {
}
