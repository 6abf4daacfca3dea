/*
 * Holds a photo attachment's name and URL, read from the JSON keys name and photo_url. Equality
 * over both fields lets InboxMessage.isSameAs notice when the URL changes.
 */
package com.mingle.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InboxPhotoInfo implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("photo_url")
    private String photoUrl;

    /**
     * name is compared before photoUrl, and either mismatch returns false; any other type falls
     * back to Object identity.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof InboxPhotoInfo) {
            if (!helpers.ConversationHelper.isEqual(this.name, ((InboxPhotoInfo) object).name)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.photoUrl, ((InboxPhotoInfo) object).photoUrl)) {
                return false;
            }
            return true;
        }
        return super.equals(object);
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A photo being sent shows from its local address until the server's comes. */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
