/*
 * Request to change whether the user is hidden from search; set the user id and the flag after
 * construction, since they start as 0 and false.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

/**
 * Hides the user from, or shows them again in, other users' search.
 */
public class UpdateFeedSearchHidden extends Base {
    private int user_id;
    /**
     * true hides the user and false shows them again, so a request sent without calling
     * setFeedSearchHidden asks to be shown.
     */
    private boolean feed_search_hidden;

    public UpdateFeedSearchHidden(Context context) {
        super(context);
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int userId) {
        this.user_id = userId;
    }

    public boolean getFeedSearchHidden() {
        return feed_search_hidden;
    }

    public void setFeedSearchHidden(boolean feedSearchHidden) {
        this.feed_search_hidden = feedSearchHidden;
    }
}
