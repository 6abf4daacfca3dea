/*
 * Keeps the app's session, settings, ad and tutorial state as typed key-value entries, using the
 * put/get helpers inherited from PrefsBase over the private file that getAppPrefs names. One
 * shared instance comes from getInstance, and the class has no other fields, so every getter and
 * setter takes a Context and reads or writes storage directly. Most getters return a fixed default
 * when a key is absent, which makes "never stored" and "stored the default" look alike. The auth
 * token and device id fall back to a second file that the Flutter shared_preferences plugin
 * writes, and clearAllAsync wipes both files off the caller's thread. Lists are stored as Gson
 * JSON text and doubles as raw long bits, because the preference store has no list or double type.
 */
package app.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.twine.models.TransactionLog;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Completable;

import app.util2.PrefsBase;

import java.util.ArrayList;
import java.util.Locale;

import schedulers.IoScheduler;
import scope.LifecycleScopes;

public class AppPreferences2 extends PrefsBase {

    /**
     * The shared object; it stays null until the first getInstance call creates it.
     */
    private static AppPreferences2 instance;

    /**
     * Created on the first call, and the same object is returned on every later call.
     */
    public static AppPreferences2 getInstance() {
        if (instance == null) {
            instance = new AppPreferences2();
        }
        return instance;
    }

    /**
     * Replaces the base class's choice of file with one of fixed name. Renaming it would make
     * every getter read defaults, because earlier values stay behind in the old file.
     */
    @Override
    protected SharedPreferences getAppPrefs(Context context) {
        return context.getSharedPreferences("com.innovate.RussianSocial", Context.MODE_PRIVATE);
    }

