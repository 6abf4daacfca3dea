/*
 * Gson reads and writes these settings under the server's snake_case keys, and screens use the
 * getters and setters plus copy() for editing. Several accessors share one field, so writing
 * through one name changes what the others read. For example, setMatchNotifications(false) makes
 * isPushNotificationNewLikeEnable() return false too, and setEnabled(true) makes
 * isRequireVerifiedPartner() return true. Before changing any accessor, check which field it
 * really touches, not what its name says.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's own settings, stored with the user (UserSettingConverter) and sent back through
 * UpdateUserSetting. Screens read some flags under other names: show age is also isShowAge and
 * isAgeVisible, the verified-partner switch is also isEnabled; the match and message
 * notification switches are the pushes of new likes and new messages.
 */
public class UserSetting implements Serializable, Cloneable {
    /**
     * Identifies whose settings these are; copy() keeps it unchanged.
     */
    @SerializedName("user_id")
    private int user_id;
    @SerializedName("public_profile_show_age")
    private boolean public_profile_show_age;
    @SerializedName("enter_to_send")
    private boolean enter_to_send;
    @SerializedName("require_verified_partner")
    private boolean require_verified_partner;
    @SerializedName("push_notification_new_hi_enable")
    private boolean push_notification_new_hi_enable;
    @SerializedName("push_notification_new_like_enable")
    private boolean push_notification_new_like_enable;
    @SerializedName("push_notification_new_message_enable")
    private boolean push_notification_new_message_enable;
    @SerializedName("push_notification_new_information_promotion_enable")
    private boolean push_notification_new_information_promotion_enable;
    @SerializedName("email_enabled")
    private boolean email_enabled;
    @SerializedName("push_enabled")
    private boolean push_enabled;
    @SerializedName("sms_enabled")
    private boolean sms_enabled;
    @SerializedName("chat_enabled")
    private boolean chat_enabled;
    @SerializedName("feed_enabled")
    private boolean feed_enabled;
    @SerializedName("visit_enabled")
    private boolean visit_enabled;
    @SerializedName("email_notifications")
    private boolean email_notifications;
    @SerializedName("sms_notifications")
    private boolean sms_notifications;
    @SerializedName("match_notifications")
    private boolean match_notifications;
    @SerializedName("message_notifications")
    private boolean message_notifications;
    @SerializedName("email_alerts")
    private boolean email_alerts;
    @SerializedName("push_alerts")
    private boolean push_alerts;
    @SerializedName("sms_alerts")
    private boolean sms_alerts;
    @SerializedName("show_online")
    private boolean show_online;
    @SerializedName("profile_visible")
    private boolean profile_visible;
    @SerializedName("hide_profile")
    private boolean hide_profile;
    @SerializedName("rating_open")
    private boolean rating_open;

    /**
     * A copy (every field is a primitive), so a screen can edit and send it while the session's
     * settings stay as they are.
     */
    public UserSetting copy() {
        // Object.clone() copies field by field. It is allowed here because the class implements
        // Cloneable, and with only primitive fields the copy shares nothing with the original.
        try {
            return (UserSetting) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable. It is rethrown as an unchecked
            // AssertionError so callers need no checked exception handling.
            throw new AssertionError(e);
        }
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int userId) {
        this.user_id = userId;
    }

    /**
     * isShowAge and isAgeVisible below return this same field. None of the three has a setter, so
     * this flag changes only through parsing.
     */
    public boolean isPublicProfileShowAge() {
        return public_profile_show_age;
    }

    public boolean isShowAge() {
        return public_profile_show_age;
    }

    public boolean isAgeVisible() {
        return public_profile_show_age;
    }

    public boolean isEnterToSend() {
        return enter_to_send;
    }

    public boolean isRequireVerifiedPartner() {
        return require_verified_partner;
    }

    /**
     * Reads require_verified_partner, the same field as isRequireVerifiedPartner. setEnabled
     * writes it, so the two names always agree.
     */
    public boolean isEnabled() {
        return require_verified_partner;
    }

