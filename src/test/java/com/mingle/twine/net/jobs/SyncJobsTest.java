/*
 * Signs a user in against the test backend with WorkManager running, then connects the realtime
 * client by hand and subscribes to the channel-settings and user channels. It then changes a
 * setting and grants credits on the server. Each change is checked only through the user stored in
 * UserSession, polled until the triggered reload writes it.
 */
package com.mingle.twine.net.jobs;

import static org.junit.Assert.assertEquals;
import static testing.AppTest.waitUntil;

import com.google.gson.JsonPrimitive;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.push.PusherEventManager;
import app.session.UserSession;
import backend.Backend;
import testing.AppTest;

/**
 * The background reloads: a signed-in app hears the server's realtime events and its WorkManager
 * jobs reload the channel settings and the user into the session's stored user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class SyncJobsTest {
    /**
     * Created once for the whole class and shared by its tests.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
        AppTest.feedRealtime();
    }

    @Test
    public void realtimeEventsReloadTheChannelSettingsAndTheUser() {
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
        int id = backend.addUser("sync@example.com", "secret123", "Olga", "female").get("id").getAsInt();
        AppTest.signIn("sync@example.com", "secret123");
        // the realtime client as the app starts it once the chat service is connected
        TwineApplication app = TwineApplication.getInstance();
        PusherEventManager realtime = PusherEventManager.getInstance(app, app.getInboxManager());
        realtime.connect();
        realtime.reconnect();
        realtime.subscribeChannelSettings();
        realtime.subscribeUserChannel();

        backend.changeChannelSetting("swipe_card_frequency", new JsonPrimitive(7));
        waitUntil(() -> stored().getSettings() != null && stored().getSettings().getSwipeCardFrequency() == 7);

        // The balance is read before the grant, so the wait checks for starting balance plus 50
        // whatever the start was.
        int credits = stored().getCredits();
        backend.grantCredits(id, 50);
        waitUntil(() -> stored().getCredits() == credits + 50);
        // The later user reload must keep the setting the earlier reload stored.
        assertEquals(7, stored().getSettings().getSwipeCardFrequency());
    }

    /**
     * The session user is read afresh on every poll rather than held, so each check sees what the
     * session holds after the latest reload.
     */
    private static User stored() {
        return UserSession.getInstance().getUser2();
    }
}