    /**
     * The Flutter shared_preferences plugin stores its entries in this file and puts "flutter."
     * before each key, which is why the fallback getters below add that prefix.
     */
    protected SharedPreferences getFlutterPrefs(Context context) {
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Each constant's string value is the key stored on disk. Changing a value, even while keeping
     * the constant name, makes existing installs read defaults because the old entry is no longer
     * found.
     */
    private static final String KEY_ACCEPT_GDPR = "KEY_ACCEPT_GDPR";
    private static final String KEY_MIN_AGE = "KEY_MIN_AGE";
    private static final String KEY_MAX_AGE = "KEY_MAX_AGE";
    private static final String KEY_LOCATION_NAME = "KEY_LOCATION_NAME";
    private static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String KEY_NUM_OF_PAGE_TO_SHOW_INTERSTITIAL_ADS = "KEY_NUM_OF_PAGE_TO_SHOW_INTERSTITIAL_ADS";
    private static final String KEY_ENABLE_ADS = "KEY_ENABLE_ADS";
    private static final String KEY_GOOGLE_ADS_ID = "KEY_GOOGLE_ADS_ID";
    private static final String KEY_IS_ADS_TRACKING_ENABLES = "KEY_IS_ADS_TRACKING_ENABLES";
    private static final String KEY_UPDATED_LOCATION_TIME = "KEY_UPDATED_LOCATION_TIME";
    private static final String KEY_NEED_TO_SHOW_INBOX_SWIPE_MENU_TUTORIAL = "KEY_NEED_TO_SHOW_INBOX_SWIPE_MENU_TUTORIAL";
    private static final String KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME = "KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME";
    private static final String KEY_LANGUAGE_CODE = "KEY_LANGUAGE_CODE";
    private static final String KEY_VERIFICATION_STATUS = "KEY_VERIFICATION_STATUS";
    private static final String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
    private static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";
    private static final String KEY_DISPLAY_MULTI_SAY_HI_DIALOG = "KEY_DISPLAY_MULTI_SAY_HI_DIALOG";
    private static final String KEY_BRANCH_IO_INVITEE_ID = "KEY_BRANCH_IO_INVITEE_ID";
    private static final String KEY_NEED_TO_SHOW_AUTO_DELETE_TUTORIAL = "KEY_NEED_TO_SHOW_AUTO_DELETE_TUTORIAL";
    private static final String KEY_NEED_TO_SHOW_MEET_TUTORIAL = "KEY_NEED_TO_SHOW_MEET_TUTORIAL";
    private static final String KEY_SAY_HI_REWARD_DIALOG_OPENED = "KEY_SAY_HI_REWARD_DIALOG_OPENED";
    private static final String KEY_IS_TIER2 = "KEY_IS_TIER2";
    private static final String KEY_COUNTRY_CODE_FOR_PURCHASE = "KEY_COUNTRY_CODE_FOR_PURCHASE";
    private static final String KEY_NEED_TO_SHOW_WHO_ONLINE_TUTORIAL = "KEY_NEED_TO_SHOW_WHO_ONLINE_TUTORIAL";
    private static final String KEY_SAY_HI_CONFIRM_COUNT = "KEY_SAY_HI_CONFIRM_COUNT";
    private static final String KEY_TIME_SHOWED_INTERSTITIAL_ADS = "KEY_TIME_SHOWED_INTERSTITIAL_ADS";
    private static final String KEY_IN_APP_UPDATE_CONFIG = "KEY_IN_APP_UPDATE_CONFIG";
    private static final String KEY_PA_ENABLE_FROM_SCREEN = "KEY_PA_ENABLE_FROM_SCREEN";
    private static final String KEY_PA_ENABLE_PRODUCT_ID = "KEY_PA_ENABLE_PRODUCT_ID";
    /**
     * These keys are public so other classes can address the same entries, and the same rule
     * applies to them: their text is the stored name.
     */
    public static final String KEY_GG_PLAY_CURRENCY = "KEY_GG_PLAY_CURRENCY";
    public static final String KEY_CURRENCY_COUNTRY_CODE = "KEY_CURRENCY_COUNTRY_CODE";
    public static final String KEY_IS_NORMAL_ACCOUNT_AT_LAST_LOGIN = "KEY_IS_NORMAL_ACCOUNT_AT_LAST_LOGIN";
    public static final String KEY_REQUIRE_EMAIL_COUNT = "KEY_REQUIRE_EMAIL_COUNT";
    public static final String KEY_REQUIRE_EMAIL_TIME = "KEY_REQUIRE_EMAIL_TIME";
    public static final String KEY_REQUIRE_OCCUPATION_COUNT = "KEY_REQUIRE_OCCUPATION_COUNT";
    public static final String KEY_REQUIRE_OCCUPATION_TIME = "KEY_REQUIRE_OCCUPATION_TIME";
    public static final String KEY_REQUIRE_EDUCATION_COUNT = "KEY_REQUIRE_EDUCATION_COUNT";
    public static final String KEY_REQUIRE_EDUCATION_TIME = "KEY_REQUIRE_EDUCATION_TIME";
    public static final String KEY_REQUIRE_ABOUT_TIME = "KEY_REQUIRE_ABOUT_TIME";
    public static final String KEY_REQUIRE_ABOUT_COUNT = "KEY_REQUIRE_ABOUT_COUNT";
    public static final String KEY_LIMITED_COUNTRIES = "KEY_LIMITED_COUNTRIES";
    public static final String REMIND_INFO_DONT_ASK_ENABLED = "REMIND_INFO_DONT_ASK_ENABLED";
    public static final String RANDOM_REWARD_STATUS = "RANDOM_REWARD_STATUS";

    /**
     * Stored exactly as given. The getter returns "" when nothing was stored, so an empty status
     * and a missing one read the same.
     */
    public void setRandomRewardStatus(Context context, String status) {
        putString(context, RANDOM_REWARD_STATUS, status);
    }

    public String getRandomRewardStatus(Context context) {
        return getString(context, RANDOM_REWARD_STATUS, "");
    }

    public void setAcceptGdpr(Context context, boolean accepted) {
        putBoolean(context, KEY_ACCEPT_GDPR, accepted);
    }

    /**
     * Each bound is written on its own and nothing here compares the two, so callers must keep min
     * at or below max. Before the first write the getters return 18 and 99.
     */
    public void setMinAge(Context context, int age) {
        putInt(context, KEY_MIN_AGE, age);
    }

    public void setMaxAge(Context context, int age) {
        putInt(context, KEY_MAX_AGE, age);
    }

    public void setLocationName(Context context, String value) {
        putString(context, KEY_LOCATION_NAME, value);
    }

    /** The inviting user's id from an invite link, sent with the sign-up. */
    public void setInviteeId(Context context, String inviteeId) {
        // Several methods use inline key literals instead of constants. The literal text is still
        // the stored key, so it must match wherever the same entry is read.
        putString(context, "KEY_INVITEE_ID", inviteeId);
    }

    /** The signed-in account's e-mail and name, kept for the sign-in form. */
    public void setEmail(Context context, String email) {
        putString(context, "KEY_EMAIL", email);
    }

    public void setUsername(Context context, String username) {
        putString(context, "KEY_USERNAME", username);
    }

    /** The account's id pair, as the server sends it ("first,second"). */
    public void setFirstId(Context context, int id) {
        putInt(context, "KEY_FIRST_ID", id);
    }

    public void setSecondId(Context context, int id) {
        putInt(context, "KEY_SECOND_ID", id);
    }

    public void setAuthToken(Context context, String value) {
        putString(context, KEY_AUTH_TOKEN, value);
    }

    public void setDeviceId(Context context, String id) {
        putString(context, KEY_DEVICE_ID, id);
    }

    /**
     * Upper-cases with Locale.ROOT so the result does not depend on the device's locale. Under a
     * Turkish default locale, plain toUpperCase() would turn "i" into a dotted capital, so "in"
     * would not become "IN". For example, "ru" is stored as "RU". A null code skips the conversion
     * and is passed to putString unchanged.
     */
    public void setCountryCode(Context context, String countryCode) {
        if (countryCode != null) {
            countryCode = countryCode.toUpperCase(Locale.ROOT);
        }
        putString(context, KEY_COUNTRY_CODE, countryCode);
    }

    /**
     * Uses the same normalization as setCountryCode but a separate key, so the purchase country
     * can differ from the main country code. logCurrencyPurchase reads it back.
     */
    public void setCountryCodeForPurchase(Context context, String countryCode) {
        if (countryCode != null) {
            countryCode = countryCode.toUpperCase(Locale.ROOT);
        }
        putString(context, KEY_COUNTRY_CODE_FOR_PURCHASE, countryCode);
    }

    public String getCountryCodeForPurchase(Context context) {
        return getString(context, KEY_COUNTRY_CODE_FOR_PURCHASE, "");
    }

    /**
     * Only the country code is upper-cased; the currency string is stored exactly as passed. The
     * two values go through separate put calls under separate keys.
     */
    public void setGooglePlayCurrency(Context context, String currencyString, String countryCode) {
        if (countryCode != null) {
            countryCode = countryCode.toUpperCase(Locale.ROOT);
        }
        putString(context, KEY_GG_PLAY_CURRENCY, currencyString);
        putString(context, KEY_CURRENCY_COUNTRY_CODE, countryCode);
    }

    /**
     * Does nothing unless the tier-2 flag has been set to true, since isTier2 defaults to false.
     * Each of the three values reads "" if it was never stored. For example, after only
     * setGooglePlayCurrency("RUB", "ru"), the log gets currency "RUB", simCountryCode "RU" and
     * paymentCountryCode "".
     */
    public void logCurrencyPurchase(Context context) {
        if (isTier2(context)) {
            String currency = getString(context, KEY_GG_PLAY_CURRENCY, "");
            String simCountryCode = getString(context, KEY_CURRENCY_COUNTRY_CODE, "");
            String paymentCountryCode = getString(context, KEY_COUNTRY_CODE_FOR_PURCHASE, "");
            new TransactionLog(currency, simCountryCode, paymentCountryCode).reportTier2Error();
        }
    }

    /**
     * commit() writes synchronously. The lint warning about it is suppressed because clearAll runs
     * on the IO scheduler rather than on the calling thread.
     */
    @SuppressLint("ApplySharedPref")
    public void clearAllAsync(final Context context) {

        // Returns at once, and the clearing happens later on the subscribe scheduler. A read made
        // straight after this call can still see the old values, and no completion is reported to
        // the caller. AutoDispose ties the subscription to DEFAULT_SCOPE.
        Completable.fromAction(() -> clearAll(context))
                .subscribeOn(IoScheduler.subscribeScheduler())
                .observeOn(IoScheduler.observeScheduler())
                .as(AutoDispose.autoDisposable(LifecycleScopes.DEFAULT_SCOPE))
                .subscribe();
    }

    /**
     * Clears this class's own file through the base helper, then the Flutter file. Both steps are
     * needed: if only the first ran, getAuthToken and getDeviceId would fall back to the Flutter
     * copies and hand back the old session's values. The boolean that commit returns is ignored.
     */
    private void clearAll(Context context) throws Exception {
        clearPrefs(context);
        getFlutterPrefs(context).edit().clear().commit();
    }

    // Falls back to the value stored by the Flutter side
    public String getAuthToken(Context context) {
        // Checks with TextUtils.isEmpty, so an empty stored token counts as missing, just like an
        // absent one. For example, own "" and Flutter "abc" give "abc"; own "xyz" gives "xyz"
        // whatever the Flutter file holds; both absent give "".
        String token = getString(context, KEY_AUTH_TOKEN, "");
        return !TextUtils.isEmpty(token) ? token : getFlutterPrefs(context).getString("flutter." + KEY_AUTH_TOKEN, "");
    }

    // Falls back to the value stored by the Flutter side
    public String getDeviceId(Context context) {
        // Uses the same fallback as getAuthToken. setDeviceId writes only this class's file, so
        // once it has stored a non-empty id, that id wins over the Flutter value.
        String deviceId = getString(context, KEY_DEVICE_ID, "");
        return !TextUtils.isEmpty(deviceId) ? deviceId : getFlutterPrefs(context).getString("flutter." + KEY_DEVICE_ID, "");
    }

    public String getCountryCode(Context context) {
        return getString(context, KEY_COUNTRY_CODE, "");
    }

    public void setGoogleAdsId(Context context, String id) {
        putString(context, KEY_GOOGLE_ADS_ID, id);
    }

    public void setEnableAds(Context context, boolean enableAds) {
        putBoolean(context, KEY_ENABLE_ADS, enableAds);
    }

    public void setAdsTrackingEnabled(Context context, boolean adsTrackingEnabled) {
        putBoolean(context, KEY_IS_ADS_TRACKING_ENABLES, adsTrackingEnabled);
    }

    public void setUpdatedLocationTime(Context context, long updatedLocationTime) {
        putLong(context, KEY_UPDATED_LOCATION_TIME, updatedLocationTime);
    }

    public void setNeedToShowInboxSwipeMenuTutorial(Context context, boolean needToShowInboxSwipeMenuTutorial) {
        putBoolean(context, KEY_NEED_TO_SHOW_INBOX_SWIPE_MENU_TUTORIAL, needToShowInboxSwipeMenuTutorial);
    }

    public void setDisplaySayHiConfirmDialogTime(Context context, int time) {
        putInt(context, KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME, time);
    }

    public void setLanguageCode(Context context, String languageCode) {
        putString(context, KEY_LANGUAGE_CODE, languageCode);
    }

    public void setVerificationStatus(Context context, String status) {
        putString(context, KEY_VERIFICATION_STATUS, status);
    }

    public void setNotificationCount(Context context, long value) {
        putLong(context, NOTIFICATION_COUNT, value);
    }

    public boolean isAcceptGdpr(Context context) {
        return getBoolean(context, KEY_ACCEPT_GDPR, false);
    }

    /**
     * Returns 18 until setMinAge stores a value; getMaxAge likewise returns 99.
     */
    public int getMinAge(Context context) {
        return getInt(context, KEY_MIN_AGE, 18);
    }

    public int getMaxAge(Context context) {
        return getInt(context, KEY_MAX_AGE, 99);
    }

    public String getLocationName(Context context) {
        return getString(context, KEY_LOCATION_NAME, "");
    }

    public String getGoogleAdsId(Context context) {
        return getString(context, KEY_GOOGLE_ADS_ID, "");
    }

    /**
     * Returns 0 until setNumOfPageToShowInterstitialAds is called, so callers see 0 both when the
     * value was never set and when 0 was stored.
     */
    public int getNumOfPageToShowInterstitialAds(Context context) {
        return getInt(context, KEY_NUM_OF_PAGE_TO_SHOW_INTERSTITIAL_ADS, 0);
    }

    public void setNumOfPageToShowInterstitialAds(Context context, int value) {
        putInt(context, KEY_NUM_OF_PAGE_TO_SHOW_INTERSTITIAL_ADS, value);
    }

    public boolean isEnableAds(Context context) {
        return getBoolean(context, KEY_ENABLE_ADS, false);
    }

    public boolean isAdsTrackingEnabled(Context context) {
        return getBoolean(context, KEY_IS_ADS_TRACKING_ENABLES, false);
    }

    public long getUpdatedLocationTime(Context context) {
        return getLong(context, KEY_UPDATED_LOCATION_TIME, 0);
    }

    /**
     * The tutorial flags default to true, so each tutorial counts as due until its setter stores
     * false. The same holds for the meet, auto-delete and who-online flags.
     */
    public boolean isNeedToShowInboxSwipeMenuTutorial(Context context) {
        return getBoolean(context, KEY_NEED_TO_SHOW_INBOX_SWIPE_MENU_TUTORIAL, true);
    }

    public int getDisplaySayHiConfirmDialogTime(Context context) {
        return getInt(context, KEY_DISPLAY_SAY_HI_CONFIRM_DIALOG_TIME, 0);
    }

    public String getLanguageCode(Context context) {
        return getString(context, KEY_LANGUAGE_CODE, "");
    }

    public String getVerificationStatus(Context context) {
        return getString(context, KEY_VERIFICATION_STATUS, "");
    }

    public long getNotificationCount(Context context) {
        return getLong(context, NOTIFICATION_COUNT, 0);
    }

    public void setDisplayMultiSayHiDialog(Context context, boolean displayMultiSayHiDialog) {
        putBoolean(context, KEY_DISPLAY_MULTI_SAY_HI_DIALOG, displayMultiSayHiDialog);
    }

    public boolean isDisplayMultiSayHiDialog(Context context) {
        return getBoolean(context, KEY_DISPLAY_MULTI_SAY_HI_DIALOG, true);
    }

    public void setBranchIoInviteeId(Context context, String inviteeId) {
        putString(context, KEY_BRANCH_IO_INVITEE_ID, inviteeId);
    }

    /**
     * Unlike most string getters here, this one defaults to null rather than "", so callers must
     * check for null, not for an empty string.
     */
    public String getBranchIoInviteeId(Context context) {
        return getString(context, KEY_BRANCH_IO_INVITEE_ID, null);
    }

    public boolean isNeedToShowAutoDeleteTutorial(Context context) {
        return getBoolean(context, KEY_NEED_TO_SHOW_AUTO_DELETE_TUTORIAL, true);
    }

    public void setNeedToShowAutoDeleteTutorial(Context context, boolean value) {
        putBoolean(context, KEY_NEED_TO_SHOW_AUTO_DELETE_TUTORIAL, value);
    }

    public boolean isNeedToShowMeetTutorial(Context context) {
        return getBoolean(context, KEY_NEED_TO_SHOW_MEET_TUTORIAL, true);
    }

    public void setNeedToShowMeetTutorial(Context context, boolean value) {
        putBoolean(context, KEY_NEED_TO_SHOW_MEET_TUTORIAL, value);
    }

    public void setSayHiRewardDialogOpened(Context context, boolean opened) {
        putBoolean(context, KEY_SAY_HI_REWARD_DIALOG_OPENED, opened);
    }

    /**
     * Defaults to true, so before any write the reward dialog reads as already opened.
     */
    public boolean isSayHiRewardDialogOpened(Context context) {
        return getBoolean(context, KEY_SAY_HI_REWARD_DIALOG_OPENED, true);
    }

    public void setTier2(Context context, boolean isTier2) {
        putBoolean(context, KEY_IS_TIER2, isTier2);
    }

    public boolean isTier2(Context context) {
        return getBoolean(context, KEY_IS_TIER2, false);
    }

    public void setNeedToShowWhoOnlineTutorial(Context context, boolean needToShowWhoOnlineTutorial) {
        putBoolean(context, KEY_NEED_TO_SHOW_WHO_ONLINE_TUTORIAL, needToShowWhoOnlineTutorial);
    }

    public boolean isNeedToShowWhoOnlineTutorial(Context context) {
        return getBoolean(context, KEY_NEED_TO_SHOW_WHO_ONLINE_TUTORIAL, true);
    }

    /**
     * Tests whether the key is present instead of reading its value. getTimeShowedInterstitialAds
     * returns 0 both when the key was never set and when 0 was stored; this method tells those two
     * cases apart.
     */
    public boolean hasShowedInterstitialAds(Context context) {
        return contains(context, KEY_TIME_SHOWED_INTERSTITIAL_ADS);
    }

    public void setTimeShowedInterstitialAds(Context context, long timeShowedInterstitialAds) {
        putLong(context, KEY_TIME_SHOWED_INTERSTITIAL_ADS, timeShowedInterstitialAds);
    }

    public long getTimeShowedInterstitialAds(Context context) {
        return getLong(context, KEY_TIME_SHOWED_INTERSTITIAL_ADS, 0);
    }

    public void setInAppUpdateConfig(Context context, String value) {
        putString(context, KEY_IN_APP_UPDATE_CONFIG, value);
    }

    public String getInAppUpdateConfig(Context context) {
        return getString(context, KEY_IN_APP_UPDATE_CONFIG, "");
    }

    public void setPaEnableFromScreen(Context context, String paEnableFromScreen) {
        putString(context, KEY_PA_ENABLE_FROM_SCREEN, paEnableFromScreen);
    }

    public void setPaEnableProductId(Context context, String paEnableProductId) {
        putString(context, KEY_PA_ENABLE_PRODUCT_ID, paEnableProductId);
    }

    public String getPaEnableFromScreen(Context context) {
        return getString(context, KEY_PA_ENABLE_FROM_SCREEN, "");
    }

    public String getPaEnableProductId(Context context) {
        return getString(context, KEY_PA_ENABLE_PRODUCT_ID, "");
    }

    public void setNormalAccountAtLastLogin(Context context, boolean isNormal) {
        putBoolean(context, KEY_IS_NORMAL_ACCOUNT_AT_LAST_LOGIN, isNormal);
    }

    /**
     * Defaults to true, so before the first login writes it the last account counts as normal.
     */
    public boolean isNormalAccountAtLastLogin(Context context) {
        return getBoolean(context, KEY_IS_NORMAL_ACCOUNT_AT_LAST_LOGIN, true);
    }

    /**
     * Each prompt keeps a count and a time as two separate entries, written by separate calls, and
     * both read 0 before their first write. The email, occupation, education and about pairs all
     * follow this pattern.
     */
    public void setRequireEmailCount(Context context, int value) {
        putInt(context, KEY_REQUIRE_EMAIL_COUNT, value);
    }

    public void setRequireEmailTime(Context context, long value) {
        putLong(context, KEY_REQUIRE_EMAIL_TIME, value);
    }

    public int getRequireEmailCount(Context context) {
        return getInt(context, KEY_REQUIRE_EMAIL_COUNT, 0);
    }

    public long getRequireEmailTime(Context context) {
        return getLong(context, KEY_REQUIRE_EMAIL_TIME, 0);
    }

    public void setRequireOccupationCount(Context context, int value) {
        putInt(context, KEY_REQUIRE_OCCUPATION_COUNT, value);
    }

    public void setRequireOccupationTime(Context context, long value) {
        putLong(context, KEY_REQUIRE_OCCUPATION_TIME, value);
    }

    public int getRequireOccupationCount(Context context) {
        return getInt(context, KEY_REQUIRE_OCCUPATION_COUNT, 0);
    }

    public long getRequireOccupationTime(Context context) {
        return getLong(context, KEY_REQUIRE_OCCUPATION_TIME, 0);
    }

    public void setRequireEducationCount(Context context, int value) {
        putInt(context, KEY_REQUIRE_EDUCATION_COUNT, value);
    }

    public void setRequireEducationTime(Context context, long value) {
        putLong(context, KEY_REQUIRE_EDUCATION_TIME, value);
    }

    public int getRequireEducationCount(Context context) {
        return getInt(context, KEY_REQUIRE_EDUCATION_COUNT, 0);
    }

    public long getRequireEducationTime(Context context) {
        return getLong(context, KEY_REQUIRE_EDUCATION_TIME, 0);
    }

    public void setRequireAboutCount(Context context, int value) {
        putInt(context, KEY_REQUIRE_ABOUT_COUNT, value);
    }

    public void setRequireAboutTime(Context context, long value) {
        putLong(context, KEY_REQUIRE_ABOUT_TIME, value);
    }

    public int getRequireAboutCount(Context context) {
        return getInt(context, KEY_REQUIRE_ABOUT_COUNT, 0);
    }

    public long getRequireAboutTime(Context context) {
        return getLong(context, KEY_REQUIRE_ABOUT_TIME, 0);
    }

    /**
     * Gson writes the list as a JSON array, so ["RU", "UA"] is stored as the text ["RU","UA"]. A
     * null list is written as the text null.
     */
    public void setLimitedCountries(Context context, ArrayList<String> limitedCountries) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(limitedCountries);
        putString(context, KEY_LIMITED_COUNTRIES, jsonString);
    }

