/*
 * Receives Firebase push messages and turns them into the app badge count and system
 * notifications. onMessageReceived runs handleMessage inside a Completable. handleMessage drops
 * banned messages and syncs any numeric notification_count to the launcher badge. When the app is
 * in the background it drops messages for conversations that were left or whose other user is
 * excluded, then queues showNotification on the IO scheduler. showNotification picks a
 * notification id per conversation or per message type, builds a tap intent to the splash screen,
 * and posts the notification, with the media image as the large icon when one loads. New FCM
 * tokens are passed to the user session.
 */
package com.mingle.twine.fcm;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.onboarding.SplashScreenActivity;
import com.mingle.twine.models.User;

import me.leolin.shortcutbadger.ShortcutBadger;
import io.reactivex.Completable;
import app.notification.NotificationChannelContext;
import app.session.UserSession;
import app.util2.Logger;

import java.util.Collections;
import java.util.Objects;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;

import app.rx.SchedulerProvider;

import schedulers.IoScheduler;

import org.jetbrains.annotations.NotNull;

import scope.LifecycleScopes;

public class TwFcmListenerService extends FirebaseMessagingService {

    /**
     * Maps each n_type to its notification id. It belongs to this service instance, so a new
     * instance starts with an empty map.
     */
    private final ArrayMap<String, Integer> notificationIds = new ArrayMap<>();

    private void handleMessage(RemoteMessage remoteMessage) throws Exception {
        String messageText, notificationType, conversationId, mediaUrl;

        // The mere presence of a "banned" key stops everything, including the badge update.
        if (remoteMessage.getData().get("banned") != null) {
            return;
        }
        User user;

        String notificationCount = remoteMessage.getData().get("notification_count");
        if (notificationCount != null) {
            // Values holding any non-digit, such as a minus sign, are ignored.
            if (TextUtils.isDigitsOnly(notificationCount)) {
                int count = Integer.parseInt(notificationCount);
                // The badge is synced whether the app is in the foreground or not.
                syncNotificationCount(count);
            }
        }

        // Notifications are built only while the app is in the background.
        if (!TwineApplication.getInstance().isForeground()) {
            conversationId = remoteMessage.getData().get("conversation_id");
            // The conversation checks run only when there is a conversation id and an inbox
            // service; otherwise the message goes straight to dispatch.
            if (!TextUtils.isEmpty(conversationId) && TwineApplication.getInstance().getInboxService() != null) {
                user = UserSession.getInstance().getUser2();
                InboxConversation conversation = TwineApplication.getInstance().getInboxService().
                        getConversation(Integer.parseInt(Objects.requireNonNull(conversationId)));
                // do not accept any conversation has been ended
                if (conversation != null && "left".equalsIgnoreCase(conversation.getStatus())) {
                    return;
                }

                if (user != null && conversation != null) {
                    InboxUser otherUser = TwineApplication.getInstance().getInboxService().getOtherUser(conversation);
                    // A missing other user, or one for whom isNotExcluded returns false,
                    // suppresses the notification.
                    if (otherUser == null || !UserSession.getInstance().isNotExcluded(otherUser.getId())) {
                        return;
                    }
                }
            }

            messageText = remoteMessage.getData().get("message");
            notificationType = remoteMessage.getData().get("n_type");
            mediaUrl = remoteMessage.getData().get("media-url");
            dispatchNotification(conversationId, messageText, notificationType, mediaUrl);
        }
    }

    private void showNotification(String message, String conversationId, String type, String mediaUrl) throws Exception {
        // An empty message posts nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        NotificationChannelContext channelContext = new NotificationChannelContext(getApplicationContext());
        // Notification channels exist only from Android O, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelContext.createChannel();
        }
        final NotificationManagerCompat notificationManager = channelContext.getNotificationManager();
        if (notificationManager.areNotificationsEnabled()) {
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!TextUtils.isEmpty(conversationId)) {
                intent.putExtra("conversation_id", conversationId);
            }

