/*
 * Holds one user account as the server sends it, read through Gson's field mapping, together with
 * state kept on the device during a session. Besides profile fields and their accessors, it
 * derives answers from the data: whether the Power Account is still active, which features the
 * channel settings open, how many rewards can be claimed, and which photo or video represents the
 * user. Time fields stay as strings and are parsed against the current clock on each call. The
 * flag, match, say-hi and discount collections start as null and are created by the add and get
 * methods that need them. The reward checks also read the UserSession singleton, so their answers
 * depend on the session as well as on this object.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.response.VerificationResult;

import app.util.DateUtils2;
import app.util.AppUtils;

import app.util2.BlockChecker;
import app.util2.Logger;

import app.date.DateParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.session.UserSession;

public class User implements Serializable {
    /**
     * Accepts a whole name made only of letters from any script (\p{L}), spaces, hyphens and
     * apostrophes, with at least one character: "Anne-Marie O'Neil" matches, while "Bob2" fails on
     * the digit.
     */
    public static final String USERNAME_REGEX = "^[\\p{L}\\ \\-\\']+$";
    /**
     * Matches a single character outside that allowed set, so it can find or strip offending
     * characters one at a time where USERNAME_REGEX only accepts or rejects the whole name.
     */
    public static final String USERNAME_REGEX_NOT_ALLOW = "[^\\p{L}\\ \\-\\']";
    public static final String MALE = "male";
    public static final String FEMALE = "female";
    public static final String BOTH = "both";
    public static final String USER_SCAMMED_STATUS = "scammed";
    public static final String USER_BANNED_STATUS = "banned";
    /**
     * Age limits published as constants; no method in this class checks year_of_birth or the
     * looking-for ages against them.
     */
    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 99;
    /**
     * Values of unlockedFansPaymentType; isCoinUnlockPayment compares against the coin value
     * ignoring case, and no method here tests the pa value.
     */
    public static final String UNLOCKED_FANS_TYPE_COIN = "coin";
    public static final String UNLOCKED_FANS_TYPE_PA = "pa";
    /**
     * Length limits for a name; setName stores its argument without checking them.
     */
    public static final int MIN_USERNAME_LENGTH = 3;
    public static final int MAX_USERNAME_LENGTH = 40;

    /**
     * These flags start true, so when a payload leaves out their keys and the object is built
     * through the no-argument constructor, the features they gate stay on.
     */
    @SerializedName("load_campaign")
    private boolean loadSaleEventCampaign = true;
    @SerializedName("load_my_fans_count")
    private boolean loadMyFansCount = true;
    @SerializedName("load_who_viewed_me_count")
    private boolean loadWhoViewedMeCount = true;
    @SerializedName("support_on_off_unlocked_fans_by_coin")
    private boolean supportOnOffUnlockFansByCoin = true;
    @SerializedName("support_random_sample_photo")
    private boolean supportRandomSamplePhoto = true;
    private String name;
    @SerializedName("unlocked_fans_payment_type")
    private String unlockedFansPaymentType;
    @SerializedName("my_fans_count")
    private int myFansCount;
    @SerializedName("who_viewed_me_count")
    private int whoViewedMeCount;
    @SerializedName("paid_amount")
    private String paidAmount;
    private String email;
    private String gender;
    private String religion;
    @SerializedName("language_preference")
    private String languagePreference;
    private String religion_seriousness;
    private int year_of_birth;
    private int id;
    private int primary_photo_id;
    private int primary_video_id;
    private String location;
    private String country_code;
    private String created_at;
    private String education;
    private String ethnicity;
    private String occupation;
    private String about_you;
    private boolean can_logout;
    private int inbox_user_id;
    private String looking_for;
    private ArrayList<String> looking_for_countries;
    private Integer looking_for_distance;
    private Integer looking_for_max_age;
    private Integer looking_for_min_age;
    private Boolean looking_globally;
    private Boolean invite_friend_bonus_claimed;
    private Boolean upload_video_bonus_claimed;
    private String device_id;
    private String main_device_id;
    private String branchio_url;
    public String google_user_id;
    private String auth_token;
    private String main_auth_token;
    private UserSetting user_setting;
    private int[] remined_user_ids;
    private int[] blocked_user_ids;
    private String invite_link;
    private AccountInfo account_info;
    /** Users hidden from this user's lists. */
    private int[] excluded_ids = new int[0];
    private int points;
    /** Chat with everyone, or only with the users listed in inbox_access_user_ids. */
    private boolean inbox_access;
    private int[] inbox_access_user_ids;
    /** Stories downloaded in this session, by the id of their owner. */
    private transient ArrayMap<Integer, Integer> downloaded_story_counts;
    private CreditProduct default_rich_package;
    private ArrayList<UserPhoto> photos;
    private ArrayList<UserVideo> videos;
    private ABTest ab_test;
    /**
     * Time strings from the server; isPowerAccountExpired parses power_account_active_until on
     * every call rather than caching a Date.
     */
    private String next_power_account_renewable_time_utc;
    private String power_account_active_until;
    @SerializedName("lifetime_power_account")
    private boolean lifetimePowerAccount;
    @SerializedName("warning_info")
    private WarningInfo warningInfo;
    private ArrayList<Label> labels;
    private int[] label_ids;
    private ArrayList<String> ispeak_languages;
    private ArrayList<DiscountReward> discounts;

    @SerializedName("unlocked_fans_until")
    private String unlockedFansUntil;
    @SerializedName("number_of_remaining_fans_to_unlock_today")
    private int remainingFansToUnlockToday;
    @SerializedName("number_of_remaining_who_viewed_me_to_unlock_today")
    private int remainingViewedMeToUnlockToday;
    @SerializedName("number_of_remaining_charm_by_watching_ads_today")
    private int remainingSayHiToSendToday;

    /**
     * Compared ignoring case by isScammed, isBanned and isActivated; a null status makes all three
     * false.
     */
    private String user_status;
    /**
     * Held at zero or above by setCredits and getCredits.
     */
    private int credits;
    private int unread_charms_count;
    @SerializedName("sample_photo_url")
    private String samplePhotoUrl;

    @SerializedName("ab_group")
    private String abGroup;
    @SerializedName("daily_coins_login_bonus")
    private int dailyCoinsLoginBonus;

    @SerializedName("campaign")
    private SaleEventCampaign saleEventCampaign;

    @SerializedName("is_verified")
    private boolean verified;

    @SerializedName("feed_ignore_limited_countries")
    private boolean feedIgnoreLimitedCountries;

    private boolean feed_search_hidden;

    @SerializedName("photo_setting")
    private PhotoSetting photoSetting;

    @Nullable
    @SerializedName("prevent_uploading_media_until")
    private String preventUploadingMediaUntil;

    @SerializedName("verification_result")
    private VerificationResult verificationResult;

    @SerializedName("test_mode_enabled")
    private boolean testModeEnabled;

    private ArrayMap<Integer, Integer> sayHiCountMap; // user id -> say-hi count
    private ArrayList<Integer> flagIds;
    private ArrayList<Integer> matchIds;
    @SerializedName("next_survey_rewardable_time_utc")
    private String nextSurveyRewardableTimeUtc;
    @SerializedName("next_video_rewardable_time_utc")
    private String nextVideoRewardableTimeUtc;

    @SerializedName("screen_view_tracking")
    private ScreenViewTracking screenViewTracking;

    private ChannelSettings channel_setting;

    /**
     * Finds the photo whose id equals primary_photo_id with a linear scan that skips null entries,
     * and returns null when the list is missing or holds no such photo, for example while
     * primary_photo_id is still 0.
     */
    private UserPhoto getPrimaryPhoto() {
        if (photos != null) {
            for (UserPhoto p : photos) {
                if (p != null && p.getId() == primary_photo_id) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getPrimaryPhoto, over videos and primary_video_id.
     */
    private UserVideo getPrimaryVideo() {
        if (videos != null) {
            for (UserVideo v : videos) {
                if (v != null && v.getId() == primary_video_id) {
                    return v;
                }
            }
        }
        return null;
    }

    public void setScreenViewTracking(ScreenViewTracking screenViewTracking) {
        this.screenViewTracking = screenViewTracking;
    }

    public ScreenViewTracking getScreenViewTracking() {
        return screenViewTracking;
    }

    public void setFlagIds(ArrayList<Integer> flagIds) {
        this.flagIds = flagIds;
    }

    /**
     * Creates and stores an empty list on first use, so callers can add to the returned list and
     * their additions stay on this user.
     */
    @NonNull
    public ArrayList<Integer> getFlagIds() {
        if (flagIds == null) {
            flagIds = new ArrayList<>();
        }
        return flagIds;
    }

    @Nullable
    public ArrayList<Integer> getChannelFlagIds() {
        return channel_setting != null ? channel_setting.getWarningPopupSettings() : null;
    }

    /**
     * True only when channel settings and a direct chat type exist and either the type is
     * all_users in any case, or the type is power_account_only and the Power Account is not
     * expired; the null checks come first, so isPowerAccountOnly is reached only with settings
     * present.
     */
    public boolean isChannelOpenToAll() {
        return channel_setting != null
                && channel_setting.getDirectChatType() != null
                && (channel_setting.getDirectChatType().equalsIgnoreCase("all_users")
                || (!isPowerAccountExpired() && isPowerAccountOnly()));
    }

    /**
     * Unlike getFlagIds, it leaves a null list null and just answers false.
     */
    public boolean hasFlag(int flagId) {
        return flagIds != null ? flagIds.contains(flagId) : false;
    }

    /**
     * Lowers a stored count by one but never below zero; a user with no entry, or an entry of 0,
     * is left unchanged, so no entry is created here.
     */
    public void decrementSayHiCount(int userId) {
        if (sayHiCountMap != null && sayHiCountMap.containsKey(userId)) {
            Integer count = sayHiCountMap.get(userId);
            if (count == null) {
                return;
            }
            if (count > 0) {
                sayHiCountMap.put(userId, count - 1);
            }
        }
    }

    public boolean hasMatch(int userId) {
        return matchIds != null ? matchIds.contains(userId) : false;
    }

    /**
     * A lifetime account is never expired. Otherwise the account counts as active only when
     * power_account_active_until parses and lies at or after now; a null or unparsable string
     * counts as expired. With the string one hour ahead, pa.after(now) holds and the method
     * returns false; one hour behind, it returns true.
     */
    public boolean isPowerAccountExpired() {
        if (lifetimePowerAccount) {
            return false;
        }
        if (power_account_active_until != null) {
            Date pa = DateParser.parseDate(power_account_active_until, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            if (pa != null) {
                Date now = new Date();
                // A date equal to the current millisecond still counts as active.
                return !(pa.after(now) || pa.equals(now));
            }
        }
        return true;
    }

    /**
     * True when the next survey time is missing, unparsable to null, or already reached; false
     * when it is still in the future, when parsing throws, or when the session has no user.
     */
    public boolean isSurveyRewardable() {
        // Only checks that a session user exists; the time it compares comes from this object.
        User me = UserSession.getInstance().getUser2();
        if (me != null) {
            if (TextUtils.isEmpty(getNextSurveyRewardableTimeUtc())) {
                return true;
            }
            try {
                Date nextSurveyRewardableTimeUtc = DateUtils2.parseUtcDate(getNextSurveyRewardableTimeUtc());
                if (nextSurveyRewardableTimeUtc == null) {
                    return true;
                }
                Date now = new Date();
                // Milliseconds until the next reward; zero or less means that time has passed, so
                // with diff equal to 0 a reward is available.
                long diff = nextSurveyRewardableTimeUtc.getTime() - now.getTime();
                if (diff <= 0) {
                    return true;
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return false;
    }

    /**
     * Same time rule as isSurveyRewardable, but the gate is the session's credit amount rather
     * than the session user: with 0 credits in the session it returns false whatever the time
     * says.
     */
    public boolean isVideoRewardable() {
        int credits = UserSession.getInstance().getCreditAmount();
        if (credits > 0) {
            if (TextUtils.isEmpty(getNextVideoRewardableTimeUtc())) {
                return true;
            }
            try {
                Date nextVideoRewardableTimeUtc = DateUtils2.parseUtcDate(getNextVideoRewardableTimeUtc());
                if (nextVideoRewardableTimeUtc == null) {
                    return true;
                }
                Date now = new Date();
                long diff = nextVideoRewardableTimeUtc.getTime() - now.getTime();
                if (diff <= 0) {
                    return true;
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return false;
    }

    /**
     * Keeps the list free of duplicates: the int is boxed and compared with equals, so adding 7
     * twice leaves one entry.
     */
    public void addFlagId(int flagId) {
        if (flagIds == null) {
            flagIds = new ArrayList<>();
        }

        if (!flagIds.contains(flagId)) {
            flagIds.add(flagId);
        }
    }

    /**
     * Same duplicate-free add as addFlagId, for matched user ids; hasMatch reads this list.
     */
    public void addMatchId(int userId) {
        if (matchIds == null) {
            matchIds = new ArrayList<>();
        }

        if (!matchIds.contains(userId)) {
            matchIds.add(userId);
        }
    }

    /**
     * False whenever channel settings are absent; B, F, G and J each report one per-day limit from
     * the settings.
     */
    public boolean isChannelOptionB() {
        return channel_setting != null ? channel_setting.hasDirectChatLimitPerDay() : false;
    }

    /**
     * Adds a random-reward discount, unless one is already present.
     */
    public void addDiscount(DiscountReward discount) {
        // Discounts from any other source are dropped, and a second random-reward discount is
        // refused while one is held, so this method never adds more than one; setDiscounts
        // replaces the list without this check.
        if (discount != null
                && "random_reward".equals(discount.getCreatedFromReward())
                && getRandomRewardDiscount() == null) {
            if (discounts == null) {
                discounts = new ArrayList<>();
            }
            discounts.add(discount);
        }
    }

    public boolean isChannelOptionF() {
        return channel_setting != null ? channel_setting.hasSayHiLimitPerDay() : false;
    }

    public boolean isChannelOptionG() {
        return channel_setting != null ? channel_setting.hasUnlockFanLimitPerDay() : false;
    }

    /**
     * Returns the first discount whose source is random_reward, scanning in list order, or null
     * for a null or empty list.
     */
    @Nullable
    public DiscountReward getRandomRewardDiscount() {
        @Nullable
        DiscountReward rewardDiscount = null;
        if (!AppUtils.isNullOrEmpty(discounts)) {
            for (DiscountReward discount : discounts) {
                if ("random_reward".equals(discount.getCreatedFromReward())) {
                    rewardDiscount = discount;
                    break;
                }
            }
        }
        return rewardDiscount;
    }

    public boolean isChannelOptionJ() {
        return channel_setting != null ? channel_setting.hasUnlockViewedMeLimitPerDay() : false;
    }

    /**
     * Parses with a pattern that includes milliseconds, unlike isPowerAccountExpired, and is true
     * only while now is strictly before that time; an empty or null string gives false.
     */
    public boolean isUnlockedFansActive() {
        if (TextUtils.isEmpty(unlockedFansUntil)) {
            return false;
        }
        Date until = DateParser.parseDate(unlockedFansUntil, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date now = new Date();

        return now.before(until);
    }

    /**
     * Adds to the existing count rather than replacing it: with 2 stored for user 5, adding 3
     * stores 5. A missing entry, or an entry holding null, is set to count.
     */
    public void addSayHiCount(int userId, int count) {
        if (sayHiCountMap == null) {
            sayHiCountMap = new ArrayMap<>();
        }
        if (sayHiCountMap.containsKey(userId)) {
            Integer currentCount = sayHiCountMap.get(userId);
            sayHiCountMap.put(userId, currentCount != null ? count + currentCount : count);
        } else {
            sayHiCountMap.put(userId, count);
        }
    }

    /**
     * Gson writes the field directly and does not go through setCredits, so a negative value from
     * JSON is reset to 0 here and stored that way.
     */
    public int getCredits() {
        if (credits < 0) {
            credits = 0;
        }
        return credits;
    }

    /**
     * Creates an empty map if none exists and reports 0 for any user without an entry.
     */
    public int getSayHiCount(int userId) {
        if (sayHiCountMap == null) {
            sayHiCountMap = new ArrayMap<>();
        }
        Integer count = sayHiCountMap.get(userId);
        return count != null ? count : 0;
    }

    /**
     * Prefers the primary photo's image URL, then the primary video's thumbnail, and returns an
     * empty string when neither is set or neither yields a non-empty URL; each id must be non-zero
     * before its list is searched.
     */
    public String getPrimaryImageUrl() {
        if (getPrimaryPhotoId() != 0 && !TextUtils.isEmpty(UserPhoto.getImageUrl(getPrimaryPhoto()))) {
            return UserPhoto.getImageUrl(getPrimaryPhoto());
        }
        if (getPrimaryVideoId() != 0 && !TextUtils.isEmpty(UserVideo.getThumbnailUrl(getPrimaryVideo()))) {
            return UserVideo.getThumbnailUrl(getPrimaryVideo());
        }
        return "";
    }

    /**
     * Builds a new list on each call, so changing it leaves the stored discounts alone; a null
     * type matches nothing and gives an empty list.
     */
    public List<DiscountReward> getDiscountsByType(String type) {
        List<DiscountReward> discounts = new ArrayList<>();
        if (!AppUtils.isNullOrEmpty(this.discounts)) {
            for (DiscountReward t : this.discounts) {
                if (type != null && type.equals(t.getType())) {
                    discounts.add(t);
                }
            }
        }
        return discounts;
    }

    public void setCountryCode(String countryCode) {
        // Upper-cases with Locale.ROOT so the result does not depend on the device language; a
        // default Turkish locale would map "i" to a dotted capital I. Null is stored as null.
        this.country_code = countryCode != null ? countryCode.toUpperCase(Locale.ROOT) : countryCode;
    }

    /**
     * Counts the rewards a user below the credit threshold can still claim; at or above the
     * threshold, or without credit rules, the count is 0. The primary rule applies to users for
     * whom isLookingForMales holds, the default rule to everyone else.
     */
    public int getAvailableRewardCount() {
        int total = 0;
        if (channel_setting != null && channel_setting.getCreditRules() != null) {
            CreditRule creditRule = null;
            if (isLookingForMales()) {
                creditRule = channel_setting.getCreditRules().getPrimaryRule();
            } else {
                creditRule = channel_setting.getCreditRules().getDefaultRule();
            }
            // Example: 5 credits with a threshold of 10, an upload bonus above 0 not yet claimed,
            // a video reward that isVideoRewardable allows and no survey reward gives 1 + 1 + 1 =
            // 3.
            if (credits < creditRule.getThreshold()) {
                // A null claimed flag counts as not claimed.
                if (creditRule.getUploadVideoBonus() > 0 && Boolean.TRUE != getUploadVideoBonusClaimed()) {
                    total += 1;
                }
                // Counted for every user below the threshold, with no condition of its own.
                total += 1;
                if (creditRule.getVideoReward() != null && isVideoRewardable()) {
                    total += 1;
                }
                if (creditRule.getSurveyReward() != null && isSurveyRewardable()) {
                    total += 1;
                }
            }
        }
        return total;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getUserStatus() {
        return user_status;
    }

    public int getYearOfBirth() {
        return year_of_birth;
    }

    public int getId() {
        return id;
    }

    public int getInboxUserId() {
        return inbox_user_id;
    }

    public String getLocation() {
        return location;
    }

    public String getLookingFor() {
        return looking_for;
    }

    public String getMainAuthToken() {
        return main_auth_token;
    }

    public String getMainDeviceId() {
        return main_device_id;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getReligion() {
        return religion;
    }

    public String getReligionSeriousness() {
        return religion_seriousness;
    }

    public int getWhoViewedMeCount() {
        return whoViewedMeCount;
    }

    public WarningInfo getWarningInfo() {
        return warningInfo;
    }

    public String getGender() {
        return gender;
    }

    public Boolean getInviteFriendBonusClaimed() {
        return invite_friend_bonus_claimed;
    }

    public ArrayList<UserPhoto> getPhotos() {
        return photos;
    }

    public ArrayList<UserVideo> getVideos() {
        return videos;
    }

    public ABTest getAbTest() {
        return ab_test;
    }

    public String getAboutYou() {
        return about_you;
    }

    public String getAuthToken() {
        return auth_token;
    }

    public String getCreatedAt() {
        return created_at;
    }

    /**
     * Matches the status ignoring case, so "Scammed" and "SCAMMED" both count.
     */
    public boolean isScammed() {
        return USER_SCAMMED_STATUS.equalsIgnoreCase(user_status);
    }

    public boolean isBanned() {
        return USER_BANNED_STATUS.equalsIgnoreCase(user_status);
    }

    public Boolean getLookingGlobally() {
        return looking_globally;
    }

    public Integer getLookingForDistance() {
        return looking_for_distance;
    }

    /**
     * True only for a female user looking for male or both, ignoring case; a male user looking for
     * females, or a female user with a null looking_for, gives false.
     */
    public boolean isLookingForMales() {
        return FEMALE.equalsIgnoreCase(getGender())
                && (MALE.equalsIgnoreCase(getLookingFor()) || BOTH.equalsIgnoreCase(getLookingFor()));
    }

    public Integer getLookingForMaxAge() {
        return looking_for_max_age;
    }

    public Integer getLookingForMinAge() {
        return looking_for_min_age;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public boolean isCanLogout() {
        return can_logout;
    }

    public String getBranchioUrl() {
        return branchio_url;
    }

    public String getDeviceId() {
        return device_id;
    }

    public UserSetting getUserSetting() {
        return user_setting;
    }

    public String getPowerAccountActiveUntil() {
        return power_account_active_until;
    }

    public boolean isLifetimePowerAccount() {
        return lifetimePowerAccount;
    }

    public String getNextPowerAccountRenewableTimeUtc() {
        return next_power_account_renewable_time_utc;
    }

    public int getMyFansCount() {
        return myFansCount;
    }

    public boolean isLoadMyFansCount() {
        return loadMyFansCount;
    }

    public boolean isLoadWhoViewedMeCount() {
        return loadWhoViewedMeCount;
    }

    public boolean isSupportOnOffUnlockFansByCoin() {
        return supportOnOffUnlockFansByCoin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAuthToken(String authToken) {
        this.auth_token = authToken;
    }

    public boolean hasRemainingSayHiToSend() {
        return remainingSayHiToSendToday > 0;
    }

    public boolean isFeedSearchHidden() {
        return feed_search_hidden;
    }

    public int getRemainingFansToUnlockToday() {
        return remainingFansToUnlockToday;
    }

    public int getRemainingViewedMeToUnlockToday() {
        return remainingViewedMeToUnlockToday;
    }

    public int getRemainingSayHiToSendToday() {
        return remainingSayHiToSendToday;
    }

    public boolean isSupportRandomSamplePhoto() {
        return supportRandomSamplePhoto;
    }

    public ArrayList<String> getLookingForCountries() {
        return looking_for_countries;
    }

    public int getDailyCoinsLoginBonus() {
        return dailyCoinsLoginBonus;
    }

    @Nullable
    public String getPreventUploadingMediaUntil() {
        return preventUploadingMediaUntil;
    }

    public String getCountryCode() {
        return country_code;
    }

    public PhotoSetting getPhotoSetting() {
        return photoSetting;
    }

    public VerificationResult getVerificationResult() {
        return verificationResult;
    }

    /**
     * Based only on the ids being non-zero; the photos and videos lists are not searched, so this
     * can be true while getPrimaryImageUrl returns an empty string.
     */
    public boolean hasPrimaryMedia() {
        return hasPrimaryPhoto() || hasPrimaryVideo();
    }

    public boolean hasPrimaryPhoto() {
        return primary_photo_id != 0;
    }

    public boolean hasPrimaryVideo() {
        return primary_video_id != 0;
    }

    public int getPrimaryPhotoId() {
        return primary_photo_id;
    }

    public int getPrimaryVideoId() {
        return primary_video_id;
    }

    public CreditProduct getDefaultRichPackage() {
        return default_rich_package;
    }

    public ArrayList<String> getIspeakLanguages() {
        return ispeak_languages;
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    public SaleEventCampaign getSaleEventCampaign() {
        return saleEventCampaign;
    }

    public int[] getLabelIds() {
        return label_ids;
    }

    public ChannelSettings getChannelSetting() {
        return channel_setting;
    }

    /**
     * Returns the same object as getChannelSetting.
     */
    public ChannelSettings getSettings() {
        return channel_setting;
    }

    /** Women looking for men earn credits by the channel's special rule. */
    public boolean hasSpecialCreditRule() {
        return isLookingForMales();
    }

    /**
     * Membership test on the blocked id array, passed to BlockChecker.
     */
    public boolean hasBlocked(int userId) {
        return BlockChecker.contains(blocked_user_ids, userId);
    }

    public int[] getExcludedIds() {
        return excluded_ids;
    }

    public boolean hasInboxAccess() {
        return inbox_access;
    }

    public boolean hasInboxAccessTo(int userId) {
        return BlockChecker.contains(inbox_access_user_ids, userId);
    }

    /**
     * Gives 0 when the map has not been created or holds no entry for the user.
     */
    public int getDownloadedStoryCount(int userId) {
        Integer count = downloaded_story_counts == null ? null : downloaded_story_counts.get(userId);
        return count == null ? 0 : count;
    }

    /**
     * Adds value to the running total; a negative value lowers it.
     */
    public void addPoints(int value) {
        points += value;
    }

    public boolean isUnlockedFansActiveDummy() {
        return true;
    }

    public boolean hasRemainingFansToUnlock() {
        return remainingFansToUnlockToday > 0;
    }

    /** Whether the channel offers unlocking who viewed me. */
    public boolean isSupportedFeature() {
        return channel_setting != null && channel_setting.isWhoViewedMeEnabled();
    }

    public boolean hasRemainingViewedMeToUnlock() {
        return remainingViewedMeToUnlockToday > 0;
    }

    /**
     * Same scan as getRandomRewardDiscount, reduced to a yes or no.
     */
    public boolean hasRandomRewardDiscount() {
        return getRandomRewardDiscount() != null;
    }

    /**
     * Ignores case, so "COIN" counts; a null payment type gives false.
     */
    public boolean isCoinUnlockPayment() {
        return UNLOCKED_FANS_TYPE_COIN.equalsIgnoreCase(unlockedFansPaymentType);
    }

    public String getAbGroup() {
        return abGroup;
    }

    public String getUnlockedFansPaymentType() {
        return unlockedFansPaymentType;
    }

    public String getUnlockedFansUntil() {
        return unlockedFansUntil;
    }

    public ArrayList<DiscountReward> getDiscounts() {
        return discounts;
    }

    public int getUnreadCharmsCount() {
        return unread_charms_count;
    }

    public void setUnreadCharmsCount(int unreadCharmsCount) {
        this.unread_charms_count = unreadCharmsCount;
    }

    public ArrayMap<Integer, Integer> getSayHiCountMap() {
        return sayHiCountMap;
    }

    public ArrayList<Integer> getMatchIds() {
        return matchIds;
    }

    public String getNextSurveyRewardableTimeUtc() {
        return nextSurveyRewardableTimeUtc;
    }

    public String getNextVideoRewardableTimeUtc() {
        return nextVideoRewardableTimeUtc;
    }

    public Boolean getUploadVideoBonusClaimed() {
        return upload_video_bonus_claimed;
    }

    public boolean isLoadSaleEventCampaign() {
        return loadSaleEventCampaign;
    }

    public boolean isFeedIgnoreLimitedCountries() {
        return feedIgnoreLimitedCountries;
    }

    public String getGoogleUserId() {
        return google_user_id;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    /**
     * Buckets the whole days since created_at, each bound inclusive: 3 days gives "0-3", 10 gives
     * "8-14", 30 gives "15-30" and 31 gives "30-60", so the label "30-60" starts at 31 and "60-90"
     * at 61.
     */
    public String getAccountAgeBucket() {
        int daysSinceLastOnline = DateUtils2.daysSince(created_at);
        if (daysSinceLastOnline <= 3) {
            return "0-3";
        }

        if (daysSinceLastOnline <= 7) {
            return "4-7";
        }

        if (daysSinceLastOnline <= 14) {
            return "8-14";
        }

        if (daysSinceLastOnline <= 30) {
            return "15-30";
        }

        if (daysSinceLastOnline <= 60) {
            return "30-60";
        }

        if (daysSinceLastOnline <= 90) {
            return "60-90";
        }

        return ">90";
    }

    /**
     * Expects channel_setting to be set; isChannelOpenToAll calls it only after its own null
     * check.
     */
    public boolean isPowerAccountOnly() {
        return channel_setting.getDirectChatType() != null && channel_setting.getDirectChatType().equalsIgnoreCase("power_account_only");
    }

    public int[] getRemindedUserIds() {
        return remined_user_ids;
    }

    public AccountInfo getAccountInfo() {
        return account_info;
    }

    public void setInviteLink(String inviteLink) {
        this.invite_link = inviteLink;
    }

    public int[] getBlockedUserIds() {
        return blocked_user_ids;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setGoogleUserId(String googleUserId) {
        this.google_user_id = googleUserId;
    }

    public void setAboutYou(String aboutYou) {
        this.about_you = aboutYou;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.user_setting = userSetting;
    }

    public void setGlobally(Boolean globally) {
        this.looking_globally = globally;
    }

    public void setLookingFor(String lookingFor) {
        this.looking_for = lookingFor;
    }

    public void setLookingForCountries(ArrayList<String> lookingForCountries) {
        this.looking_for_countries = lookingForCountries;
    }

    public void setLookingForDistance(Integer lookingForDistance) {
        this.looking_for_distance = lookingForDistance;
    }

    public void setLookingForMaxAge(Integer lookingForMaxAge) {
        this.looking_for_max_age = lookingForMaxAge;
    }

    public void setLookingForMinAge(Integer lookingForMinAge) {
        this.looking_for_min_age = lookingForMinAge;
    }

    public void setInviteFriendBonusClaimed(Boolean inviteFriendBonusClaimed) {
        this.invite_friend_bonus_claimed = inviteFriendBonusClaimed;
    }

    public void setUploadVideoBonusClaimed(Boolean uploadVideoBonusClaimed) {
        this.upload_video_bonus_claimed = uploadVideoBonusClaimed;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setMainDeviceId(String mainDeviceId) {
        this.main_device_id = mainDeviceId;
    }

    public void setBranchioUrl(String branchioUrl) {
        this.branchio_url = branchioUrl;
    }

    public void setAbTest(ABTest abTest) {
        this.ab_test = abTest;
    }

    public void setPhotos(ArrayList<UserPhoto> photos) {
        this.photos = photos;
    }

    public void setVideos(ArrayList<UserVideo> videos) {
        this.videos = videos;
    }

    public void setBlockedUserIds(int[] blockedUserIds) {
        this.blocked_user_ids = blockedUserIds;
    }

    public void setRemindedUserIds(int[] remindedUserIds) {
        this.remined_user_ids = remindedUserIds;
    }

    public void setMainAuthToken(String mainAuthToken) {
        this.main_auth_token = mainAuthToken;
    }

    public void setReligion(String religionName) {
        this.religion = religionName;
    }

    public void setReligionSeriousness(String religionSeriousness) {
        this.religion_seriousness = religionSeriousness;
    }

    public void setDefaultRichPackage(CreditProduct defaultRichPackage) {
        this.default_rich_package = defaultRichPackage;
    }

    public void setWarningInfo(WarningInfo warningInfo) {
        this.warningInfo = warningInfo;
    }

    public void setPowerAccountActiveUntil(String powerAccountActiveUntil) {
        this.power_account_active_until = powerAccountActiveUntil;
    }

    public void setLifetimePowerAccount(boolean lifetimePowerAccount) {
        this.lifetimePowerAccount = lifetimePowerAccount;
    }

    public void setNextPowerAccountRenewableTimeUtc(String nextPowerAccountRenewableTimeUtc) {
        this.next_power_account_renewable_time_utc = nextPowerAccountRenewableTimeUtc;
    }

    public void setTestModeEnabled(boolean testModeEnabled) {
        this.testModeEnabled = testModeEnabled;
    }

    public void setYearOfBirth(int yearOfBirth) {
        this.year_of_birth = yearOfBirth;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCanLogout(boolean canLogout) {
        this.can_logout = canLogout;
    }

    public void setInboxUserId(int inboxUserId) {
        this.inbox_user_id = inboxUserId;
    }

    public void setPhotoSetting(PhotoSetting photoSetting) {
        this.photoSetting = photoSetting;
    }

    /**
     * Stores 0 in place of a negative amount: setCredits(-5) leaves credits at 0.
     */
    public void setCredits(int credits) {
        if (credits < 0) {
            this.credits = 0;
            return;
        }
        this.credits = credits;
    }

    public void setCreatedAt(String createdAt) {
        this.created_at = createdAt;
    }

    public void setUserStatus(String userStatus) {
        this.user_status = userStatus;
    }

    public void setFeedSearchHidden(boolean feedSearchHidden) {
        this.feed_search_hidden = feedSearchHidden;
    }

    /**
     * The annotation is a hint for tools and lint; the setter itself stores whatever it is given.
     */
    public void setVerificationResult(@NonNull VerificationResult verificationResult) {
        this.verificationResult = verificationResult;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setSayHiCountMap(ArrayMap<Integer, Integer> sayHiCountMap) {
        this.sayHiCountMap = sayHiCountMap;
    }

    public void setNextSurveyRewardableTimeUtc(String nextSurveyRewardableTimeUtc) {
        this.nextSurveyRewardableTimeUtc = nextSurveyRewardableTimeUtc;
    }

    public void setNextVideoRewardableTimeUtc(String nextVideoRewardableTimeUtc) {
        this.nextVideoRewardableTimeUtc = nextVideoRewardableTimeUtc;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setLoadMyFansCount(boolean loadMyFansCount) {
        this.loadMyFansCount = loadMyFansCount;
    }

    public void setLoadWhoViewedMeCount(boolean loadWhoViewedMeCount) {
        this.loadWhoViewedMeCount = loadWhoViewedMeCount;
    }

    public void setLoadSaleEventCampaign(boolean loadSaleEventCampaign) {
        this.loadSaleEventCampaign = loadSaleEventCampaign;
    }

    public void setSupportOnOffUnlockFansByCoin(boolean supportOnOffUnlockFansByCoin) {
        this.supportOnOffUnlockFansByCoin = supportOnOffUnlockFansByCoin;
    }

    public void setUnlockedFansPaymentType(String unlockedFansPaymentType) {
        this.unlockedFansPaymentType = unlockedFansPaymentType;
    }

    public void setUnlockedFansUntil(String unlockedFansUntil) {
        this.unlockedFansUntil = unlockedFansUntil;
    }

    public void setRemainingFansToUnlockToday(int remainingFansToUnlockToday) {
        this.remainingFansToUnlockToday = remainingFansToUnlockToday;
    }

    public void setRemainingViewedMeToUnlockToday(int remainingViewedMeToUnlockToday) {
        this.remainingViewedMeToUnlockToday = remainingViewedMeToUnlockToday;
    }

    public void setRemainingSayHiToSendToday(int remainingSayHiToSendToday) {
        this.remainingSayHiToSendToday = remainingSayHiToSendToday;
    }

    public void setSupportRandomSamplePhoto(boolean supportRandomSamplePhoto) {
        this.supportRandomSamplePhoto = supportRandomSamplePhoto;
    }

    public void setDailyCoinsLoginBonus(int dailyCoinsLoginBonus) {
        this.dailyCoinsLoginBonus = dailyCoinsLoginBonus;
    }

    public void setPreventUploadingMediaUntil(String preventUploadingMediaUntil) {
        this.preventUploadingMediaUntil = preventUploadingMediaUntil;
    }

    public void setSaleEventCampaign(SaleEventCampaign saleEventCampaign) {
        this.saleEventCampaign = saleEventCampaign;
    }

    public void setDiscounts(ArrayList<DiscountReward> discounts) {
        this.discounts = discounts;
    }

    public void setMatchIds(ArrayList<Integer> matchIds) {
        this.matchIds = matchIds;
    }

    public void setMyFansCount(int myFansCount) {
        this.myFansCount = myFansCount;
    }

    public void setWhoViewedMeCount(int whoViewedMeCount) {
        this.whoViewedMeCount = whoViewedMeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryPhotoId(int primaryPhotoId) {
        this.primary_photo_id = primaryPhotoId;
    }

    public void setPrimaryVideoId(int primaryVideoId) {
        this.primary_video_id = primaryVideoId;
    }

    public void setLabelIds(int[] labelIds) {
        this.label_ids = labelIds;
    }

    public void setLabels(ArrayList<Label> labels) {
        this.labels = labels;
    }

    public void setSamplePhotoUrl(String samplePhotoUrl) {
        this.samplePhotoUrl = samplePhotoUrl;
    }

    public void setFeedIgnoreLimitedCountries(boolean feedIgnoreLimitedCountries) {
        this.feedIgnoreLimitedCountries = feedIgnoreLimitedCountries;
    }

    public void setIspeakLanguages(ArrayList<String> ispeakLanguages) {
        this.ispeak_languages = ispeakLanguages;
    }

    public String getSamplePhotoUrl() {
        return samplePhotoUrl;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public void setAbGroup(String abGroup) {
        this.abGroup = abGroup;
    }

    public void setChannelSetting(ChannelSettings channelSetting) {
        this.channel_setting = channelSetting;
    }

    /**
     * True unless a random-reward discount is still usable; discounted packages are priced against
     * their base package only while one is.
     */
    public boolean hasUsedDiscount() {
        DiscountReward discount = getRandomRewardDiscount();
        return discount == null || !discount.isUsable();
    }

    /** The account's ids as the server pairs them, "first,second". */
    public static class AccountInfo implements Serializable {
        /**
         * Has no setter here; its value comes from the JSON key id_pair.
         */
        private String id_pair;

        public String getIdPair() {
            return id_pair;
        }
    }

    /** The reward video credits' expiry, set when a reward video is watched; kept on the device. */
    private transient String creditExpiry;

    /** An account that finished signing up; only such an account likes and says hi. */
    public boolean isActivated() {
        // Matches activated ignoring case; a null status gives false.
        return "activated".equalsIgnoreCase(user_status);
    }

    public String getCreditExpiry() {
        return creditExpiry;
    }

    public void setCreditExpiry(String creditExpiry) {
        this.creditExpiry = creditExpiry;
    }

    // What the realtime notifications of purchases and media reviews set.
    @SerializedName("paid_user")
    private Boolean paidUser;
    /**
     * Like paidUser, these fields have setters but no getters in this class.
     */
    @SerializedName("power_account_package")
    private String powerAccountPackage;
    @SerializedName("media_approval_status")
    private String mediaApprovalStatus;

    public void setPaidUser(Boolean paidUser) {
        this.paidUser = paidUser;
    }

    public void setPowerAccountPackage(String powerAccountPackage) {
        this.powerAccountPackage = powerAccountPackage;
    }

    public void setMediaApprovalStatus(String mediaApprovalStatus) {
        this.mediaApprovalStatus = mediaApprovalStatus;
    }

    /** A free account: no Power Account is active. */
    public boolean isNormalAccount() {
        // Mirrors isPowerAccountExpired, so a lifetime account is never normal, while a missing or
        // unparsable expiry date makes the account normal.
        return isPowerAccountExpired();
    }
}
