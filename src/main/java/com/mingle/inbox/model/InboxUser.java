/*
 * Describes a chat participant with two ids, id and inbox_user_id. InboxConversation uses
 * inbox_user_id to match seen times and to key the user map in attachUsers. The class also carries
 * profile data, match and online flags, and a cache time that attachUsers stamps when it installs
 * the user.
 */
package com.mingle.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InboxUser implements Serializable {
    /**
     * 1800000 ms equals 30 minutes.
     */
    public static final long VALID_CACHE_TIME_IN_MILLISECONDS = 1800000;
    /**
     * Epoch milliseconds from System.currentTimeMillis when set by attachUsers, and 0 until then.
     */
    private long cache_time;
    private int id;
    private int inbox_user_id;
    private boolean is_matched;
    private boolean is_online;
    private String name;
    private String profile_photo_url;
    private String user_identity;
    @SerializedName("is_verified")
    private boolean verified;

    @Override
    public boolean equals(Object object) {
        if (object instanceof InboxUser) {
            if (!helpers.ConversationHelper.isEqual(this.id, ((InboxUser) object).id)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.inbox_user_id, ((InboxUser) object).inbox_user_id)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.name, ((InboxUser) object).name)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.user_identity, ((InboxUser) object).user_identity)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.profile_photo_url, ((InboxUser) object).profile_photo_url)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.is_matched, ((InboxUser) object).is_matched)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.cache_time, ((InboxUser) object).cache_time)) {
                return false;
            }
            return true;
        }
        return super.equals(object);
    }

    public long getCacheTime() {
        return this.cache_time;
    }

    public int getId() {
        return this.id;
    }

    public int getInboxUserId() {
        return this.inbox_user_id;
    }

    public String getName() {
        return this.name;
    }

    public String getProfilePhotoUrl() {
        return this.profile_photo_url;
    }

    public String getUserIdentity() {
        return this.user_identity;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public boolean isMatched() {
        return this.is_matched;
    }

    public void setCacheTime(long cacheTime) {
        this.cache_time = cacheTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInboxUserId(int inboxUserId) {
        this.inbox_user_id = inboxUserId;
    }

    public void setMatched(boolean matched) {
        this.is_matched = matched;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profile_photo_url = profilePhotoUrl;
    }

    public void setUserIdentity(String userIdentity) {
        this.user_identity = userIdentity;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /** The user's id on the main API; the chat server carries it as the user identity. */
    public int getUserId() {
        // A null or empty identity gives 0; otherwise Integer.parseInt runs, so "1234" gives 1234
        // and a non-numeric string throws NumberFormatException.
        return this.user_identity == null || this.user_identity.isEmpty() ? 0 : Integer.parseInt(this.user_identity);
    }

    public boolean isOnline() {
        return this.is_online;
    }
}