            if (!TextUtils.isEmpty(type)) {
                intent.putExtra("n_type", type);
            }

            // Id rules: the numeric conversation id if present; otherwise one id per type,
            // starting at 2; otherwise 1. For example, types "like" then "visit" get 2 and 3, and
            // a later "like" reuses 2, replacing that notification.
            int notificationId = 1;
            if (!TextUtils.isEmpty(conversationId)) {
                notificationId = Integer.parseInt(conversationId);
            } else if (!TextUtils.isEmpty(type)) {
                Integer integer = notificationIds.get(type);
                if (integer != null) {
                    notificationId = integer;
                } else {
                    if (notificationIds.isEmpty()) {
                        notificationId = 2;
                    } else {
                        // Takes the highest id so far plus one. For example, with {a:2, b:3}
                        // the next new type gets 4.
                        notificationId = Collections.max(notificationIds.values()) + 1;
                    }
                    notificationIds.put(type, notificationId);
                }
            }

            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists only from API 23 (M); older versions use FLAG_ONE_SHOT
            // instead, so the intent can be sent only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(
                        getApplicationContext(),
                        notificationId /* request code: each notification keeps its own extras */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(
                        getApplicationContext(),
                        notificationId /* request code: each notification keeps its own extras */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
            }

            final String channelId = getString(R.string.tw_app_name);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), channelId);
            notificationBuilder
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.tw_notification_ico)
                    .setContentTitle(getString(R.string.tw_app_name))
                    .setContentText(message)
                    .setColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.tw_primaryColor))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent);

            // Effectively final copy so the anonymous Glide target can use the id.
            final int notificationId2 = notificationId;

            if (!TextUtils.isEmpty(mediaUrl)) {
                // Glide loads the image asynchronously, so the notification is posted from the
                // callbacks; a failed load still posts it, just without the large icon.
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(mediaUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                notificationManager.notify(notificationId2, notificationBuilder.build());
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                try {
                                    notificationBuilder.setLargeIcon(resource);
                                    notificationManager.notify(notificationId2, notificationBuilder.build());
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    notificationManager.notify(notificationId2, notificationBuilder.build());
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                // nothing
                            }

                        });
            } else {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }
    }

    /**
     * Badge failures are recorded in Crashlytics instead of being rethrown, so the Completable
     * still completes.
     */
    private static void updateBadgeCount(int count) throws Exception {
        try {
            ShortcutBadger.applyCount(TwineApplication.getInstance(), count);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void dispatchNotification(String conversationId, String message, String type, String mediaUrl) {
        // Runs on the IO scheduler with an UNBOUND scope, so no lifecycle disposes it; errors are
        // only printed.
        Completable.fromAction(() -> showNotification(message, conversationId, type, mediaUrl))
                .subscribeOn(IoScheduler.get())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
                .subscribe(() -> onNotificationSent(), Throwable::printStackTrace);
    }

    private static void onNotificationSent() throws Exception {

    }

    private void syncNotificationCount(int count) {
        Completable.fromAction(() -> updateBadgeCount(count))
                .subscribeOn(IoScheduler.get())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
                .subscribe(() -> onBadgeSynced(), Throwable::printStackTrace);
    }

    private static void onBadgeSynced() throws Exception {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.log(this.getClass().getName(), "onMessageReceived: " + remoteMessage.getData());
        // Any exception in handleMessage, such as a NumberFormatException from a non-numeric
        // conversation_id, reaches printStackTrace instead of crashing the service.
        Completable.fromAction(() -> handleMessage(remoteMessage))
                .compose(SchedulerProvider.get())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
                .subscribe(() -> onMessageHandled(), Throwable::printStackTrace);
    }

    private static void onMessageHandled() throws Exception {
        // nothing
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        // Each refreshed token is handed to the session, which holds the push token for this
        // device.
        UserSession.getInstance().updatePushToken(newToken);
    }

}
