/*
 * A charm record bound from JSON whose display name and profile photo can be replaced from a
 * FeedUser. applyUser picks a full-size or thumbnail URL and checks each candidate against the URL
 * the charm already holds. Two charms are equal when their ids match. isContentEqual instead
 * compares a fixed set of shown fields.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import app.util.AppUtils;

import java.io.Serializable;

public class Charm implements Serializable {


    private String created_at;
    private int id;
    private String latest_charmed_at;
    private String message;
    private String name;
    private String profile_photo_url;
    private int received_rewardable_coins;
    private int receiver_id;
    private int rewardable_coins;
    private String summary_message;
    private int unviewed_charms_count;
    private String updated_at;
    private int user_id;
    private String viewed_at;
    @SerializedName("user_verified")
    private boolean userVerified;


    /**
     * A null FeedUser leaves the charm untouched. The name is set first, but the URL helpers
     * compare against profile_photo_url, which keeps its old value until setProfilePhotoUrl runs.
     */
    public void applyUser(FeedUser feedUser, boolean fullSize) {
        if (feedUser != null) {
            setName(feedUser.getNameOrEmpty());
            if (fullSize) {
                setProfilePhotoUrl(getFullProfileUrl(feedUser));
            } else {
                setProfilePhotoUrl(getThumbnailProfileUrl(feedUser));
            }
        }
    }

    /**
     * Prefers the primary photo, then the primary video thumbnail. A candidate equal to the
     * current URL, ignoring case, is skipped. If a photo or video exists but none qualifies, the
     * current URL is kept; with neither the result is "".
     */
    private String getFullProfileUrl(FeedUser feedUser) {
        // equalsIgnoreCase against a null profile_photo_url returns false, so a charm without a
        // URL takes the photo's URL. For example, a stored A.jpg and a photo URL a.JPG match, so
        // the video thumbnail is tried next. With no video, the stored A.jpg is kept.
        if (feedUser.getPrimaryPhoto() != null && !UserPhoto.getFullUrl(feedUser.getPrimaryPhoto()).equalsIgnoreCase(profile_photo_url)) {
            return UserPhoto.getFullUrl(feedUser.getPrimaryPhoto());
        } else if (feedUser.getPrimaryVideo() != null && !UserVideo.getThumbnailUrl(feedUser.getPrimaryVideo()).equalsIgnoreCase(profile_photo_url)) {
            return UserVideo.getThumbnailUrl(feedUser.getPrimaryVideo());
        } else if (feedUser.getPrimaryPhoto() != null || feedUser.getPrimaryVideo() != null) {
            return profile_photo_url;
        }else {
            return "";
        }
    }


    /**
     * Runs the same checks in the same order as getFullProfileUrl, but the photo candidate is the
     * photo's thumbnail. The video candidate is the video thumbnail in both methods.
     */
    private String getThumbnailProfileUrl(FeedUser feedUser) {
        if (feedUser.getPrimaryPhoto() != null && !UserPhoto.getThumbnailUrl(feedUser.getPrimaryPhoto()).equalsIgnoreCase(profile_photo_url)) {
            return UserPhoto.getThumbnailUrl(feedUser.getPrimaryPhoto());
        } else if (feedUser.getPrimaryVideo() != null && !UserVideo.getThumbnailUrl(feedUser.getPrimaryVideo()).equalsIgnoreCase(profile_photo_url)) {
            return UserVideo.getThumbnailUrl(feedUser.getPrimaryVideo());
        } else if (feedUser.getPrimaryPhoto() != null || feedUser.getPrimaryVideo() != null) {
            return profile_photo_url;
        }else {
            return "";
        }
    }

    /**
     * Leaves out id, message, receiver_id, user_id, updated_at and userVerified, so charms that
     * differ only there count as equal in content. charm must not be null, since its fields are
     * read directly before the null check in isSummaryMessageEqual is reached.
     */
    public boolean isContentEqual(Charm charm) {
        return AppUtils.objectsEqual(name, charm.name)
                && AppUtils.objectsEqual(viewed_at, charm.viewed_at)
                && AppUtils.objectsEqual(profile_photo_url, charm.profile_photo_url)
                && AppUtils.objectsEqual(created_at, charm.created_at)
                && received_rewardable_coins == charm.received_rewardable_coins
                && AppUtils.objectsEqual(latest_charmed_at, charm.latest_charmed_at)
                && rewardable_coins == charm.rewardable_coins
                && unviewed_charms_count == charm.unviewed_charms_count
                && isSummaryMessageEqual(charm);
    }

    /**
     * Identity is the id alone: two charms with the same id are equal even if every other field
     * differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Charm) {
            Charm charm = (Charm) obj;
            return id == charm.getId();
        }
        return false;
    }

    public void setReceiverId(int receiverId) {
        this.receiver_id = receiverId;
    }

    public void setRewardableCoins(int rewardableCoins){
        this.rewardable_coins = rewardableCoins;
    }

    public void setSummaryMessage(String messages) {
        this.summary_message = messages;
    }

    public void setUnviewedCharmsCount(int unviewedCharmsCount) {
        this.unviewed_charms_count = unviewedCharmsCount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }

    public void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    public void setUserId(int userId) {
        this.user_id = userId;
    }

    public void setViewedAt(String viewedAt) {
        this.viewed_at = viewedAt;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getLatestCharmedAt() {
        return latest_charmed_at;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhotoUrl() {
        return profile_photo_url;
    }

    public int getReceivedRewardableCoins() {
        return received_rewardable_coins;
    }

    public int getReceiverId() {
        return receiver_id;
    }

    public int getRewardableCoins() {
        return rewardable_coins;
    }

    public String getSummaryMessage() {
        return summary_message;
    }

    public int getUnviewedCharmsCount() {
        return unviewed_charms_count;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public int getUserId() {
        return user_id;
    }

    public String getViewedAt() {
        return viewed_at;
    }

    /**
     * A null charm gives false; otherwise only the summary messages are compared.
     */
    public boolean isSummaryMessageEqual(Charm charm) {
        if(charm!=null)
            return   AppUtils.objectsEqual(summary_message, charm.getSummaryMessage());
        else return false;
    }

    public boolean isUserVerified() {
        return userVerified;
    }

    public void setCreatedAt(String createdAt) {
        this.created_at = createdAt;
    }

    public void setId(int idCharm) {
        this.id = idCharm;
    }

    public void setLatestCharmedAt(String latestCharmedAt) {
        this.latest_charmed_at = latestCharmedAt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profile_photo_url = profilePhotoUrl;
    }

    public void setReceivedRewardableCoins(int receivedRewardableCoins) {
        this.received_rewardable_coins = receivedRewardableCoins;
    }
}
