/*
 * Adds the unblocked user's id to the inherited status string, so one subscriber learns both who
 * was unblocked and whether it worked.
 */
package com.mingle.twine.models.eventbus;

/**
 * A user was unblocked: "unblock_user_success" or "unblock_user_failed".
 */
public class UnblockUserEvent extends StatusEvent {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
