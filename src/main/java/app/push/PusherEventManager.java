/*
 * Keeps one Pusher client for the app and subscribes it to a fixed settings channel, a per-user
 * channel and a per-inbox-user channel. Every received event goes to onEvent, which drops it when
 * logged out or without data and then branches on the event name. The branches parse the JSON with
 * Gson, update the session User and save it, write notifications and charms through DbRepositoryKt
 * on a background scheduler, and post EventBus events; inbox events go to the InboxEventListener.
 * connect() must run before any subscribe, unsubscribe or reconnect call, because those use the
 * pusher field directly. User-facing messages are sent as local broadcasts on the main thread, and
 * broadcasts that find no receiver are queued until resendPendingIntents().
 */
package app.push;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.analytics.AnalyticsLogger;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.inbox.model.eventbus.net.InboxCreateUserEvent;
import com.mingle.inbox.model.response.CreateUserResponse;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.SystemNotification;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.eventbus.BannedEvent;
import com.mingle.twine.models.eventbus.DiscountRewardEvent;
import com.mingle.twine.models.eventbus.NewFanNotificationEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.PusherConnectionEvent;
import com.mingle.twine.models.eventbus.ReceivedCharmEvent;
import com.mingle.twine.models.eventbus.ReceivedHiEvent;
import com.mingle.twine.models.eventbus.ReceivedRewindEvent;
import com.mingle.twine.models.eventbus.ReloadRewardSurveyEvent;
import com.mingle.twine.models.eventbus.ReloadRewardVideoEvent;
import com.mingle.twine.models.eventbus.UnreadCharmsCountChangedEvent;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.models.eventbus.UserReloadedEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.models.response.SystemNotificationExtraInfo;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.twine.net.jobs.LoadChannelSettingsJob;
import com.mingle.twine.net.jobs.SyncUserJob;

import config.AppConfig;

import app.dao.DbRepositoryKt;

import app.util.FeedManager;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;

import app.rx.SchedulerProvider;

import scope.LifecycleScopes;

import app.session.AppPreferences2;
import app.session.UserSession;

import com.pusher.client.Pusher;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.channel.PusherEvent;

import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.uber.autodispose.AutoDispose;

import org.greenrobot.eventbus.EventBus;

public class PusherEventManager implements ChannelEventListener {
    @SuppressLint("StaticFieldLeak")
    private static PusherEventManager instance;
    public final String logTag = getClass().getName();
    private final Context appContext;
    private final InboxEventListener inboxListener;
    /**
     * Main-looper handler used by postSystemNotification and postMediaRejectedNotification, so
     * local broadcasts and additions to pendingIntents happen on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until connect() builds it; the subscribe, unsubscribe, reconnect and disconnect methods
     * all dereference it.
     */
    private Pusher pusher;
    /**
     * Set by connect() and cleared by disconnect(); while it is true, a drop to DISCONNECTED or a
     * connection error makes the listener call reconnect().
     */
    private boolean connectRequested;
    /**
     * Local broadcasts that found no receiver when sent; resendPendingIntents() retries them and
     * connect() discards them.
     */
    private ArrayList<android.content.Intent> pendingIntents = new ArrayList<>();
    /**
     * Passed to pusher.connect in reconnect(), so its reconnect rule applies to every connection
     * opened there.
     */
    private final ConnectionEventListener connectionListener = new ConnectionEventListener() {
        @Override
        public void onConnectionStateChange(ConnectionStateChange change) {
            Logger.logFormat("<== Connection state is changed from [%s] to [%s] ==>",
                    change.getPreviousState().toString(), change.getCurrentState().toString());
            // Only a connection that is still wanted is reopened, and reconnect() checks the state
            // again before connecting.
            if (change.getCurrentState() == ConnectionState.DISCONNECTED && PusherEventManager.this.connectRequested) {
                PusherEventManager.this.reconnect();
            }
            // Posted on every transition, including the ones that trigger a reconnect.
            EventBus.getDefault().post(new PusherConnectionEvent(change.getCurrentState()));
        }

        @Override
        public void onError(String socketId, String channelName, Exception e) {
            // After logging, errors take the same reconnect path; reconnect() connects only from
            // DISCONNECTED, so an error on a live connection does not open a second one.
            Logger.logException(e);
            if (PusherEventManager.this.connectRequested) {
                PusherEventManager.this.reconnect();
            }
        }
    };

    private PusherEventManager(Application application, InboxEventListener listener) {
        appContext = application.getApplicationContext();
        inboxListener = listener;
    }

    /**
     * Runs inside Maybe.fromCallable on the background scheduler and returns the unread delta for
     * onCharmSaved. The stored copy is read before the charm is written, so the delta reflects the
     * state before this event: no stored row, or a stored row with an empty viewedAt, gives 1, and
     * a stored row already viewed gives 0.
     */
    private static Integer saveCharm(Charm charm) throws Exception {
        Charm dbCharm = DbRepositoryKt.getCharmById(charm.getId());
        int unread = (dbCharm == null || TextUtils.isEmpty(dbCharm.getViewedAt())) ? 1 : 0;
        DbRepositoryKt.mergeCharmFields(charm, false);
        DbRepositoryKt.updateCharmAsync(charm);
        return unread;
    }

