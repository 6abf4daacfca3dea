/*
 * Checks that the chat service still starts with a token and salt when the native library cannot
 * load. The application's start must have logged under "MingleNdk". Signing in with real service
 * binding must then start InboxService with both the token and salt extras non-empty.
 */
package com.mingle.ndk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import testing.AppTest;

/** The app's start asks for the native "Security" library; without it here, Native answers from its own (encoded) table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class NativeStartTest {

    @BeforeClass
    public static void startBackend() {
        AppTest.backend();
    }

    @Test
    public void withoutTheNativeLibraryTheSignedInChatStillGetsItsTokenAndSalt() {
        // Application start runs before the test body, so its log entry is already there and is
        // checked first.
        assertFalse(ShadowLog.getLogsForTag("MingleNdk").isEmpty());

        // A nanoTime e-mail keeps this account apart from those other tests add to the shared
        // Backend.
        String email = "ndk" + System.nanoTime() + "@example.com";
        AppTest.backend().addUser(email, "secret123", "Vera", "female");
        // the host binds the app's chat service as a device does
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            AppTest.signIn(email, "secret123");
            AppTest.waitUntil(() -> TwineApplication.getInstance().getInboxService() != null);
        } finally {
            // Cleared in finally so later tests in the same process keep the default, non-binding
            // behaviour even if sign-in fails.
            System.clearProperty("robolectric.bindRealServices");
        }
        // The next service recorded as started must be the chat service, carrying the extras
        // checked below.
        Intent chat = shadowOf(TwineApplication.getInstance()).getNextStartedService();
        assertTrue(chat.getComponent().getClassName().equals(InboxService.class.getName()));
        assertFalse(TextUtils.isEmpty(chat.getStringExtra("INBOX_SERVER_TOKEN")));
        assertFalse(TextUtils.isEmpty(chat.getStringExtra("INBOX_SERVER_SALT")));
    }
}
