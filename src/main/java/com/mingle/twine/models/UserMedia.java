/*
 * Abstract base for a user's photos and videos. It holds the shared id, moderation status,
 * moderator note and local file path. Its pick helper decides which address the subclasses' static
 * getters return: a pending local file first, otherwise the server URL the subclass passes in.
 * Subclasses supply their own server URLs and implement getUrl.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A photo or video of a user. status is the moderation state ("approved", "unapproved", ...),
 * message the moderator's note. localPath is set on the device while a new upload is under way.
 */
public abstract class UserMedia implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    private String localPath;

    /**
     * The local file while there is one, so a new upload shows before the server has it; else the
     * given server URL. Null for no media.
     */
    static String pick(UserMedia media, String serverUrl) {
        // A null media gives null, even when a server URL was passed in.
        if (media == null) {
            return null;
        }
        // Example: with localPath set, it wins over any server URL. With localPath null or empty,
        // the server URL is returned, and that may itself be null.
        return !TextUtils.isEmpty(media.localPath) ? media.localPath : serverUrl;
    }

    /** The address of the photo or video file. */
    public abstract String getUrl();

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