    /**
     * Success path of the saveCharm Maybe. Example: an unread count of 3 with delta 1 becomes 4
     * and UnreadCharmsCountChangedEvent is posted; with delta 0 only ReceivedCharmEvent is posted.
     * The count changes on the in-memory user only and is not saved here.
     */
    private static void onCharmSaved(Charm charm, User currentUser, Integer unreadDelta) throws Exception {
        ReceivedCharmEvent receivedCharmEvent = new ReceivedCharmEvent();
        receivedCharmEvent.setCharm(charm);
        EventBus.getDefault().post(receivedCharmEvent);
        if (unreadDelta > 0) {
            currentUser.setUnreadCharmsCount(currentUser.getUnreadCharmsCount() + unreadDelta);
            EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
        }
    }

    private void notifySystemMessage(String message, String nType, Context context) {
        android.content.Intent intent = new android.content.Intent("NOTIFY_NEW_SYSTEM_MESSAGE");
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("n_type", nType);
        intent.putExtras(bundle);
        // sendBroadcast returns false when no registered receiver matched the action; the intent
        // is then kept in pendingIntents for resendPendingIntents().
        if (!LocalBroadcastManager.getInstance(context).sendBroadcast(intent)) {
            pendingIntents.add(intent);
        }
    }

    private void notifyMediaRejected(String message, Context context) {
        android.content.Intent intent = new android.content.Intent("NOTIFY_MEDIA_REJECTED");
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        intent.putExtras(bundle);
        // Same queue-on-no-receiver rule as notifySystemMessage, with only the message extra and
        // the NOTIFY_MEDIA_REJECTED action.
        if (!LocalBroadcastManager.getInstance(context).sendBroadcast(intent)) {
            pendingIntents.add(intent);
        }
    }

    /**
     * Handles all_media_rejected: every non-null photo URL becomes defaultAvatar and every
     * non-null video thumbnail becomes defaultAvatarThumb, whatever its id. A null user makes this
     * a no-op.
     */
    private void applyAllMediaRejected(User user,
                                       String defaultAvatar,
                                       String defaultAvatarThumb,
                                       Integer primaryPhotoId,
                                       Integer primaryVideoId) {
        if (user == null) {
            return;
        }
        if (user.getPhotos() != null) {
            for (UserPhoto photo : user.getPhotos()) {
                if (photo != null) {
                    photo.setUrl(defaultAvatar);
                }
            }
        }

        if (user.getVideos() != null) {
            for (UserVideo video : user.getVideos()) {
                if (video != null) {
                    video.setThumbnailUrl(defaultAvatarThumb);
                }
            }
        }

        // Null primary ids are stored as 0, so a payload without them clears the user's primary
        // photo and video.
        user.setPrimaryVideoId(primaryVideoId != null ? primaryVideoId : 0);
        user.setPrimaryPhotoId(primaryPhotoId != null ? primaryPhotoId : 0);
        // Saved before the reload event is posted, so listeners that read the session see the new
        // media.
        UserSession.getInstance().saveUser(user);
        EventBus.getDefault().post(new UserReloadedEvent());
    }

    /**
     * Used for both media_approved and media_rejected. Each user photo or video is matched to
     * payload items by id in a nested loop, so the cost is user items times payload items. Matched
     * items take the payload URL or thumbnail and message, and unmatched items are left as they
     * were. Example: user photos 1 and 2 with a payload holding only id 2 change photo 2 alone.
     */
    private void applyMediaApproved(User user,
                                    List<UserPhoto> photos,
                                    List<UserVideo> videos,
                                    Integer primaryPhotoId,
                                    Integer primaryVideoId,
                                    String mediaApprovalStatus) {
        if (user == null) {
            return;
        }
        if (photos != null && user.getPhotos() != null) {
            for (UserPhoto photo : user.getPhotos()) {
                for (UserPhoto info : photos) {
                    if (photo != null && info != null && photo.getId() == info.getId()) {
                        photo.setUrl(info.getUrl());
                        photo.setMessage(info.getMessage());
                    }
                }
            }
        }

        if (videos != null && user.getVideos() != null) {
            for (UserVideo video : user.getVideos()) {
                for (UserVideo info : videos) {
                    if (video != null && info != null && video.getId() == info.getId()) {
                        video.setThumbnailUrl(info.getThumbnailUrl());
                        video.setMessage(info.getMessage());
                    }
                }
            }
        }

        // Unlike the media lists, the primary ids and approval status are always overwritten: a
        // missing primary id becomes 0 and a missing status is stored as null.
        user.setPrimaryPhotoId(primaryPhotoId != null ? primaryPhotoId : 0);
        user.setPrimaryVideoId(primaryVideoId != null ? primaryVideoId : 0);
        user.setMediaApprovalStatus(mediaApprovalStatus);
        UserSession.getInstance().saveUser(user);
        EventBus.getDefault().post(new UserReloadedEvent());
    }

    /**
     * Sets the in-memory credits without saving; callers save the user afterwards. A null amount
     * leaves credits unchanged. Example: credits 10 with payload 15 set 15 and post
     * UserCreditsUpdatedEvent; payload 10 sets 10 and posts nothing.
     */
    private void updateCredits(User user, Integer credits) {
        if (credits == null) {
            return;
        }
        int currentCredit = user.getCredits();
        user.setCredits(credits);
        // currentCredit is an int, so credits is unboxed here and compared by value.
        if (currentCredit != credits) {
            EventBus.getDefault().post(new UserCreditsUpdatedEvent());
        }
    }

