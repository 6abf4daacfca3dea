/*
 * Keeps app-wide and per-user flags, counters, timestamps and small lists in the app's default
 * shared preferences, through the typed getters and setters inherited from PrefsBase. Values tied
 * to a user, campaign or photo use a fixed key prefix with the numeric id formatted under
 * Locale.ROOT, so each id gets its own entry and digits stay ASCII whatever the device locale.
 * shouldShowFeedback combines several of the stored values (sent flag, show count, install time,
 * interaction flag) with the feedback periods of the session user. saveLikedUserIds and
 * getLikedUserIds pair a JSON list with an expiry timestamp.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.twine.models.User;

import app.util2.PrefsBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppPreferences extends PrefsBase {

    private static AppPreferences instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public void setLastActiveTime(Context context, long time) {
        putLong(context, "KEY_LAST_ACTIVE_TIME", time);
    }

    public void setFeedbackSent(final Context context, boolean wasSent) {
        putBoolean(context, "KEY_FEEDBACK_OR_RATING_WAS_SENT", wasSent);
    }

    public boolean isFeedbackSent(Context context) {
        return getBoolean(context, "KEY_FEEDBACK_OR_RATING_WAS_SENT", false);
    }

    public int getFeedbackShowCount(Context context) {
        return getInt(context, "KEY_FEEDBACK_OR_RATING_NUMBER_OF_SHOWED", 0);
    }

    public void incrementFeedbackShowCount(Context context) {
        putInt(context, "KEY_FEEDBACK_OR_RATING_NUMBER_OF_SHOWED", getFeedbackShowCount(context) + 1);
    }

    public int getWarningPopupShowCount(Context context, int userId) {
        // The default of -1 separates a user whose count was never stored from one whose stored
        // count is 0.
        return getInt(context, String.format(Locale.ROOT, "KEY_WARNING_POPUP_SHOWED_TIMES_%d", userId), -1);
    }

    public void setWarningPopupShowCount(Context context, int userId, int value) {
        putInt(context, String.format(Locale.ROOT, "KEY_WARNING_POPUP_SHOWED_TIMES_%d", userId), value);
    }

    public String getVerifyPhotoPath(Context context, int id) {
        return getString(context, String.format(Locale.ROOT, "KEY_VERIFY_PHOTO_PATH_%d", id), "");
    }

    public void setVerifyPhotoPath(final Context context, int id, String path) {
        putString(context, String.format(Locale.ROOT, "KEY_VERIFY_PHOTO_PATH_%d", id), path);
    }


    public String getVerifyPhotoName(Context context, int id) {
        return getString(context, String.format(Locale.ROOT, "KEY_VERIFY_PHOTO_NAME_%d", id), "");
    }

    public void setVerifyPhotoName(final Context context, int id, String name) {
        putString(context, String.format(Locale.ROOT, "KEY_VERIFY_PHOTO_NAME_%d", id), name);
    }

    public void setTcfStringUpdateTime(Context context, int userId, long timeToTake) {
        putLong(context, String.format(Locale.ROOT, "KEY_TCF_STRING_TIME_NEED_TO_UPDATE_%d", userId), timeToTake);
    }

    public long getTcfStringUpdateTime(Context context, int userId) {
        // Returns -1 when no update time was ever stored for this user.
        return getLong(context, String.format(Locale.ROOT, "KEY_TCF_STRING_TIME_NEED_TO_UPDATE_%d", userId), -1);
    }

    public String getTcfString(Context context) {
        // Reads the key the IAB Transparency and Consent Framework defines for the consent string,
        // and gives an empty string when it is absent.
        return getString(context, "IABTCF_TCString", "");
    }

    public void setUserHasInteracted(Context context, boolean hasInteracted) {
        putBoolean(context, "KEY_USER_HAS_INTERACTED", hasInteracted);
    }

    private boolean hasUserInteracted(Context context) {
        return getBoolean(context, "KEY_USER_HAS_INTERACTED", false);
    }

    /**
     * Only the first nonzero value is kept. After setAppInstalledAt(1000) a later
     * setAppInstalledAt(2000) changes nothing, while passing 0 leaves the entry looking unset so a
     * later call can still write it.
     */
    public void setAppInstalledAt(final Context context, long installedAt) {
        long alreadySet = getLong(context, "KEY_APP_INSTALLED_AT", 0);
        if (alreadySet == 0) {
            putLong(context, "KEY_APP_INSTALLED_AT", installedAt);
        }
    }

    public long getAppInstalledAt(Context context) {
        return getLong(context, "KEY_APP_INSTALLED_AT", 0);
    }

    public long getSaleEventNextShowTime(Context context, int campaignId) {
        return getLong(context, String.format(Locale.ROOT, "SALE_EVENT_CAMPAIGN_NEXT_SHOW_TIME_%d", campaignId), 0);
    }

    public void setSaleEventNextShowTime(Context context, int campaignId, long time) {
        putLong(context, String.format(Locale.ROOT, "SALE_EVENT_CAMPAIGN_NEXT_SHOW_TIME_%d", campaignId), time);
    }

    /**
     * Each entry in the feedback periods is the minute mark for one more prompt, and the stored
     * show count selects the next entry. With periods [60, 1440] and a count of 1, the app must be
     * at least 1440 minutes past install and the user must have interacted. Once the count reaches
     * 2, nothing is left and the result is false. If the install time was never set it reads as 0,
     * so the elapsed time counts from the epoch and the time check passes.
     */
    public boolean shouldShowFeedback(Context context) {
        User currentUser = UserSession.getInstance().getUser2();
        boolean wasSent = isFeedbackSent(context);

        if (wasSent || currentUser == null || currentUser.getSettings() == null || currentUser.getSettings().getFeedbackPeriods() == null) {
            return false;
        }

        int showCount = getFeedbackShowCount(context);
        ArrayList<Integer> feedbackPeriods = currentUser.getSettings().getFeedbackPeriods();

        if (showCount >= feedbackPeriods.size()) {
            return false;
        }

        // Each entry is the number of minutes since install before the next prompt
        Integer minutes = feedbackPeriods.get(showCount);
        long installedAt = getAppInstalledAt(context);
        long diffMillis = System.currentTimeMillis() - installedAt;
        // Integer division truncates, so 119,999 ms counts as 1 minute.
        long mintuesAgo = diffMillis / (1000 * 60);
        boolean hasInteracted = hasUserInteracted(context);
        if (mintuesAgo >= minutes && hasInteracted) {
            return true;
        }

        return false;
    }

    public void setLoginBonusDay(Context context, int userId, int day) {
        putInt(context, String.format(Locale.ROOT, "KEY_LOGIN_BONUS_DAY_%d", userId), day);
    }

    public long getLoginBonusDay(Context context, int userId) {
        // The stored int is widened to long, and -1 means no day has been stored.
        return getInt(context, String.format(Locale.ROOT, "KEY_LOGIN_BONUS_DAY_%d", userId), -1);
    }

    public void setLikeShowOnDaily(Context context, int userId, boolean isShow) {
        putBoolean(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_SHOW_ON_DAILY_%d", userId), isShow);
    }

    public boolean isLikeShowOnDaily(Context context, int userId) {
        // Defaults to true, so the like list counts as shown until it is set false for this user.
        return getBoolean(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_SHOW_ON_DAILY_%d", userId), true);
    }

    public void setLikeShowedDay(Context context, int userId, int day) {
        putInt(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_SHOWED_DAY_%d", userId), day);
    }

    public long getLikeShowedDay(Context context, int userId) {
        // Returns -1 when no day has been stored for this user.
        return getInt(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_SHOWED_DAY_%d", userId), -1);
    }

    /**
     * Writes the list as JSON and stamps it to expire five minutes after this call. Each save
     * replaces both entries for the user.
     */
    public void saveLikedUserIds(Context context, int userId, List<String> likedUserIds) {
        String likedUserIdsJson = new Gson().toJson(likedUserIds);
        putString(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_USER_IDS_%d", userId), likedUserIdsJson);
        // The saved list stays valid for five minutes
        putLong(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_USER_IDS_EXPIRED_TIME_%d", userId), System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5));
    }

    public List<String> getLikedUserIds(Context context, int userId) {
        // With no stored expiry, the Integer.MIN_VALUE default is always in the past, so the empty
        // list is returned.
        long expiredTime = getLong(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_USER_IDS_EXPIRED_TIME_%d", userId), Integer.MIN_VALUE);

        // The comparison is strict, so a list whose expiry equals the current millisecond counts
        // as expired.
        if (expiredTime > System.currentTimeMillis()) {
            try {
                String likedUserIdsJson = getString(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_USER_IDS_%d", userId), "");
                return new Gson().fromJson(likedUserIdsJson, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                // Any failure while parsing the stored JSON gives an empty list rather than an
                // exception.
                return Collections.emptyList();
            }
        }

        // Only the expiry entry is removed. The JSON entry stays until the next save overwrites
        // it.
        remove(context, String.format(Locale.ROOT, "KEY_SET_OF_LIKE_USER_IDS_EXPIRED_TIME_%d", userId));
        return Collections.emptyList();
    }

    @Override
    protected SharedPreferences getAppPrefs(Context context) {
        // Gives PrefsBase the context's default SharedPreferences as the store for every key in
        // this class.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
