/*
 * Records app events in Firebase Analytics and mirrors each one to a floating tracking overlay.
 * Each public log method builds a Bundle of string, int, long or boolean parameters, sends it with
 * logEvent, then passes the same event name and Bundle to trackEvent, which forwards it to
 * TrackingManager only when both overlay flags are on. Every analytics call goes through
 * getAnalytics, which creates the Firebase instance on first use and caches it in a static field.
 * The PA purchase and check methods switch to sale-event names while an active sale campaign
 * exists. Purchase methods save the chosen package and screen in AppPreferences2, and logPaEnabled
 * clears them.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mingle.twine.BoolConstants;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.fragments.dialog.tracking.FloatingTrackingDialog;
import com.mingle.twine.models.SaleEventCampaign;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.ConnectivityUtil;

import app.session.AppPreferences2;
import app.util.FeedManager;
import app.date.DateParser;
import tracking.TrackingManager;

public class AnalyticsLogger {
    /**
     * Cached Firebase instance. It is null until the first getAnalytics call and is reused after
     * that.
     */
    private static FirebaseAnalytics analytics;
    /**
     * Public and mutable, read only by trackEvent. Turning it off stops only the overlay
     * mirroring. Firebase events are still sent.
     */
    public static boolean isLoggingEnabled = true;

    /**
     * Does nothing when BoolConstants.TRUE_VALUE is false. Otherwise it updates the user
     * properties first and then sends the login event, so properties are changed before the event
     * goes out.
     */
    public static void logLogin(Context applicationContext, User user) {
        if(!BoolConstants.TRUE_VALUE) return;
        setUserProperties(applicationContext, user);
        logLoginEvent(user.getMyFansCount());
    }

    /**
     * Copies profile fields, the stored country and the notification permission state into
     * Firebase user properties. Values are sent as they come, with no null checks except on the
     * country.
     */
    private static void setUserProperties(Context context, User user) {
        getAnalytics().setUserProperty("user_id", String.valueOf(user.getId()));
        getAnalytics().setUserProperty("paid_amount", user.getPaidAmount());
        // The gender match ignores case. Any value other than male, including null, is reported as
        // F.
        getAnalytics().setUserProperty("profile_gender", "male".equalsIgnoreCase(user.getGender()) ? "M" : "F");
        // Age is the difference in whole years only, and the birth month and day are not
        // considered. For example, a current year of Y and a birth year of Y minus 30 gives 30.
        getAnalytics().setUserProperty("profile_age", String.valueOf(DateParser.getCurrentYear() - user.getYearOfBirth()));
        String countryCode = AppPreferences2.getInstance().getCountryCode(context);
        // The country code saved in preferences wins. TextUtils.isEmpty treats both null and an
        // empty string as missing, so either falls back to the user's own country code.
        String profileCountry = TextUtils.isEmpty(countryCode) ? user.getCountryCode() : countryCode;
        getAnalytics().setUserProperty("profile_country", profileCountry);
        getAnalytics().setUserProperty("ab_group", user.getAbGroup());
        getAnalytics().setUserProperty("days_on_app", user.getAccountAgeBucket());
        // Reads whether the system currently allows this app's notifications, so the property
        // reflects device settings at login time.
        boolean enablePush = NotificationManagerCompat.from(context).areNotificationsEnabled();
        getAnalytics().setUserProperty("push_enabled", enablePush ? "T" : "F");
    }

    public static void logAddCoin(String packageId) {
        Bundle bundle = new Bundle();
        bundle.putString("package_name", packageId);
        getAnalytics().logEvent("add_coin", bundle);
        trackEvent("add_coin", bundle);
    }

    public static void logBadPopup(String content) {
        // Any connectivity state other than mobile is labelled wifi.
        String network = ConnectivityUtil.getInstance().isMobileConnected() ? "mobile" :  "wifi";
        Bundle bundle = new Bundle();
        bundle.putString("network", network);
        bundle.putString("err_msg", content);
        getAnalytics().logEvent("bad_popup", bundle);
        trackEvent("bad_popup", bundle);
    }

    public static void logBuyCoinPackage(String packageName, String fromScreen) {
        Bundle params = new Bundle();
        params.putString("package_name", packageName);
        // A null screen is sent as an empty string so the parameter is always present. Most
        // methods below follow the same pattern.
        params.putString("from_screen", fromScreen == null ? "" : fromScreen);
        getAnalytics().logEvent("buy_coin_package", params);
        trackEvent("buy_coin_package", params);
    }

    /**
     * While an active sale campaign exists, the purchase is recorded as bought_sale_event_item
     * with the campaign id, and buy_PA_package is not sent. In both branches the package and
     * screen are saved afterward.
     */
    public static void logBuyPaPackage(String packageName, String fromScreen) {
        SaleEventCampaign saleEvent = FeedManager.getInstance().getSaleEventCampaign();
        if(saleEvent != null && saleEvent.isActive()) {
            logBoughtSaleEventItem(saleEvent.getId(), fromScreen, packageName);
        } else {
            Bundle params = new Bundle();
            params.putString("package_name", packageName);
            params.putString("from_screen", fromScreen != null ? fromScreen : "");
            getAnalytics().logEvent("buy_PA_package", params);
            trackEvent("buy_PA_package", params);
        }

        Context context = TwineApplication.getInstance().getApplicationContext();
        // Saves the raw fromScreen, which may be null, unlike the empty-string value placed in the
        // Bundle. logPaEnabled later resets both values to empty strings.
        AppPreferences2.getInstance().setPaEnableProductId(context, packageName);
        AppPreferences2.getInstance().setPaEnableFromScreen(context, fromScreen);
    }

    private static void logBoughtSaleEventItem(int eventId, String fromScreen, String packageName) {
        Bundle params = new Bundle();
        // The campaign id is stored as an int parameter, unlike the string ids used in like and
        // say_hi.
        params.putInt("event_id", eventId);
        params.putString("package_name", packageName);
        params.putString("from_screen", fromScreen == null ? "" : fromScreen);
        getAnalytics().logEvent("bought_sale_event_item", params);
        trackEvent("bought_sale_event_item", params);
    }

    public static void logCheckCoinPackage(String packageName, String fromScreen) {
        Bundle params = new Bundle();
        params.putString("package_name", packageName);
        params.putString("from_screen", fromScreen == null ? "" : fromScreen);
        getAnalytics().logEvent("check_coin_package", params);
        trackEvent("check_coin_package", params);
    }

    /**
     * Mirrors logBuyPaPackage without saving preferences: an active campaign turns the event into
     * check_sale_event_item.
     */
    public static void logCheckPaPackage(String packageName, String fromScreen) {
        SaleEventCampaign saleEvent = FeedManager.getInstance().getSaleEventCampaign();
        if(saleEvent != null && saleEvent.isActive()) {
            logCheckSaleEventItem(saleEvent.getId(), fromScreen, packageName);
        } else {
            Bundle params = new Bundle();
            params.putString("package_name", packageName);
            params.putString("from_screen", fromScreen == null ? "" : fromScreen);
            getAnalytics().logEvent("check_PA_package", params);
            trackEvent("check_PA_package", params);
        }

    }

    /**
     * List-level version of the campaign switch. An active campaign sends check_sale_event_list
     * with its id instead of check_PA_list.
     */
    public static void logCheckPaList(String fromScreen) {
        SaleEventCampaign saleEvent = FeedManager.getInstance().getSaleEventCampaign();
        if(saleEvent != null && saleEvent.isActive()) {
            logCheckSaleEventList(saleEvent.getId(), fromScreen);
        } else {
            Bundle params = new Bundle();
            params.putString("from_screen", fromScreen == null ? "" : fromScreen);
            getAnalytics().logEvent("check_PA_list", params);
            trackEvent("check_PA_list", params);
        }
    }

    private static void logCheckSaleEventItem(int eventId, String fromScreen, String packageName) {
        Bundle params = new Bundle();
        params.putInt("event_id", eventId);
        params.putString("package_name", packageName);
        params.putString("from_screen", fromScreen == null ? "" : fromScreen);
        getAnalytics().logEvent("check_sale_event_item", params);
        trackEvent("check_sale_event_item", params);
    }

    private static void logCheckSaleEventList(int eventId, String fromScreen) {
        Bundle params = new Bundle();
        params.putInt("event_id", eventId);
        params.putString("from_screen", fromScreen == null ? "" : fromScreen);
        getAnalytics().logEvent("check_sale_event_list", params);
        trackEvent("check_sale_event_list", params);
    }

    public static void logCheckCoinPackageList(String fromScreen) {
        Bundle params = new Bundle();
        params.putString("from_screen", fromScreen == null ? "" : fromScreen);
        getAnalytics().logEvent("check_coin_package_list", params);
        trackEvent("check_coin_package_list", params);
    }

    public static void logCustomersSatisfaction(String answer) {
        Bundle params = new Bundle();
        params.putString("answer", answer);
        getAnalytics().logEvent("customers_satisfaction", params);
        trackEvent("customers_satisfaction", params);
    }

    /**
     * The shown flag is sent as a boolean parameter under the name show_again.
     */
    public static void logDailySetOfLikeReaction(String reaction, boolean shown) {
        Bundle params = new Bundle();
        params.putString("react", reaction);
        params.putBoolean("show_again", shown);
        getAnalytics().logEvent("daily_set_of_like_reaction", params);
        trackEvent("daily_set_of_like_reaction", params);
    }

    public static void logDeleteAccSatisfaction(String answer) {
        Bundle params = new Bundle();
        params.putString("answer", answer);
        getAnalytics().logEvent("delete_acc_satisfaction", params);
        trackEvent("delete_acc_satisfaction", params);
    }

    public static void logDirectMsgSent(String type) {
        Bundle params = new Bundle();
        params.putString("type", type);
        getAnalytics().logEvent("direct_msg_sent", params);
        trackEvent("direct_msg_sent", params);
    }

    /**
     * Sends an event with an empty Bundle, so it carries only its name.
     */
    public static void logReminderSent() {
        Bundle params = new Bundle();
        getAnalytics().logEvent("reminder_sent", params);
        trackEvent("reminder_sent", params);
    }

    public static void logViewNewFace() {
        Bundle params = new Bundle();
        getAnalytics().logEvent("view_new_face", params);
        trackEvent("view_new_face", params);
    }

    /**
     * The message id stays a long in the Bundle and is not turned into a string.
     */
    public static void logIceBreakerSent(long messageId) {
        Bundle params = new Bundle();
        params.putLong("msg_id", messageId);
        getAnalytics().logEvent("ice_breaker_sent", params);
        trackEvent("ice_breaker_sent", params);
    }

    public static void logInfoCollectorResponse(String type) {
        Bundle params = new Bundle();
        params.putString("type", type);
        getAnalytics().logEvent("info_collector_response", params);
        trackEvent("info_collector_response", params);
    }

    /**
     * Lazily builds the instance from the application context, so callers never pass a Context.
     * Every Firebase call in this class goes through here.
     */
    private static FirebaseAnalytics getAnalytics() {
        // The null check with no locking means the first call from any thread triggers creation.
        if(analytics == null) {
            Context context = TwineApplication.getInstance().getApplicationContext();
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }

    /**
     * Unlike the package methods, fromScreen is not replaced when null. The target profile id is
     * sent as a string under to_id.
     */
    public static void logLike(int toProfileId, String fromScreen) {
        Bundle params = new Bundle();
        params.putString("at_screen", fromScreen);
        params.putString("to_id", String.valueOf(toProfileId));
        getAnalytics().logEvent("like", params);
        trackEvent("like", params);
    }

    public static void logLoadData(String value) {
        Bundle params = new Bundle();
        params.putString("at_screen", value);
        getAnalytics().logEvent("load_data", params);
        trackEvent("load_data", params);
    }

    /**
     * The count comes from the user's getMyFansCount when called from logLogin, and it is stored
     * as an int under uncheck_fans.
     */
    public static void logLoginEvent(int uncheckedFans) {
        Bundle params = new Bundle();
        params.putInt("uncheck_fans", uncheckedFans);
        getAnalytics().logEvent("login", params);
        trackEvent("login", params);
    }

    public static void logMatchesMade(String reaction, int byProfileId) {
        Bundle bundle = new Bundle();
        bundle.putString("reaction", reaction);
        // The profile id is turned into a string before it is stored, matching the to_id handling
        // in logLike.
        bundle.putString("with_id", String.valueOf(byProfileId));
        getAnalytics().logEvent("matches_made", bundle);
        trackEvent("matches_made", bundle);
    }

    /**
     * Collects the device model and network type along with the carrier.
     */
    public static void logLoadMediaFailed(String carrier, GlideException glideException) {
        String network = ConnectivityUtil.getInstance().isMobileConnected() ? "mobile" : "wifi";
        String device = Build.MODEL;
        Bundle bundle = new Bundle();
        bundle.putString("carrier", carrier);
        bundle.putString("device", device);
        bundle.putString("network", network);
        // The log parameter is added only when an exception is given, so events from a null
        // exception have no log key.
        if(glideException != null) bundle.putString("log", glideException.getMessage());
        getAnalytics().logEvent("load_media_failed", bundle);
        trackEvent("load_media_failed", bundle);
    }

    public static void logOutOfCoins(String option, String outOfCoinCause) {
        Bundle bundle = new Bundle();
        bundle.putString("react", option);
        bundle.putString("cause", outOfCoinCause == null ? "" : outOfCoinCause);
        getAnalytics().logEvent("out_of_coins", bundle);
        trackEvent("out_of_coins", bundle);
    }

    /**
     * Sends PA_enabled and then clears the package and screen that logBuyPaPackage saved, by
     * writing empty strings.
     */
    public static void logPaEnabled(String packageId, String fromScreen) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", packageId);
        bundle.putString("from_screen", fromScreen == null ? "" : fromScreen);
        getAnalytics().logEvent("PA_enabled", bundle);
        trackEvent("PA_enabled", bundle);

        Context context = TwineApplication.getInstance().getApplicationContext();
        AppPreferences2.getInstance().setPaEnableProductId(context, "");
        AppPreferences2.getInstance().setPaEnableFromScreen(context, "");
    }

    /**
     * The three registration methods share logEventWithMethod and differ only in event name.
     */
    public static void logRegistrationStep1(String region) {
        logEventWithMethod("registration_step1", region);
    }

    public static void logRegistrationStep2(String region) {
        logEventWithMethod("registration_step2", region);
    }

    public static void logRegistrationSuccess(String region) {
        logEventWithMethod("registration_success", region);
    }

    /**
     * The region or other value is sent under the key method, which is the only parameter these
     * events carry.
     */
    private static void logEventWithMethod(String eventName, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("method", value);
        getAnalytics().logEvent(eventName, bundle);
        trackEvent(eventName, bundle);
    }

    /**
     * Reports the device model and network type with the same mobile-or-wifi rule used in
     * logBadPopup.
     */
    public static void logResetApp() {
        String device = Build.MODEL;
        String network = ConnectivityUtil.getInstance().isMobileConnected() ? "mobile" : "wifi";
        Bundle bundle = new Bundle();
        bundle.putString("device", device);
        bundle.putString("network", network);
        getAnalytics().logEvent("reset_app", bundle);
        trackEvent("reset_app", bundle);
    }

    /**
     * Same parameter layout as logLike, sent under the event name say_hi.
     */
    public static void logSayHi(int toProfileId, String fromScreen) {
        Bundle params = new Bundle();
        params.putString("at_screen", fromScreen);
        params.putString("to_id", String.valueOf(toProfileId));
        getAnalytics().logEvent("say_hi", params);
        trackEvent("say_hi", params);
    }

    public static void logUnlockFans(String type) {
        Bundle params = new Bundle();
        params.putString("unlock_option", type);
        getAnalytics().logEvent("unlock_fans", params);
        trackEvent("unlock_fans", params);
    }

    /**
     * Both filter values are passed through as strings without null replacement.
     */
    public static void logUpdateFilter(String meetDistance, String meetAgeRange) {
        Bundle params = new Bundle();
        params.putString("distance", meetDistance);
        params.putString("age_range", meetAgeRange);
        getAnalytics().logEvent("update_filter", params);
        trackEvent("update_filter", params);
    }

    public static void logVerifiedChatToggled(boolean isOn) {
        Bundle params = new Bundle();
        // Turns the boolean into the strings on or off for the option parameter.
        params.putString("option", isOn ? "on" : "off");
        getAnalytics().logEvent("verified_chat_toggled", params);
        trackEvent("verified_chat_toggled", params);
    }

    public static void logVerifyByPhotoFailed() {
        Bundle bundle = new Bundle();
        getAnalytics().logEvent("verify_by_photo_failed", bundle);
        trackEvent("verify_by_photo_failed", bundle);
    }

    public static void logVerifyByPhotoOpen(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        getAnalytics().logEvent("verify_by_photo_open", bundle);
        trackEvent("verify_by_photo_open", bundle);
    }

    public static void logVerifyByPhotoSuccess() {
        Bundle bundle = new Bundle();
        getAnalytics().logEvent("verify_by_photo_success", bundle);
        trackEvent("verify_by_photo_success", bundle);
    }

    public static void logVerifyByPhotoUploaded(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        getAnalytics().logEvent("verify_by_photo_uploaded", bundle);
        trackEvent("verify_by_photo_uploaded", bundle);
    }

    public static void logViewProfile(String source) {
        Bundle params = new Bundle();
        params.putString("at_screen", source);
        getAnalytics().logEvent("view_profile", params);
        trackEvent("view_profile", params);
    }

    /**
     * Overwrites the same paid_amount property that setUserProperties sets at login, so whichever
     * call runs later wins.
     */
    public static void setPaidAmount(String amount) {
        getAnalytics().setUserProperty("paid_amount", amount);
    }

    /**
     * Mirrors the event to the floating tracking overlay when that overlay is enabled.
     */
    public static void trackEvent(String eventName, Bundle params) {
        // Both flags must be true. Each mirrored event adds the event to TrackingManager and calls
        // startService for the overlay again.
        if(BoolConstants.FALSE_COPY && isLoggingEnabled) {
            TrackingManager.addTrackingEvent(eventName, params);
            TwineApplication.getInstance().startService(new Intent(TwineApplication.getInstance(), FloatingTrackingDialog.class));
        }
    }

    /**
     * Matching ignores case, so FANS and fans both give fans_chat. Values with no match, including
     * null, are returned unchanged.
     */
    public static String mapToChatSource(String chatSource) {
        if("meet".equalsIgnoreCase(chatSource)) return "meet_chat";
        if("videos_profile".equalsIgnoreCase(chatSource)) return "video_profile_chat";
        if("new_faces".equalsIgnoreCase(chatSource)) return "new_faces_profile_chat";
        if("who_online".equalsIgnoreCase(chatSource)) return "who_online_chat";
        if("who_online_profile".equalsIgnoreCase(chatSource)) return "who_online_profile_chat";
        if("fans".equalsIgnoreCase(chatSource)) return "fans_chat";
        if("fans_profile".equalsIgnoreCase(chatSource)) return "fans_profile_chat";
        if("viewed_me".equalsIgnoreCase(chatSource)) return "viewed_me_chat";
        if("viewed_me_profile".equalsIgnoreCase(chatSource)) return "viewed_me_profile_chat";
        if("people_i_liked".equalsIgnoreCase(chatSource)) return  "people_i_liked_chat";
        // This entry does not follow the pattern of adding _chat: people_i_liked_profile maps to
        // i_liked_profile_chat.
        if("people_i_liked_profile".equalsIgnoreCase(chatSource)) return "i_liked_profile_chat";
        if("hi_profile".equalsIgnoreCase(chatSource)) return "hi_profile_chat";
        // blocked_users maps to a name ending in _profile_chat, not _chat.
        if("blocked_users".equalsIgnoreCase(chatSource)) return "blocked_users_profile_chat";
        return chatSource;
    }

    /**
     * The report category and its three nested reasons are each sent as their own string
     * parameter, with no null replacement.
     */
    public static void logFlag(String flagType, String layer1, String layer2, String layer3) {
        Bundle params = new Bundle();
        params.putString("category", flagType);
        params.putString("layer1_reason", layer1);
        params.putString("layer2_reason", layer2);
        params.putString("layer3_reason", layer3);
        getAnalytics().logEvent("flag", params);
        trackEvent("flag", params);
    }
}