    /**
     * Adds or replaces one discount on the user, saves the user, and posts DiscountRewardEvent; a
     * null user does nothing.
     */
    private void applyDiscount(User user, DiscountReward discount) {
        if (user == null) {
            return;
        }
        java.util.ArrayList<DiscountReward> discountRewards = user.getDiscounts();
        if (discountRewards != null) {
            // remove drops the first entry equal to the new one under DiscountReward.equals, so
            // after add only one copy remains, now at the end of the list.
            discountRewards.remove(discount);
            discountRewards.add(discount);
        } else {
            discountRewards = new java.util.ArrayList<>();
            discountRewards.add(discount);
        }
        user.setDiscounts(discountRewards);
        UserSession.getInstance().saveUser(user);
        EventBus.getDefault().post(new DiscountRewardEvent());
    }

    /**
     * Creates the instance on first call; later calls ignore their arguments and return the same
     * object.
     */
    public static PusherEventManager getInstance(Application application, InboxEventListener listener) {
        if (instance == null) {
            instance = new PusherEventManager(application, listener);
        }
        return instance;
    }

    /**
     * Success callback of the hi insert: notificationId is the id emitted by
     * insertNotificationAsync, not the timestamp used to build the row. It bumps the feed unread
     * count and posts ReceivedHiEvent built from the sender info and the stored message.
     */
    private void saveHiNotification(Notification.HiInfo hiInfo,
                                    Notification insertedNotification,
                                    String typeHiNotification, Long notificationId)
            throws Exception {
        FeedManager.getInstance().incrementUnread(appContext);

        ReceivedHiEvent receivedHiEvent = new ReceivedHiEvent();
        receivedHiEvent.setNotificationId(notificationId);
        receivedHiEvent.setSenderId(hiInfo.getSenderId());
        receivedHiEvent.setMessage(insertedNotification.getMessage());
        receivedHiEvent.setSenderName(hiInfo.getSenderName());
        receivedHiEvent.setSenderAvatar(hiInfo.getAvatarUrl());
        receivedHiEvent.setType(typeHiNotification);

        EventBus.getDefault().post(receivedHiEvent);
    }

    /**
     * Success callback of the like insert: the same unread bump as for a hi, followed by a
     * NewFanNotificationEvent with the emitted id and the notification message.
     */
    private void saveFanNotification(SystemNotification systemNotification, Long notificationId) throws Exception {
        FeedManager.getInstance().incrementUnread(appContext);

        NewFanNotificationEvent newFanNotificationEvent = new NewFanNotificationEvent();
        newFanNotificationEvent.setNotificationId(notificationId);
        newFanNotificationEvent.setMessage(systemNotification.getMessage());
        EventBus.getDefault().post(newFanNotificationEvent);
    }

    public void subscribeChannelSettings() {
        // Unsubscribing first lets this run repeatedly without a second subscription to the same
        // channel.
        unsubscribeChannelSettings();

        Channel channel = pusher.subscribe(getChannelName());
        // Binding this object routes the event to onEvent, which enqueues LoadChannelSettingsJob.
        channel.bind("reload_channel_setting", this);
    }

    public void subscribeInboxChannel() {
        // Logged-out sessions never subscribe; the same guard makes both unsubscribe methods
        // no-ops then.
        if (UserSession.getInstance().isLoggedOut()) {
            return;
        }

        unsubscribeInboxChannel();
        User currentUser = UserSession.getInstance().getCurrentUser();

        // An inbox user id of 0 joins no inbox channel; otherwise the name is built from the id,
        // e.g. 42 gives inbox_user_42.
        if (currentUser != null && currentUser.getInboxUserId() != 0) {
            Channel channel = pusher.subscribe("inbox_user_" + currentUser.getInboxUserId());
            channel.bind("inbox_message_created", this);
            channel.bind("inbox_message_deleted", this);
            // These three names are matched in onEvent with case-sensitive equals and handed to
            // inboxListener.
            channel.bind("inbox_conversation_seen", this);
        }
    }

    public void subscribeUserChannel() {
        if (UserSession.getInstance().isLoggedOut()) {
            return;
        }

        User currentUser = UserSession.getInstance().getCurrentUser();

        unsubscribeUserChannel();
        // The channel name is user_ followed by the session user's id, e.g. user_7; all eight
        // events bound below reach onEvent.
        Channel channel = pusher.subscribe("user_" + currentUser.getId());
        channel.bind("system_user_notification", this);
        channel.bind("charm_received", this);
        channel.bind("banned_account", this);
        channel.bind("inbox_user_created", this);

        channel.bind("verified_photo_approved", this); // Notify that the photo is approved
        channel.bind("verified_photo_rejected", this); // Notify that the photo is rejected
        channel.bind("all_media_rejected", this); // Notify that all media got rejected
        channel.bind("rewind", this);
    }