    /**
     * Returns null in three cases: the key is absent (Gson gives null for empty input), the stored
     * text is null, or parsing throws and the catch swallows the error. Callers must null-check
     * the result. The anonymous TypeToken subclass keeps the String element type that erasure
     * would otherwise lose.
     */
    public ArrayList<String> getLimitedCountries(Context context) {
        try {
            Gson gson = new Gson();
            String value = getString(context, KEY_LIMITED_COUNTRIES, "");
            return gson.fromJson(value, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void setRemindInfoDontAskEnabled(Context context, boolean value) {
        putBoolean(context, REMIND_INFO_DONT_ASK_ENABLED, value);
    }

    public boolean isRemindInfoDontAskEnabled(Context context) {
        return getBoolean(context, REMIND_INFO_DONT_ASK_ENABLED, false);
    }

    /** The coordinates of the user's location, as sent with the sign-up. */
    public void setLatitude(Context context, double latitude) {
        // The preference store has no double type, so the exact bit pattern is kept in a long.
        // Reading it back needs Double.longBitsToDouble on the stored long; for example, 1.0 is
        // stored as 0x3FF0000000000000, and the raw variant keeps any NaN bit pattern as it is.
        putLong(context, "KEY_LATITUDE", Double.doubleToRawLongBits(latitude));
    }

    public void setLongitude(Context context, double longitude) {
        putLong(context, "KEY_LONGITUDE", Double.doubleToRawLongBits(longitude));
    }

    /**
     * Returns 0 until setSayHiConfirmCount stores a value.
     */
    public int getSayHiConfirmCount(Context context) {
        return getInt(context, KEY_SAY_HI_CONFIRM_COUNT, 0);
    }

    public void setSayHiConfirmCount(Context context, int count) {
        putInt(context, KEY_SAY_HI_CONFIRM_COUNT, count);
    }
}
