package com.mingle.twine.models.eventbus;

/**
 * The server granted the user a discount reward.
 */
public class DiscountRewardEvent {
}