    /**
     * Rebuilds the name from the current user's inbox id, so it matches the subscribed channel
     * only while that id is unchanged; an id of 0 skips the call.
     */
    public void unsubscribeInboxChannel() {
        if (UserSession.getInstance().isLoggedOut()) {
            return;
        }

        User currentUser = UserSession.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.getInboxUserId() != 0) {
            pusher.unsubscribe("inbox_user_" + currentUser.getInboxUserId());
        }
    }

    public void unsubscribeUserChannel() {
        if (UserSession.getInstance().isLoggedOut()) {
            return;
        }

        User currentUser = UserSession.getInstance().getCurrentUser();
        // Builds the name from the current user's id the same way subscribeUserChannel did.
        pusher.unsubscribe("user_" + currentUser.getId());
    }

    @Override
    public void onSubscriptionSucceeded(String message) {
        //on subscription succeeded
    }

    /**
     * Single dispatcher for every bound event. Event names are compared case-insensitively, except
     * for the three inbox events. Logged-out events are dropped before logging, and null data
     * after it.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onEvent(PusherEvent event) {
        if (UserSession.getInstance().isLoggedOut()) {
            return;
        }
        // Read once and shared by every branch; branches that change the user check it for null
        // first and write changes back with saveUser.
        User currentUser = UserSession.getInstance().getCurrentUser();
        String data = event.getData();
        Logger.log(logTag, "Pusher Channel: " + event.getChannelName() + "\n"
                + "Pusher name: " + event.getEventName() + "\n"
                + "Pusher data: " + data);
        if (data == null) {
            return;
        }

        if ("system_user_notification".equalsIgnoreCase(event.getEventName())) {
            // Gson returns null for empty input, which ends handling here.
            SystemNotification systemNotification = new Gson().fromJson(data, SystemNotification.class);
            if (systemNotification == null) {
                return;
            }
            // silent is true only for the string "true" in any letter case; it suppresses the
            // broadcasts below but none of the state updates.
            boolean silent = systemNotification.getSilent() != null &&
                    systemNotification.getSilent().equalsIgnoreCase("true");

            // Credit and power-account updates apply only when the notification carries extra
            // info.
            if (systemNotification.getExtraInfo() != null
                    && ("credit".equalsIgnoreCase(systemNotification.getExtraInfo().getType())
                    || "power_account".equalsIgnoreCase(systemNotification.getExtraInfo().getType()))) {
                SystemNotificationExtraInfo extraInfo = systemNotification.getExtraInfo();
                // Purchase analytics need both a product id and an order id; logCurrencyPurchase
                // below runs for every credit or power_account payload either way.
                if (!TextUtils.isEmpty(extraInfo.getProductId()) && !TextUtils.isEmpty(extraInfo.getOrderId())) {
                    if ("power_account".equalsIgnoreCase(systemNotification.getExtraInfo().getType())) {
                        String pa_enable_from_screen = AppPreferences2.getInstance().getPaEnableFromScreen(appContext);
                        AnalyticsLogger.logPaEnabled(extraInfo.getProductId(), pa_enable_from_screen);
                    } else {
                        AnalyticsLogger.logAddCoin(extraInfo.getProductId());
                    }
                }
                AppPreferences2.getInstance().logCurrencyPurchase(appContext);

                String powerAccountExpired = extraInfo.getPowerAccountExpired();
                Integer credits = extraInfo.getCredits();
                String amount = extraInfo.getPaidAmount();

                // All changes in this block are made on the session user and saved once at its
                // end.
                if (currentUser != null) {
                    // Paid status is only ever set to true here, never cleared.
                    if (Boolean.TRUE.equals(extraInfo.getPaidUser())) {
                        currentUser.setPaidUser(Boolean.TRUE);
                    }
                    updateCredits(currentUser, credits);

                    // A non-empty expiry updates the user and marks feed users seen before
                    // PowerAccountUpdatedEvent is posted.
                    if (!TextUtils.isEmpty(powerAccountExpired)) {
                        currentUser.setPowerAccountActiveUntil(powerAccountExpired);
                        FeedManager.getInstance().markUsersSeen();
                        EventBus.getDefault().post(new PowerAccountUpdatedEvent());
                    }

                    if ("power_account".equalsIgnoreCase(systemNotification.getExtraInfo().getType())) {
                        currentUser.setPowerAccountPackage(extraInfo.getPowerAccountPackage());
                    }

                    if (!TextUtils.isEmpty(amount)) {
                        currentUser.setPaidAmount(amount);
                        AnalyticsLogger.setPaidAmount(amount);
                    }

                    UserSession.getInstance().saveUser(currentUser);
                    // Records whether the account is normal after the update above is applied.
                    AppPreferences2.getInstance().setNormalAccountAtLastLogin(appContext,
                            currentUser.isNormalAccount());
                }
            }

            // Independent of the type branches below, so any notification can request a user sync.
            if (systemNotification.shouldSyncUser()) {
                SyncUserJob.enqueue();
            }

            // The credit and power_account types also pass here and, having no branch of their
            // own, reach the last else, which broadcasts unless silent.
            if (systemNotification.getExtraInfo() != null && systemNotification.getExtraInfo().getType() != null) {
                String typeNotification = systemNotification.getExtraInfo().getType();

                if ("hi".equalsIgnoreCase(typeNotification)) {
                    // The current time serves as both the created and the updated timestamp of the
                    // local row.
                    long notificationId = System.currentTimeMillis();
                    final Notification insertedNotification = new Notification();
                    insertedNotification.setCreatedAt(notificationId);
                    insertedNotification.setUpdatedAt(notificationId);
                    insertedNotification.setMessage(systemNotification.getMessage());
                    final Notification.HiInfo hiInfo = new Notification.HiInfo(
                            systemNotification.getExtraInfo().getSenderId(),
                            systemNotification.getExtraInfo().getSenderName(),
                            systemNotification.getExtraInfo().getSenderAvatar());
                    insertedNotification.setInfo(hiInfo);
                    // The row is inserted on the background scheduler, and the subscription is
                    // tied to LifecycleScopes.store through AutoDispose. On success the emitted id
                    // goes to saveHiNotification; failures go to ignoreHiError and are dropped.
                    DbRepositoryKt.insertNotificationAsync(insertedNotification)
                            .compose(SchedulerProvider.background())
                            .as(AutoDispose.autoDisposable(
                                    LifecycleScopes.store)
                            )
                            .subscribe(id -> saveHiNotification(hiInfo, insertedNotification,
                                    typeNotification, id),
                                    PusherEventManager::ignoreHiError);
                    // Runs right away, without waiting for the insert to finish.
                    UserSession.getInstance().updateFansCountOnMain(systemNotification.getExtraInfo().getFansCount());
                } else if ("like".equalsIgnoreCase(typeNotification)) {
                    long notificationId = System.currentTimeMillis();
                    final Notification insertedNotification = new Notification();
                    insertedNotification.setCreatedAt(notificationId);
                    insertedNotification.setUpdatedAt(notificationId);
                    insertedNotification.setMessage(systemNotification.getMessage());
                    final Notification.LikeInfo likeInfo = new Notification.LikeInfo(
                            systemNotification.getExtraInfo().getSenderId());
                    insertedNotification.setInfo(likeInfo);
                    DbRepositoryKt.insertNotificationAsync(insertedNotification)
                            .compose(SchedulerProvider.background())
                            .as(AutoDispose.autoDisposable(LifecycleScopes.store))
                            .subscribe(id -> saveFanNotification(systemNotification, id),
                                    PusherEventManager::ignoreLikeError);

                    UserSession.getInstance().updateFansCountOnMain(systemNotification.getExtraInfo().getFansCount());
                } else if ("matched".equalsIgnoreCase(typeNotification)) {
                    // A matched type whose matched value is not "true" does nothing at all, not
                    // even a broadcast.
                    if (systemNotification.getExtraInfo().getMatched() != null &&
                            systemNotification.getExtraInfo().getMatched().equalsIgnoreCase("true")) {
                        NewMatchedNotificationEvent event2 = new NewMatchedNotificationEvent();
                        event2.setMessage(systemNotification.getMessage());
                        event2.setMatchUserId(systemNotification.getExtraInfo().getMatchUserId());
                        event2.setMatchUserName(systemNotification.getExtraInfo().getMatchUserName());
                        event2.setMatchUserAvatar(systemNotification.getExtraInfo().getMatchUserAvatar());
                        event2.setMatchUserThumbnail(systemNotification.getExtraInfo().getMatchUserThumbnail());
                        event2.setMatchConversationId(systemNotification.getExtraInfo().getMatchConversationId());
                        event2.setMatchInboxUserId(systemNotification.getExtraInfo().getFromInboxUserId());
                        // The match is queued on the application object instead of being posted on
                        // EventBus.
                        TwineApplication.getInstance().queueNewMatch(event2);

                        Integer credits = systemNotification.getExtraInfo().getCredits();
                        if (currentUser != null) {
                            updateCredits(currentUser, credits);
                            UserSession.getInstance().saveUser(currentUser);
                        }
                    }
                } else if ("reward_video".equalsIgnoreCase(typeNotification)) {
                    // Posted first, for every reward_video event, whether or not the payload
                    // carries a time or credits.
                    EventBus.getDefault().post(new ReloadRewardVideoEvent());
                    String nextRewardableTimeUtc = systemNotification.getExtraInfo().getNextRewardableVideoTime();
                    Integer credits = systemNotification.getExtraInfo().getCredits();
                    // The user is saved only when the next-reward time or the credits are present,
                    // and each of the two is applied on its own.
                    if (currentUser != null && (!TextUtils.isEmpty(nextRewardableTimeUtc) || credits != null)) {
                        if (!TextUtils.isEmpty(nextRewardableTimeUtc)) {
                            currentUser.setNextVideoRewardableTimeUtc(nextRewardableTimeUtc);
                        }
                        if (credits != null) {
                            updateCredits(currentUser, credits);
                        }
                        UserSession.getInstance().saveUser(currentUser);
                    }
                    if (!silent) {
                        postSystemNotification(appContext, systemNotification.getMessage(), systemNotification.getExtraInfo().getType());
                    }
                } else if ("rewarded_survey".equalsIgnoreCase(typeNotification)) {
                    // Survey counterpart of the reward_video branch, using the survey time field
                    // and ReloadRewardSurveyEvent.
                    EventBus.getDefault().post(new ReloadRewardSurveyEvent());
                    String nextRewardableTimeUtc = systemNotification.getExtraInfo().getNextRewardableSurveyTime();
                    Integer credits = systemNotification.getExtraInfo().getCredits();
                    if (currentUser != null && (!TextUtils.isEmpty(nextRewardableTimeUtc) || credits != null)) {
                        if (!TextUtils.isEmpty(nextRewardableTimeUtc)) {
                            currentUser.setNextSurveyRewardableTimeUtc(nextRewardableTimeUtc);
                        }
                        if (credits != null) {
                            updateCredits(currentUser, credits);
                        }
                        UserSession.getInstance().saveUser(currentUser);
                    }
                    if (!silent) {
                        postSystemNotification(appContext, systemNotification.getMessage(),
                                systemNotification.getExtraInfo().getType());
                    }
                } else if ("media_rejected".equalsIgnoreCase(typeNotification)) {
                    long notificationId = System.currentTimeMillis();
                    final Notification insertedNotification = new Notification();
                    insertedNotification.setCreatedAt(notificationId);
                    insertedNotification.setUpdatedAt(notificationId);
                    insertedNotification.setMessage(systemNotification.getMessage());
                    insertedNotification.setInfo(new Notification.NotificationInfo(
                            "media_rejected"
                    ));
                    // reloadUser runs after the insert succeeds and only bumps the feed unread
                    // count; insert errors are printed.
                    DbRepositoryKt.insertNotificationAsync(insertedNotification)
                            .compose(SchedulerProvider.background())
                            .as(AutoDispose.autoDisposable(LifecycleScopes.store))
                            .subscribe(this::reloadUser, Throwable::printStackTrace);
                    if (!silent) {
                        // Sends the NOTIFY_MEDIA_REJECTED broadcast instead of the system message
                        // one.
                        postMediaRejectedNotification(appContext, systemNotification.getMessage());
                    }

                    if (systemNotification.getExtraInfo() != null) {
                        SystemNotificationExtraInfo extraInfo = systemNotification.getExtraInfo();
                        // The notification message is copied onto each payload photo, so
                        // applyMediaApproved stores it on the matching user photos.
                        if (!TextUtils.isEmpty(systemNotification.getMessage()) &&
                                !CollectionUtils.isEmpty(extraInfo.getPhotos())) {
                            for (UserPhoto photo : extraInfo.getPhotos()) {
                                photo.setMessage(systemNotification.getMessage());
                            }
                        }
                        // Rejections reuse the approval merge, so URLs, messages, primary ids and
                        // status all come from the payload.
                        applyMediaApproved(currentUser, extraInfo.getPhotos(), extraInfo.getVideos(),
                                extraInfo.getPrimaryPhotoId(), extraInfo.getPrimaryVideoId(), extraInfo.getMediaApprovalStatus());
                    }
                } else if ("media_approved".equalsIgnoreCase(typeNotification)) {
                    if (systemNotification.getExtraInfo() != null) {
                        SystemNotificationExtraInfo extraInfo = systemNotification.getExtraInfo();
                        if (!TextUtils.isEmpty(systemNotification.getMessage()) &&
                                !CollectionUtils.isEmpty(extraInfo.getPhotos())) {
                            for (UserPhoto photo : extraInfo.getPhotos()) {
                                photo.setMessage(systemNotification.getMessage());
                            }
                        }
                        applyMediaApproved(currentUser, extraInfo.getPhotos(), extraInfo.getVideos(),
                                extraInfo.getPrimaryPhotoId(), extraInfo.getPrimaryVideoId(), extraInfo.getMediaApprovalStatus());
                    }
                    if (!silent) {
                        postSystemNotification(appContext, systemNotification.getMessage(), systemNotification.getExtraInfo().getType());
                    }
                } else if ("discount_package".equalsIgnoreCase(typeNotification)) {
                    // With no discount in the payload, only the broadcast is sent.
                    if (systemNotification.getExtraInfo() != null &&
                            systemNotification.getExtraInfo().getDiscountReward() != null) {
                        DiscountReward discountReward = systemNotification.getExtraInfo().getDiscountReward();
                        applyDiscount(currentUser, discountReward);
                    }

                    if (!silent) {
                        postSystemNotification(appContext, systemNotification.getMessage(), systemNotification.getExtraInfo().getType());
                    }
                } else {
                    if (!silent) {
                        postSystemNotification(appContext, systemNotification.getMessage(), systemNotification.getExtraInfo().getType());
                    }
                }
            } else if (systemNotification.getExtraInfo() != null && systemNotification.getExtraInfo().getMatched() != null &&
                    systemNotification.getExtraInfo().getMatched().equalsIgnoreCase("true")) {
                // Reached when the extra info has no type but matched is "true"; unlike the typed
                // matched branch, credits are not touched.
                NewMatchedNotificationEvent event2 = new NewMatchedNotificationEvent();
                event2.setMessage(systemNotification.getMessage());
                event2.setMatchUserId(systemNotification.getExtraInfo().getMatchUserId());
                event2.setMatchUserName(systemNotification.getExtraInfo().getMatchUserName());
                event2.setMatchUserAvatar(systemNotification.getExtraInfo().getMatchUserAvatar());
                event2.setMatchUserThumbnail(systemNotification.getExtraInfo().getMatchUserThumbnail());
                event2.setMatchConversationId(systemNotification.getExtraInfo().getMatchConversationId());
                event2.setMatchInboxUserId(systemNotification.getExtraInfo().getFromInboxUserId());
                TwineApplication.getInstance().queueNewMatch(event2);
            } else {
                // Also reached when the extra info is null, which posts the notification without a type.
                if (!silent)
                    postSystemNotification(appContext, systemNotification.getMessage(),
                            systemNotification.getExtraInfo() != null ? systemNotification.getExtraInfo().getType() : null);
            }

        } else if ("reload_channel_setting".equalsIgnoreCase(event.getEventName())) {
            // The settings reload is handed to a job, and the payload is not read.
            LoadChannelSettingsJob.enqueue();
        } else if ("charm_received".equalsIgnoreCase(event.getEventName())) {
            // Needs a session user, because the unread delta is applied to it after the save.
            if (appContext != null && currentUser != null) {
                // Parsed to a JsonObject first, then mapped to Charm with a default Gson.
                JsonObject jsonRes = JsonParser.parseString(data).getAsJsonObject();
                Charm charm = new GsonBuilder().create().fromJson(jsonRes, Charm.class);
                if (charm != null) {
                    // saveCharm touches the database, so it runs in Maybe.fromCallable on the
                    // background scheduler. Its unread delta then goes to onCharmSaved, and errors
                    // are dropped by ignoreCharmError.
                    Maybe.fromCallable(() -> saveCharm(charm))
                            .compose(SchedulerProvider.background())
                            .as(AutoDispose.autoDisposable(LifecycleScopes.store))
                            .subscribe(unreadInc -> onCharmSaved(charm, currentUser, unreadInc),
                                    PusherEventManager::ignoreCharmError);
                }
            }
        } else if ("banned_account".equalsIgnoreCase(event.getEventName())) {
            if (appContext != null) {
                // Only posts BannedEvent; the payload is not read.
                EventBus.getDefault().post(new BannedEvent());
            }
        } else if ("inbox_user_created".equalsIgnoreCase(event.getEventName())) {
            // Only a payload with inbox_user_id produces an event, shaped as a successful
            // create-user response with status success, so listeners of that response receive the
            // new id.
            JsonObject parser = JsonParser.parseString(data).getAsJsonObject();
            if (parser != null && parser.has("inbox_user_id")) {
                try {
                    // A value that is not a number throws here and is logged, and no event is
                    // posted.
                    int inboxUserId = parser.get("inbox_user_id").getAsInt();
                    InboxCreateUserEvent inboxCreateUserEvent = new InboxCreateUserEvent();
                    CreateUserResponse createUserResponse = new CreateUserResponse();
                    createUserResponse.setInboxUserId(inboxUserId);
                    inboxCreateUserEvent.setResponse(createUserResponse);
                    inboxCreateUserEvent.setStatus("success");
                    EventBus.getDefault().post(inboxCreateUserEvent);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        } else if ("verified_photo_approved".equalsIgnoreCase(event.getEventName()) ||
                "verified_photo_rejected".equalsIgnoreCase(event.getEventName())
        ) {
            JsonObject parser = JsonParser.parseString(data).getAsJsonObject();
            // Without verification_result the event is ignored; user_status, is_verified and
            // message are then read with get, so they are expected to be present too.
            if (parser != null && parser.has("verification_result")) {
                String status = parser.get("user_status").getAsString();
                boolean isVerified = parser.get("is_verified").getAsBoolean();
                String message = null;
                JsonObject jsonVerificationResult = parser.getAsJsonObject("verification_result");
                VerificationResult verificationResult = new GsonBuilder().create().fromJson(jsonVerificationResult,
                        VerificationResult.class);
                String title = parser.get("message").getAsString();
                // The optional sample_photo_url value is held in message and stored below as the
                // user's sample photo URL.
                if (parser.has("sample_photo_url")) {
                    message = parser.get("sample_photo_url").getAsString();
                }

                // Analytics pick success or failure from the parsed result; a null result logs
                // neither.
                if (verificationResult != null) {
                    if (verificationResult.isApproved()) {
                        AnalyticsLogger.logVerifyByPhotoSuccess();
                    } else {
                        AnalyticsLogger.logVerifyByPhotoFailed();
                    }
                }

                if (currentUser != null) {
                    if (!TextUtils.isEmpty(status)) {
                        currentUser.setUserStatus(status);
                    }
                    if (!TextUtils.isEmpty(message)) {
                        currentUser.setSamplePhotoUrl(message);
                    }

                    // The verified flag and the result are always overwritten, while status and
                    // sample URL change only when non-empty.
                    currentUser.setVerified(isVerified);
                    currentUser.setVerificationResult(verificationResult);
                    UserSession.getInstance().saveUser(currentUser);
                    // Reads the status back from the result just stored on the user.
                    AppPreferences2.getInstance().setVerificationStatus(appContext, currentUser.getVerificationResult().getStatus());
                }

                // Posted even when currentUser is null, with the message field as its title.
                VerificationPhotoEvent evt = new VerificationPhotoEvent(isVerified, verificationResult, title);
                EventBus.getDefault().post(evt);
            }
        } else if ("all_media_rejected".equalsIgnoreCase(event.getEventName())) {
            // Same payload shape as system_user_notification; the media defaults from extra info
            // go to applyAllMediaRejected.
            SystemNotification systemNotification = new Gson().fromJson(data, SystemNotification.class);
            if (systemNotification == null) {
                return;
            }

            if (systemNotification.getExtraInfo() != null) {
                SystemNotificationExtraInfo extraInfo = systemNotification.getExtraInfo();
                applyAllMediaRejected(currentUser, extraInfo.getDefaultAvatar(), extraInfo.getDefaultAvatarThumb(),
                        extraInfo.getPrimaryPhotoId(), extraInfo.getPrimaryVideoId());
            }

            boolean silent = systemNotification.getSilent() != null &&
                    systemNotification.getSilent().equalsIgnoreCase("true");
            if (!silent) {
                // Always broadcast without a notification type.
                postSystemNotification(appContext, systemNotification.getMessage(), null);
            }
        } else if ("rewind".equalsIgnoreCase(event.getEventName())) {
            JsonObject parser = JsonParser.parseString(data).getAsJsonObject();
            // Only a numeric user_id produces a ReceivedRewindEvent; parse errors are logged.
            if (parser != null && parser.has("user_id")) {
                try {
                    int userId = parser.get("user_id").getAsInt();
                    ReceivedRewindEvent event1 = new ReceivedRewindEvent();
                    event1.setUserId(userId);
                    EventBus.getDefault().post(event1);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        } else if ("inbox_message_created".equals(event.getEventName())) {
            // Inbox events pass the raw JSON on unparsed.
            inboxListener.onInboxMessageCreated(event.getChannelName(), event.getEventName(), data);
        } else if ("inbox_message_deleted".equals(event.getEventName())) {
            inboxListener.onInboxMessageDeleted(event.getChannelName(), event.getEventName(), data);
        } else if ("inbox_conversation_seen".equals(event.getEventName())) {
            inboxListener.onConversationSeen(event.getChannelName(), event.getEventName(), data);
        }
    }

    /**
     * Error consumer for the charm Maybe; supplying it keeps a failure from surfacing as an
     * unhandled RxJava error, and the error is dropped.
     */
    private static void ignoreCharmError(Throwable throwable) throws Exception {
        // ignore error
    }

    private void postSystemNotification(Context context, String message, String nType) {
        // Moves to the main thread before broadcasting.
        mainHandler.post(() -> notifySystemMessage(message, nType, context));
    }

    private void postMediaRejectedNotification(Context context, String message) {
        mainHandler.post(() -> notifyMediaRejected(message, context));
    }

    /**
     * Fixed name of the shared settings channel, used by both subscribe and unsubscribe.
     */
    private String getChannelName() {
        return "channel_russiancupid";
    }

    /**
     * Same dropping error consumer, for the hi insert.
     */
    private static void ignoreHiError(Throwable throwable) throws Exception {
        // ignore error
    }

    /**
     * Same dropping error consumer, for the like insert.
     */
    private static void ignoreLikeError(Throwable throwable) throws Exception {
        // ignore error
    }

    public void unsubscribeChannelSettings() {
        // Requires connect() to have created the client.
        pusher.unsubscribe(getChannelName());
    }

    public Pusher getPusher() {
        return pusher;
    }

    /**
     * Opens the socket only from DISCONNECTED, so calls made while connecting or connected do
     * nothing. Exceptions, including one from a client that was never created, are printed and
     * swallowed.
     */
    public void reconnect() {
        try {
            Logger.logFormat("<== Connect pusher state[%s] ==>", pusher.getConnection().getState().toString());
            if (pusher.getConnection().getState() == ConnectionState.DISCONNECTED) {
                pusher.connect(connectionListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        // Cleared before disconnecting, so the resulting DISCONNECTED change does not trigger
        // reconnect().
        connectRequested = false;
        pusher.disconnect();
    }

    /**
     * Sends each queued intent again and keeps only those that still found no receiver; a new list
     * replaces the old one instead of removing entries during iteration.
     */
    public void resendPendingIntents() {
        ArrayList<android.content.Intent> copy = new ArrayList<>();
        for (android.content.Intent pendingIntent : pendingIntents) {
            if (!LocalBroadcastManager.getInstance(appContext).sendBroadcast(pendingIntent)) {
                copy.add(pendingIntent);
            }
        }
        pendingIntents = new ArrayList<>(copy);
    }

    public ConnectionState getConnectionState() {
        if (pusher != null && pusher.getConnection() != null) {
            return pusher.getConnection().getState();
        }
        // ALL is returned when there is no client or connection yet, since no real state applies.
        return ConnectionState.ALL;
    }

    /**
     * Creates the client once with the configured key and marks a connection as wanted; it does
     * not open the socket, which happens in reconnect().
     */
    public synchronized void connect() {
        if (pusher == null) {
            pusher = new Pusher(AppConfig.PUSHER_KEY);
        }
        connectRequested = true;
        // Broadcasts queued before this call are discarded.
        pendingIntents.clear();
    }

    /**
     * Success callback of the media_rejected insert; the emitted id is unused, and only the feed
     * unread count is bumped.
     */
    private void reloadUser(Long notificationId) throws Exception {
        FeedManager.getInstance().incrementUnread(appContext);
    }
}