    public void setEnabled(boolean enabled) {
        this.require_verified_partner = enabled;
    }

    /**
     * Each of the four push getters mirrors one server key. The new-like and new-message flags can
     * also be read and written through the match and message notification accessors.
     */
    public boolean isPushNotificationNewHiEnable() {
        return push_notification_new_hi_enable;
    }

    public boolean isPushNotificationNewLikeEnable() {
        return push_notification_new_like_enable;
    }

    public boolean isPushNotificationNewMessageEnable() {
        return push_notification_new_message_enable;
    }

    public boolean isPushNotificationNewPromotionEnable() {
        return push_notification_new_information_promotion_enable;
    }

    /**
     * The email, push, SMS, chat, feed and visit switches below each have their own field, read
     * and written only through their own getter and setter.
     */
    public boolean getEmailEnabled() {
        return email_enabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.email_enabled = emailEnabled;
    }

    public boolean getPushEnabled() {
        return push_enabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.push_enabled = pushEnabled;
    }

    public boolean getSmsEnabled() {
        return sms_enabled;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.sms_enabled = smsEnabled;
    }

    public boolean getChatEnabled() {
        return chat_enabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chat_enabled = chatEnabled;
    }

    public boolean getFeedEnabled() {
        return feed_enabled;
    }

    public void setFeedEnabled(boolean feedEnabled) {
        this.feed_enabled = feedEnabled;
    }

    public boolean getVisitEnabled() {
        return visit_enabled;
    }

    public void setVisitEnabled(boolean visitEnabled) {
        this.visit_enabled = visitEnabled;
    }

    public boolean getEmailNotifications() {
        return email_notifications;
    }

    public void setEmailNotifications(boolean emailNotifications) {
        this.email_notifications = emailNotifications;
    }

    public boolean getSmsNotifications() {
        return sms_notifications;
    }

    public void setSmsNotifications(boolean smsNotifications) {
        this.sms_notifications = smsNotifications;
    }

    /**
     * Returns push_notification_new_like_enable, not match_notifications.
     */
    public boolean getMatchNotifications() {
        return push_notification_new_like_enable;
    }

    /**
     * Writes the new-like push flag. The match_notifications field keeps whatever value was
     * parsed.
     */
    public void setMatchNotifications(boolean matchNotifications) {
        this.push_notification_new_like_enable = matchNotifications;
    }

    /**
     * Returns push_notification_new_message_enable, not message_notifications.
     */
    public boolean getMessageNotifications() {
        return push_notification_new_message_enable;
    }

    /**
     * Writes the new-message push flag. The message_notifications field keeps whatever value was
     * parsed.
     */
    public void setMessageNotifications(boolean messageNotifications) {
        this.push_notification_new_message_enable = messageNotifications;
    }

    public boolean getEmailAlerts() {
        return email_alerts;
    }

    public void setEmailAlerts(boolean emailAlerts) {
        this.email_alerts = emailAlerts;
    }

    public boolean getPushAlerts() {
        return push_alerts;
    }

    public void setPushAlerts(boolean pushAlerts) {
        this.push_alerts = pushAlerts;
    }

    public boolean getSmsAlerts() {
        return sms_alerts;
    }

    public void setSmsAlerts(boolean smsAlerts) {
        this.sms_alerts = smsAlerts;
    }

    public boolean getShowOnline() {
        return show_online;
    }

    public void setShowOnline(boolean showOnline) {
        this.show_online = showOnline;
    }

    /**
     * Getter only. hide_profile has its own getter and setter, and nothing here ties the two
     * together.
     */
    public boolean getProfileVisible() {
        return profile_visible;
    }

    public boolean getHideProfile() {
        return hide_profile;
    }

    public void setHideProfile(boolean hideProfile) {
        this.hide_profile = hideProfile;
    }

    public boolean isRatingOpen() {
        return rating_open;
    }

    public void setRatingOpen(boolean ratingOpen) {
        this.rating_open = ratingOpen;
    }
}
