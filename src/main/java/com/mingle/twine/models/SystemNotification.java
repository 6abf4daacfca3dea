/*
 * Gson parses one realtime payload into these read-only fields. The receiver reads the message and
 * extra info to decide what to show, and calls shouldSyncUser to decide whether to load the user
 * again.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.response.SystemNotificationExtraInfo;

/**
 * A notification the server sends on the user's realtime channel: its message, whether it is shown
 * ("silent"), what it is about (extra_info) and whether the user is to be loaded again.
 */
public class SystemNotification {
    @SerializedName("message")
    private String message;
    /**
     * Kept as the raw string the server sends, not a boolean, so the caller has to compare the
     * text itself.
     */
    @SerializedName("silent")
    private String silent;
    @SerializedName("extra_info")
    private SystemNotificationExtraInfo extraInfo;
    /**
     * False when the payload has no sync_user key.
     */
    @SerializedName("sync_user")
    private boolean syncUser;

    public String getMessage() {
        return message;
    }

    public String getSilent() {
        return silent;
    }

    public SystemNotificationExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public boolean shouldSyncUser() {
        return syncUser;
    }
}
