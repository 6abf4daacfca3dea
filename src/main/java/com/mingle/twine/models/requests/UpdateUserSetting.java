/*
 * Request body that copies a user's settings at construction and adds Base's device fields. Values
 * are copied into primitive fields, so later changes to the UserSetting object do not reach a
 * request already built. The first four fields use their snake_case names as JSON keys, and the
 * four push notification switches use their @SerializedName keys.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.UserSetting;

public class UpdateUserSetting extends Base {
    private int user_id;
    private boolean public_profile_show_age;
    private boolean enter_to_send;
    private boolean require_verified_partner;

    @SerializedName("push_notification_new_hi_enable")
    private boolean pushNotificationNewHiEnable;

    @SerializedName("push_notification_new_like_enable")
    private boolean pushNotificationNewLikeEnable;

    @SerializedName("push_notification_new_message_enable")
    private boolean pushNotificationNewMessageEnable;

    @SerializedName("push_notification_new_information_promotion_enable")
    private boolean pushNotificationNewPromotionEnable;

    /**
     * userSetting must be non-null, since each of its getters is called directly.
     */
    public UpdateUserSetting(Context context, UserSetting userSetting) {
        super(context);
        this.user_id = userSetting.getUserId();
        this.public_profile_show_age = userSetting.isPublicProfileShowAge();
        this.enter_to_send = userSetting.isEnterToSend();
        this.require_verified_partner = userSetting.isRequireVerifiedPartner();
        this.pushNotificationNewHiEnable = userSetting.isPushNotificationNewHiEnable();
        this.pushNotificationNewLikeEnable = userSetting.isPushNotificationNewLikeEnable();
        this.pushNotificationNewMessageEnable = userSetting.isPushNotificationNewMessageEnable();
        this.pushNotificationNewPromotionEnable = userSetting.isPushNotificationNewPromotionEnable();
    }

    /**
     * The only copied value that has a getter.
     */
    public int getUserId() {
        return user_id;
    }
}
