package com.mingle.twine.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.waitUntil;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.onboarding.SplashScreenActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import testing.AppTest;

/** Push messages, as the push service hands them to the app while it is in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class TwFcmListenerServiceTest {

    /** The app's addresses point at the replacement before the application starts. */
    @BeforeClass
    public static void startBackend() {
        AppTest.backend();
    }

    private static Notification posted(ShadowNotificationManager manager, int id) {
        waitUntil(() -> manager.getNotification(id) != null);
        return manager.getNotification(id);
    }

    @Test
    public void aNewLikeAndANewMessageShowNotificationsThatOpenTheApp() {
        AppTest.backend();
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TwFcmListenerService service = Robolectric.buildService(TwFcmListenerService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("n_type", "like")
                .addData("message", "Anna liked you").build());
        Notification like = posted(manager, 2);
        assertEquals("Anna liked you", like.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(like.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("like", tap.getStringExtra("n_type"));

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("n_type", "message")
                .addData("conversation_id", "41").addData("message", "Anna: Hi!").build());
        Intent chat = shadowOf(posted(manager, 41).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("41", chat.getStringExtra("conversation_id"));

        // a message for a banned account is dropped
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("banned", "1")
                .addData("n_type", "view").addData("message", "Someone viewed you").build());
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        AppTest.idle(100);
        assertEquals(2, manager.size());
    }
}
