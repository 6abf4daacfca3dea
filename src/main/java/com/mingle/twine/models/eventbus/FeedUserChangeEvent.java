/*
 * Event carrying a feed id and a class name that decides which FeedFragment instances should act
 * on it.
 */
package com.mingle.twine.models.eventbus;

import app.feed.FeedFragment;

public class FeedUserChangeEvent {
    public static final String ALL_SCREEN = "ALL_SCREEN";
    public static final String NONE = "NONE";

    private final int feedId;
    private final String className;

    public FeedUserChangeEvent(int feedId, String className) {
        this.feedId = feedId;
        this.className = className;
    }

    /**
     * ALL_SCREEN matches every fragment and NONE matches none, both compared case-insensitively;
     * any other name matches every fragment except the one whose class name equals it.
     */
    public boolean appliesTo(FeedFragment fragment) {
        if (className.equalsIgnoreCase(ALL_SCREEN)) {
            return true;
        } else if (className.equalsIgnoreCase(NONE)) {
            return false;
        }
        return !className.equalsIgnoreCase(fragment.getClass().getName());
    }

    public int getFeedId() {
        return feedId;
    }
}
