/*
 * Keeps the signed-in User in memory, loading it from the Room database the first time it is
 * needed. It answers questions about that user: blocks, exclusions, inbox access, story downloads
 * and the credit rule in force. getUser2 is where the user is loaded, and most other methods go
 * through it. A failed load resets the app and yields null. Changes to credits, points or fan
 * count update the cached User, hand it to insertUserAsync, and then post an EventBus event so
 * listeners can refresh.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

import app.api.ApiManager;
import app.dao.DbRepositoryKt;
import app.util.LocaleManager;
import app.util.AppUtils;
import app.util2.BlockChecker;
import app.util2.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.CreditRule;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.RewardPollfish;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.MyFansCountUpdatedEvent;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.room.TwineRoomDatabase;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class UserSession {

    /**
     * The cached user, where null means it is not loaded yet or was cleared. getUser2 reads and
     * fills it while holding this instance's lock.
     */
    private User user;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return UserSession.SingletonHolder.INSTANCE;
    }

    private User loadUser() {
        // Queries the database on the calling thread and does not touch the cached field.
        return TwineRoomDatabase.getDatabase(TwineApplication.getInstance()).userDao().getUser();
    }

    public boolean shouldDownloadMoreStories(int userId) {
        // Loads the user through getUser2; with no user available, no more stories are downloaded.
        User u = getUser2();
        // True only while a user exists and fewer than 10 stories for userId have been downloaded.
        return u != null && u.getDownloadedStoryCount(userId) < 10;
    }

    /**
     * Returns false only when a user is loaded and userId is among its excluded ids. With no user,
     * every id counts as not excluded.
     */
    public boolean isNotExcluded(int userId) {
        User currentUser = getUser2();

        if (currentUser != null) {
            for (int i = 0; i < currentUser.getExcludedIds().length; i++) {
                if (BlockChecker.contains(currentUser.getExcludedIds(), userId)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Changes the cached User object itself, so readers of getUser2 see the new count at once. The
     * event is posted as soon as saveUser returns.
     */
    private void updateFansCount(int count) {
        User u = getUser2();
        if (u != null) {
            u.setMyFansCount(count);
            saveUser(u);

            EventBus.getDefault().post(new MyFansCountUpdatedEvent());
        }
    }

    public void updateFansCountOnMain(final int count) {
        // Posting to the main looper runs the update later on the main thread, even when the
        // caller is already on it.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(() -> updateFansCount(count));
    }

    /**
     * Uses the special rule when the user has one, otherwise the default rule. It returns 0 when
     * the user, settings, rules, chosen rule or bonus is missing.
     */
    public int getCreditAmount() {
        User currentUser = getUser2();
        if (currentUser != null && currentUser.getSettings() != null && currentUser.getSettings().getCreditRules() != null) {
            CreditRule rewardCreditRule = null;
            if (currentUser.hasSpecialCreditRule()) {
                rewardCreditRule = currentUser.getSettings().getCreditRules().getSpecialRule();
            } else {
                rewardCreditRule = currentUser.getSettings().getCreditRules().getDefaultRule();
            }

            if (rewardCreditRule != null && rewardCreditRule.getCreditBonus() != null) {
                return rewardCreditRule.getCreditBonus().getAmount();
            }
        }
        return 0;
    }

    public int getCreditDuration() {
        User currentUser = getUser2();
        if (currentUser != null && currentUser.getSettings() != null && currentUser.getSettings().getCreditRules() != null) {
            CreditRule rewardCreditRule = null;
            if (currentUser.hasSpecialCreditRule()) {
                rewardCreditRule = currentUser.getSettings().getCreditRules().getSpecialRule();
            } else {
                rewardCreditRule = currentUser.getSettings().getCreditRules().getDefaultRule();
            }

            if (rewardCreditRule != null && rewardCreditRule.getCreditBonus() != null) {
                // Minutes to milliseconds
                return rewardCreditRule.getCreditBonus().getDuration() * 60000;
            }
        }
        return 0;
    }

    public int getCreditRewardDuration() {
        User currentUser = getUser2();
        if (currentUser != null && currentUser.getSettings() != null && currentUser.getSettings().getCreditRules() != null) {
            CreditRule rewardCreditRule = null;
            if (currentUser.hasSpecialCreditRule()) {
                rewardCreditRule = currentUser.getSettings().getCreditRules().getSpecialRule();
            } else {
                rewardCreditRule = currentUser.getSettings().getCreditRules().getDefaultRule();
            }

            if (rewardCreditRule != null && rewardCreditRule.getRewardPollfish() != null) {
                // Minutes to milliseconds
                return rewardCreditRule.getRewardPollfish().getDuration() * 60000;
            }
        }
        return 0;
    }

    /**
     * Picks the rule the same way as getCreditAmount, and returns null when any link in the chain
     * is missing.
     */
    public RewardPollfish getCreditReward() {
        User currentUser = getUser2();
        if (currentUser != null && currentUser.getSettings() != null && currentUser.getSettings().getCreditRules() != null) {
            CreditRule rewardCreditRule = null;
            if (currentUser.hasSpecialCreditRule()) {
                rewardCreditRule = currentUser.getSettings().getCreditRules().getSpecialRule();
            } else {
                rewardCreditRule = currentUser.getSettings().getCreditRules().getDefaultRule();
            }

            if (rewardCreditRule != null && rewardCreditRule.getRewardPollfish() != null) {
                return rewardCreditRule.getRewardPollfish();
            }
        }
        return null;
    }

    public void clearUser() {
        // Drops only the in-memory copy, so the next getUser2 reloads the user from the database.
        user = null;
    }

    public User getUser2() {
        // The lock makes concurrent callers load from the database only once.
        synchronized (this) {
            if (user == null) {
                try {
                    user = loadUser();
                } catch (Throwable t) {
                    // On any load failure the app is reset and the field stays null, so a later
                    // call tries the load again.
                    AppUtils.resetApp();
                    return null;
                }
            }
            return user;
        }
    }

    public User getUser() {
        return getUser2();
    }

    public User getCurrentUser() {
        return getUser2();
    }

    public boolean canAccessInbox(int storyOwnerUserId) {
        User currentUser = getUser2();
        InboxService inboxService = TwineApplication.getInstance().getInboxService();
        // Needs a user and a running inbox service, plus either general inbox access or access to
        // this story owner.
        return currentUser != null && inboxService != null && (currentUser.hasInboxAccess() || currentUser.hasInboxAccessTo(storyOwnerUserId));
    }

    public boolean isUserBlocked(int userId) {
        User currentUser = getUser2();
        if (currentUser != null) {
            return currentUser.hasBlocked(userId);
        } else {
            return false;
        }
    }

    public boolean isFeedUserBlocked(FeedUser feedUser) {
        User currentUser = getUser2();
        if (currentUser != null && feedUser != null) {
            return currentUser.hasBlocked(feedUser.getId());
        } else {
            return false;
        }
    }

    /**
     * Returns true when the user is missing, after resetting the app, and false when a user is
     * present.
     */
    public boolean checkUser() {
        boolean isUserMissing = getUser2() == null;
        if (isUserMissing) {
            AppUtils.resetApp();
        }
        return isUserMissing;
    }


    /** As checkUser: true, and the app reset, when no user is available. */
    public boolean isUserMissing() {
        return checkUser();
    }

    public User getDatabaseUser() {
        // Skips the cache and reads the database on every call, so it can differ from getUser2
        // after setUser or clearUser.
        return TwineRoomDatabase.getDatabase(TwineApplication.getInstance()).userDao().getUser();
    }


    public void setCrashlyticsUser(User user) {
        // A null user is ignored. Any error while setting the keys is logged and not rethrown.
        if (user == null) {
            return;
        }

        try {
            String locale = LocaleManager.getLanguage(TwineApplication.getInstance());
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(user.getId()));
            FirebaseCrashlytics.getInstance().setCustomKey("user_name", user.getName());
            FirebaseCrashlytics.getInstance().setCustomKey("user_email", user.getEmail());
            FirebaseCrashlytics.getInstance().setCustomKey("device_id", user.getDeviceId());
            FirebaseCrashlytics.getInstance().setCustomKey("country_code", user.getCountryCode());
            FirebaseCrashlytics.getInstance().setCustomKey("language", locale);
        } catch (Throwable throwable) {
            Logger.logException(throwable);
        }

    }

    /**
     * Persists the user without touching the cached field. Call setUser to change what getUser2
     * returns.
     */
    public void saveUser(User user) {
        if (user == null) {
            return;
        }

        DbRepositoryKt.insertUserAsync(user);
    }

    public void setUser(User user) {
        // A null argument is ignored, so clearUser is the only way to empty the cache.
        if (user != null) {
            this.user = user;
        }
    }

    public void updatePushToken(String pushToken) {
        // Reads the field directly rather than through getUser2, so nothing is sent until a user
        // has been loaded or set.
        if (user != null) {
            final Base requestBase = new Base(TwineApplication.getInstance());
            Map<String, Object> params = requestBase.toMap();
            params.put("push_token", pushToken);
            ApiManager.getInstance().updatePushToken(user.getId(), params);
        }
    }

    public void addCredits(int value) {
        User u = getUser2();
        if (u != null) {
            // A negative value lowers the balance. The listeners learn of it through
            // UserCreditsUpdatedEvent.
            u.setCredits(u.getCredits() + value);
            saveUser(u);

            EventBus.getDefault().post(new UserCreditsUpdatedEvent());
        }
    }

    public void addPoints(int value) {
        User u = getUser2();
        if (u != null) {
            u.addPoints(value);
            saveUser(u);
        }
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call, and JVM class initialization makes that happen once across threads.
     */
    private static class SingletonHolder {

        private static final UserSession INSTANCE = new UserSession();
    }

    /** Profile and settings are parts of the one User: saving the profile keeps it in the session. */
    public void saveUserProfile(User user) {
        setUser(user);
    }

    /** The settings are stored with the rest of the user. */
    public void saveUserSettings(User user) {
        saveUser(user);
    }

    /** Whether the signed-in user has sent userId a hi. */
    public boolean isSelectedUser(int userId) {
        User u = getUser2();
        return u != null && u.getSayHiCount(userId) > 0;
    }

    /** How far the server's clock runs ahead of this device's; the app measures none, so 0. */
    public long getServerTimeOffset() {
        return 0;
    }

    /** No user is signed in on this device. */
    public boolean isLoggedOut() {
        return getUser2() == null;
    }
}
