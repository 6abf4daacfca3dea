package com.mingle.twine.models.eventbus;

/**
 * The discovery filter (age, distance, gender) changed, so the feeds load again.
 */
public class FeedUserFilterChanged {
}
