/*
 * Server settings bound from JSON by Gson. Fields in snake_case bind by their own names under
 * Gson's default naming, and fields carrying @SerializedName take the listed key. Getters return
 * the stored values as they are, apart from four has…LimitPerDay checks that turn a daily limit
 * into a yes or no. It implements Serializable, so a whole settings object can be written out and
 * read back in one piece.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Keep;

@Keep
public class ChannelSettings implements Serializable {
    /**
     * These three lists start empty, so when their keys are missing from the JSON the getters
     * return empty lists. Every other list field stays null in that case, and callers must check
     * for it.
     */
    private final ArrayList<AvailableItem> available_ethnicities = new ArrayList<>();
    private final ArrayList<AvailableItem> available_religions = new ArrayList<>();
    private final ArrayList<AvailableItem> available_religion_seriousnesses = new ArrayList<>();
    /**
     * Boolean and int fields left out of the JSON keep Java's defaults, false and 0.
     */
    private boolean about_you_prompt;
    private ArrayList<String> available_countries;
    private String age_range;
    private ArrayList<String> available_gender;
    @SerializedName("allow_to_delete_account_when_verifying_photo")
    private boolean allowToDeleteAccountWhenVerifyingPhoto;
    @SerializedName("allow_to_logout_when_verifying_photo")
    private boolean allowToLogoutWhenVerifyingPhoto;
    @SerializedName("allow_to_delete_account_if_user_has_been_banned")
    private boolean allowToDeleteAccountIfUserHasBeenBanned;
    private boolean appodeal_banners_enabled;
    private boolean appodeal_interstitials_enabled;
    private boolean appodeal_native_enabled;
    /**
     * These impression counts are passed through unchanged, and nothing in this class checks their
     * range.
     */
    private int appodeal_natives_meet_impression;
    private int appodeal_natives_who_viewed_me_impression;
    private int appodeal_natives_my_fans_impression;
    private int appodeal_natives_inbox_hi_impression;
    private int appodeal_natives_inbox_message_impression;
    private int appodeal_natives_profile_media_impression;
    private ArrayList<String> available_looking_for;
    private int banner_ads_hours_after_registration;
    private boolean email_enabled;
    private ArrayList<String> blacklist_labels;
    /**
     * getDirectChatType returns this raw free_chat_type string unchanged, for comparison with the
     * CHAT_ constants declared below.
     */
    @SerializedName("free_chat_type")
    private String directChatType;
    private ArrayList<Integer> feed_filter_distances_my_country;
    private boolean flurry_enabled;
    private int id;
    private int interstitial_ads_hours_after_registration;
    private int interstitial_ads_interval_hours_of_displays;
    private int interstitial_ads_page_views_before_display;
    private boolean label_enabled;
    /** Minutes after install at which the feedback prompt is shown, one per showing. */
    private ArrayList<Integer> feedback_periods;
    /** The user's subscription state and extra features, as the server grants them. */
    private boolean subscribed;
    private boolean paid_subscription;
    private boolean feature_enabled;
    private ArrayList<Label> labels;
    private boolean occupation_prompt;
    @SerializedName("appodeal_direct_chat_limit_per_day")
    private int appodealDirectChatLimitPerDay;
    /**
     * Bound from the charm limit key, though it is read through hasSayHiLimitPerDay.
     */
    @SerializedName("appodeal_charm_limit_per_day")
    private int appodealSayHiLimitPerDay;
    @SerializedName("appodeal_unlock_fan_limit_per_day")
    private int appodealUnlockFanLimitPerDay;
    @SerializedName("appodeal_unlock_who_viewed_me_limit_per_day")
    private int appodealUnlockViewedMeLimitPerDay;
    private boolean user_defined_label_allowed;
    @SerializedName("unlock_who_viewed_me_enabled")
    private boolean whoViewedMeEnabled;
    private boolean force_primary_media_to_like;

    /**
     * Bound under the key get_credit_rules, which is also this field's name; getCreditRules
     * exposes it.
     */
    private CreditRules get_credit_rules;
    private SpendCreditRules spend_credit_rules;
    private ArrayList<String> limitedCountries;

    private boolean education_prompt;


    @SerializedName("message_report_reasons")
    private ArrayList<ReportReason> messageReportReasons;

    @SerializedName("prioritize_admob_fullscreen_native_ads_master_card")
    private boolean prioritizeAdmobFullScreenNativeAdsSwipeCard;
    @SerializedName("prioritize_admob_fullscreen_native_ads_video_screen")
    private boolean prioritizeAdmobFullscreenNativeAdsVideoScreen;

    /**
     * These are static, so neither Gson nor Java serialization stores them; they only give names
     * to values compared against getDirectChatType.
     */
    public static final String CHAT_ALL_USER = "all_users";

    public static final String CHAT_TYPE_PA = "power_account_only";

    @SerializedName("review_prompt_show_after_minutes")
    private ArrayList<Integer> reviewPromptShowAfterMinutes;

    @SerializedName("user_report_reasons")
    private ArrayList<ReportReason> userReportReasons;

    @SerializedName("warning_popup_settings")
    private ArrayList<Integer> warningPopupSettings;

    @SerializedName("reward_upgrade_ad_hours_after_registration")
    private int rewardUpgradeAdHoursAfterRegistration;

    @SerializedName("swipe_card_frequency")
    private int swipeCardFrequency;

    @SerializedName("swipe_card_session_cap")
    private int swipeCardSessionCap;

    /**
     * Swipe-card frequency and session cap come back as sent, and are 0 when the keys are missing.
     */
    public int getSwipeCardFrequency() {
        return swipeCardFrequency;
    }

    public int getSwipeCardSessionCap() {
        return swipeCardSessionCap;
    }

    /**
     * Returned as a List, while the other getters expose ArrayList; the object handed back is
     * still the stored list.
     */
    public List<ReportReason> getUserReportReasons() {
        return userReportReasons;
    }

    public ArrayList<Integer> getWarningPopupSettings() {
        return warningPopupSettings;
    }

    public boolean isAboutYouPrompt() {
        return about_you_prompt;
    }

    public boolean isAllowToDeleteAccountIfUserHasBeenBanned() {
        return allowToDeleteAccountIfUserHasBeenBanned;
    }

    public boolean isAllowToDeleteAccountWhenVerifyingPhoto() {
        return allowToDeleteAccountWhenVerifyingPhoto;
    }


    public boolean isAllowToLogoutWhenVerifyingPhoto() {
        return allowToLogoutWhenVerifyingPhoto;
    }

    public boolean isAppodealBannersEnabled() {
        return appodeal_banners_enabled;
    }
    public boolean isEducationPrompt() {
        return education_prompt;
    }

    public boolean isEmailEnabled() {
        return email_enabled;
    }

    public boolean isForcePrimaryMediaToLike() {
        return force_primary_media_to_like;
    }

    public boolean isAppodealInterstitialsEnabled() {
        return appodeal_interstitials_enabled;
    }

    public ArrayList<Integer> getFeedbackPeriods() {
        return feedback_periods;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Reads paid_subscription, a key separate from subscribed, so the two flags can disagree.
     */
    public boolean hasPaidSubscription() {
        return paid_subscription;
    }

    public boolean isFeatureEnabled() {
        return feature_enabled;
    }

    public boolean isLabelEnabled() {
        return label_enabled;
    }

    public boolean isOccupationPrompt() {
        return occupation_prompt;
    }

    public boolean isPrioritizeAdmobFullScreenNativeAdsSwipeCard() {
        return prioritizeAdmobFullScreenNativeAdsSwipeCard;
    }
    public boolean isPrioritizeAdmobFullscreenNativeAdsVideoScreen() {
        return prioritizeAdmobFullscreenNativeAdsVideoScreen;
    }

    /**
     * Each has…LimitPerDay is true only for a positive limit. For example, 3 gives true, while 0
     * gives false; 0 is also the value when the key is absent. Any negative number gives false
     * too.
     */
    public boolean hasDirectChatLimitPerDay() {
        return appodealDirectChatLimitPerDay > 0;
    }

    public boolean hasSayHiLimitPerDay() {
        return appodealSayHiLimitPerDay > 0;
    }

    public boolean hasUnlockFanLimitPerDay() {
        return appodealUnlockFanLimitPerDay > 0;
    }

    public boolean hasUnlockViewedMeLimitPerDay() {
        return appodealUnlockViewedMeLimitPerDay > 0;
    }

    public boolean isFlurryEnabled() {
        return flurry_enabled;
    }

    public boolean isUserDefinedLabelAllowed() {
        return user_defined_label_allowed;
    }

    public boolean isWhoViewedMeEnabled() {
        return whoViewedMeEnabled;
    }

    /**
     * Hour counts such as this one and the interstitial and reward-upgrade values are stored as
     * whole ints, exactly as received.
     */
    public int getBannerAdsHoursAfterRegistration() {
        return banner_ads_hours_after_registration;
    }


    public String getAgeRange() {
        return age_range;
    }

    public boolean isAppodealNativeEnabled() {
        return appodeal_native_enabled;
    }

    public int getAppodealNativesInboxHiImpression() {
        return appodeal_natives_inbox_hi_impression;
    }

    public int getAppodealNativesInboxMessageImpression() {
        return appodeal_natives_inbox_message_impression;
    }


    public int getAppodealNativesMeetImpression() {
        return appodeal_natives_meet_impression;
    }

    public int getAppodealNativesMyFansImpression() {
        return appodeal_natives_my_fans_impression;
    }

    public int getAppodealNativesWhoViewedMeImpression() {
        return appodeal_natives_who_viewed_me_impression;
    }

    /**
     * List getters hand out the stored lists, not copies, so anything a caller adds or removes is
     * seen by every other reader of this settings object.
     */
    public ArrayList<String> getAvailableCountries() {
        return available_countries;
    }

    public ArrayList<AvailableItem> getAvailableEthnicities() {
        return available_ethnicities;
    }

    public ArrayList<String> getAvailableLookingFor() {
        return available_looking_for;
    }

    public ArrayList<AvailableItem> getAvailableReligionSeriousnesses() {
        return available_religion_seriousnesses;
    }

    public ArrayList<AvailableItem> getAvailableReligions() {
        return available_religions;
    }

    public ArrayList<String> getBlacklistLabels() {
        return blacklist_labels;
    }

    public String getDirectChatType(){
        return directChatType;
    }

    public ArrayList<Integer> getFeedFilterDistancesMyCountry() {
        return feed_filter_distances_my_country;
    }

    /**
     * Returns null when the JSON lacks get_credit_rules; the same holds for getSpendCreditRules
     * and getCoinCosts with their keys.
     */
    public CreditRules getCreditRules() {
        return get_credit_rules;
    }

    public int getInterstitialAdsHoursAfterRegistration() {
        return interstitial_ads_hours_after_registration;
    }

    public int getInterstitialAdsIntervalHoursOfDisplays() {
        return interstitial_ads_interval_hours_of_displays;
    }

    public int getInterstitialAdsPageViewsBeforeDisplay() {
        return interstitial_ads_page_views_before_display;
    }

    /**
     * Reads the field bound from the labels key.
     */
    public ArrayList<Label> getAvailableLabels() {
        return labels;
    }

    public ArrayList<String> getLimitedCountries(){
        return limitedCountries;
    }

    public ArrayList<ReportReason> getMessageReportReasons() {
        return messageReportReasons;
    }

    public ArrayList<Integer> getReviewPromptShowAfterMinutes() {
        return reviewPromptShowAfterMinutes;
    }

    public int getRewardUpgradeAdHoursAfterRegistration() {
        return rewardUpgradeAdHoursAfterRegistration;
    }

    public SpendCreditRules getSpendCreditRules() {
        return spend_credit_rules;
    }

    /**
     * Declared among the methods yet bound like any other field, since Gson reflects over fields
     * wherever they sit in the class.
     */
    @SerializedName("coin_costs")
    private CoinCosts coinCosts;

    @SerializedName("verification_required")
    private boolean verificationRequired;

    public CoinCosts getCoinCosts() {
        return coinCosts;
    }

    public boolean isVerificationRequired() {
        return verificationRequired;
    }

    // The height choices a profile's height keys are shown with.
    @SerializedName("height_major_options")
    private ArrayList<AvailableItem> heightMajorOptions;

    @SerializedName("height_minor_options")
    private ArrayList<AvailableItem> heightMinorOptions;

    /**
     * Both height lists stay null when the server omits them, unlike the three lists that start
     * empty.
     */
    public ArrayList<AvailableItem> getHeightMajorOptions() {
        return heightMajorOptions;
    }

    public ArrayList<AvailableItem> getHeightMinorOptions() {
        return heightMinorOptions;
    }
}
