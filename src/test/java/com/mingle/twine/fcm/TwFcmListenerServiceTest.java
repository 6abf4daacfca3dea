/*
 * Drives the push listener service under Robolectric by handing it hand-built RemoteMessage
 * payloads, then checks the notifications it posts through the shadow notification manager. A
 * tapped notification's saved intent is then replayed through the splash and home screens to see
 * which screen opens. The last test opens the notifications list against the test backend. Each
 * test calls AppTest.backend() again before it touches the app. Notification ids carry meaning in
 * these checks: a like is looked up under 2, a profile view under 3, and a chat under its
 * conversation id.
 */
package com.mingle.twine.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.waitUntil;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.feedusers.MyFansActivity;
import com.mingle.twine.activities.feedusers.WhoViewedMeActivity;
import com.mingle.twine.activities.notification.NotificationsActivity;
import com.mingle.twine.activities.onboarding.SplashScreenActivity;
import com.mingle.twine.activities.settings.SettingsScreensTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import app.session.AppPreferences2;
import backend.Backend;
import testing.AppTest;

/**
 * Push messages, as the push service hands them to the app while it is in the background, and the
 * in-app notifications list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class TwFcmListenerServiceTest {

    /** The app's addresses point at the replacement before the application starts. */
    @BeforeClass
    public static void startBackend() {
        AppTest.backend();
    }

    /**
     * A notification can appear after onMessageReceived returns, so this polls the shadow manager
     * until the id holds one and then reads it again. Callers get the notification as it stands at
     * that moment.
     */
    private static Notification posted(ShadowNotificationManager manager, int id) {
        waitUntil(() -> manager.getNotification(id) != null);
        return manager.getNotification(id);
    }

    @Test
    public void aNewLikeAndANewMessageShowNotificationsThatOpenTheApp() {
        AppTest.backend();
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The service is only created; its onMessageReceived is called directly, so no real push
        // delivery takes part.
        TwFcmListenerService service = Robolectric.buildService(TwFcmListenerService.class).create().get();

        // A like payload with no conversation id is expected under id 2, and the message field
        // becomes the notification text verbatim.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("n_type", "like")
                .addData("message", "Anna liked you").build());
        Notification like = posted(manager, 2);
        assertEquals("Anna liked you", like.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its shadow returns the Intent it wraps, so the
        // target class and the payload extras can be read.
        Intent tap = shadowOf(like.contentIntent).getSavedIntent();
        // Every tap lands on the splash screen, and the payload's n_type rides along as an extra
        // for later routing.
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("like", tap.getStringExtra("n_type"));

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("n_type", "message")
                .addData("conversation_id", "41").addData("message", "Anna: Hi!").build());
        // A chat notification is posted under its conversation id, 41 here, so each conversation
        // keeps its own slot.
        Intent chat = shadowOf(posted(manager, 41).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("41", chat.getStringExtra("conversation_id"));

        // a message for a banned account is dropped
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("banned", "1")
                .addData("n_type", "view").addData("message", "Someone viewed you").build());
        // The dropped message posts nothing, so there is nothing to wait for. The fixed pause plus
        // idle gives any late post time to land before the count is taken.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        AppTest.idle(100);
        // Two means only the like and the chat were posted; a third would mean the banned payload
        // got through.
        assertEquals(2, manager.size());
    }

    @Test
    public void aLikeAndAViewNotificationEachOpenTheirOwnScreenThroughTheSplashAndHomeScreens() {
        AppTest.leaveInboxUnbound();
        Backend backend = AppTest.backend();
        Context app = RuntimeEnvironment.getApplication();
        // a saved session, the app in the background
        int nina = backend.addUser("tap@example.com", "secret123", "Nina", "female").get("id").getAsInt();
        // Storing a token gives the splash screen a saved session, as an app restarted from the
        // background would have.
        AppPreferences2.getInstance().setAuthToken(app, backend.login(nina));
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TwFcmListenerService service = Robolectric.buildService(TwFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("n_type", "like").addData("message", "Ivan liked you").build());
        // The like is waited for before the view is sent, so both end up posted, under ids 2 and
        // 3.
        posted(manager, 2);
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("n_type", "who_viewed_me").addData("message", "Pavel viewed your profile").build());

        // The profile-view tap is replayed first. The home screen is built from the intent the
        // splash started, and then the screen the home screen started is checked.
        Robolectric.buildActivity(SplashScreenActivity.class, shadowOf(posted(manager, 3).contentIntent).getSavedIntent()).setup();
        Robolectric.buildActivity(MainActivity.class, SettingsScreensTest.started(MainActivity.class)).setup();
        SettingsScreensTest.started(WhoViewedMeActivity.class);
        // No wait is needed here because the earlier posted(manager, 2) call already saw this
        // notification.
        Robolectric.buildActivity(SplashScreenActivity.class, shadowOf(manager.getNotification(2).contentIntent).getSavedIntent()).setup();
        Robolectric.buildActivity(MainActivity.class, SettingsScreensTest.started(MainActivity.class)).setup();
        SettingsScreensTest.started(MyFansActivity.class);
    }

    @Test
    public void theNotificationsListShowsTheServersNotificationsAndATapMarksOneRead() {
        Backend backend = AppTest.backend();
        AppTest.feedRealtime();
        int nina = backend.addUser("list@example.com", "secret123", "Nina", "female").get("id").getAsInt();
        int ivan = backend.addUser("ivan.list@example.com", "secret123", "Ivan", "male").get("id").getAsInt();
        MainActivity main = SettingsScreensTest.home("list@example.com");
        AppTest.startRealtime();
        // The like is made on the server after the home screen is up, so it can reach the list
        // only from the server, with the realtime client running.
        backend.addLike(ivan, nina);
        AppTest.idle(1000);

        NotificationsActivity screen = SettingsScreensTest.tap(main, R.id.notificationsButton, NotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.notificationList);
        // Exactly one row is expected, because this like is the account's only notification.
        waitUntil(() -> list.getChildCount() == 1);
        TextView title = list.getChildAt(0).findViewById(R.id.titleText);
        assertEquals("Ivan likes you", title.getText().toString());
        // A bold title marks the row as unread.
        assertEquals(Typeface.DEFAULT_BOLD, title.getTypeface());
        // After the tap, the row is re-read by adapter position rather than through the old child,
        // because it gets bound again.
        list.getChildAt(0).performClick();
        // the row is bound again, read
        waitUntil(() -> ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleText))
                .getTypeface() == Typeface.DEFAULT);
    }
}
