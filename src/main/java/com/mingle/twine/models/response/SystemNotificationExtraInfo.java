/*
 * Gson-bound holder for the extra data attached to a system notification, read back only through
 * getters. Several getter names differ from their keys, for example getMatchUserId reads
 * from_user_id and getOrderId reads transaction_id. Boxed fields such as credits and the primary
 * media ids return null when the key is missing. Primitive fields return 0 or false instead, so
 * for them an absent key cannot be told from a real zero. Times stay as the server's strings, and
 * lists are returned without copying.
 */
package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;

import java.util.List;

public class SystemNotificationExtraInfo {
    private int amount;
    /**
     * Boxed, so a missing credits value stays null instead of reading as 0 credits.
     */
    private Integer credits;
    private int from_inbox_user_id;
    private int from_user_id;

    private String icon;

    @SerializedName("lifetime_power_account")
    private boolean lifetimePowerAccount;

    private String matched;
    private String matched_partner_avatar;

    @SerializedName("my_fans_count")
    private int myFansCount;

    /**
     * Raw type string; getType returns it without mapping it to any constant.
     */
    private String n_type;

    @SerializedName("next_survey_rewardable_time_utc")
    private String nextSurveyRewardableTimeUtc;

    @SerializedName("next_video_rewardable_time_utc")
    private String nextVideoRewardableTimeUtc;

    private String product_id;
    private String transaction_id;
    @SerializedName("paid_amount")
    private String paidAmount;

    private String photo_status;
    private List<UserPhoto> photos;

    @SerializedName("power_account_active_until")
    private String powerAccountActiveUntil;

    @SerializedName("prevent_uploading_media_until")
    private String preventUploadingMediaUntil;

    /**
     * Three states: true, false, or null when the key was absent.
     */
    private Boolean upload_video_bonus_claimed;

    private Integer primary_photo_id;
    private Integer primary_video_id;

    private String sender_avatar;
    private int sender_id;
    private int to_inbox_user_id;
    private int to_user_id;
    private String video_status;
    private List<UserVideo> videos;

    private DiscountReward discount;

    public List<UserVideo> getVideos() {
        return videos;
    }

    /**
     * Returns the boxed value; unboxing it into a boolean throws NullPointerException when the key
     * was absent.
     */
    public Boolean getUploadVideoBonusClaimed() {
        return upload_video_bonus_claimed;
    }

    public Integer getCredits() {
        return credits;
    }

    public DiscountReward getDiscountReward() {
        return discount;
    }

    public int getFromInboxUserId() {
        return from_inbox_user_id;
    }

    /**
     * Reads from_user_id, not to_user_id.
     */
    public int getMatchUserId() {
        return from_user_id;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Is false both when the key is absent and when the server sent false.
     */
    public boolean getLifetimePowerAccount() {
        return lifetimePowerAccount;
    }

    public String getMatched() {
        return matched;
    }

    public String getMatchUserAvatar() {
        return matched_partner_avatar;
    }

    public int getFansCount() {
        return myFansCount;
    }

    public String getType() {
        return n_type;
    }

    public String getNextRewardableSurveyTime() {
        return nextSurveyRewardableTimeUtc;
    }

    public String getNextRewardableVideoTime() {
        return nextVideoRewardableTimeUtc;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    /**
     * Reads photo_status only; video approval status comes separately from getVideoStatus.
     */
    public String getMediaApprovalStatus() {
        return photo_status;
    }

    /**
     * Returns the list itself, or null when the key was absent, so callers must check for null
     * before iterating.
     */
    public List<UserPhoto> getPhotos() {
        return photos;
    }

    /**
     * Returns the raw power_account_active_until string; no comparison with the current time is
     * made here.
     */
    public String getPowerAccountExpired() {
        return powerAccountActiveUntil;
    }

    public String getPreventUploadingMediaUntil() {
        return preventUploadingMediaUntil;
    }

    public Integer getPrimaryPhotoId() {
        return primary_photo_id;
    }

    public Integer getPrimaryVideoId() {
        return primary_video_id;
    }

    public String getProductId() {
        return product_id;
    }

    public String getSenderAvatar() {
        return sender_avatar;
    }

    public int getSenderId() {
        return sender_id;
    }

    public int getToInboxUserId() {
        return to_inbox_user_id;
    }

    public int getToUserId() {
        return to_user_id;
    }

    /**
     * The order id is the transaction_id key.
     */
    public String getOrderId() {
        return transaction_id;
    }

    public String getVideoStatus() {
        return video_status;
    }

    // Sent with purchases, hi and match notifications, and all-media rejections.
    private String power_account_package;
    /**
     * Boxed like the other optional values, so it is null when absent.
     */
    private Boolean paid_user;
    private String sender_name;
    private String default_avatar;
    private String default_avatar_thumb;
    private String matched_partner_name;
    private String matched_partner_thumbnail;
    private int conversation_id;

    public String getPowerAccountPackage() {
        return power_account_package;
    }

    public Boolean getPaidUser() {
        return paid_user;
    }

    public String getSenderName() {
        return sender_name;
    }

    public String getDefaultAvatar() {
        return default_avatar;
    }

    public String getDefaultAvatarThumb() {
        return default_avatar_thumb;
    }

    public String getMatchUserName() {
        return matched_partner_name;
    }

    public String getMatchUserThumbnail() {
        return matched_partner_thumbnail;
    }

    /**
     * Reads conversation_id, which defaults to 0 when the key is absent.
     */
    public int getMatchConversationId() {
        return conversation_id;
    }
}
