/*
 * Starts SplashScreenActivity the way the launcher does and checks where it hands over: to sign-up
 * with no saved session, to the home screen once an auth token is saved, to an update dialog when
 * the backend reports a newer version code, and on to sign-up even when the version file cannot be
 * fetched. The shared backend's versionCode and the global AppConfig.VERSION_URL are changed only
 * inside try blocks and restored in finally, so other tests see the defaults.
 */
package com.mingle.twine.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static testing.AppTest.dialogMessage;
import static testing.AppTest.nextStartedClass;
import static testing.AppTest.waitUntil;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mingle.twine.TwineApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.session.AppPreferences2;
import backend.Backend;
import config.AppConfig;
import testing.AppTest;

/** The launcher: the splash screen's checks, then sign-up for a new install or home for a saved session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class SplashScreenTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Before
    public void setUp() {
        AppTest.leaveInboxUnbound();
    }

    /** Started as the launcher starts it. */
    private static SplashScreenActivity start() {
        // ACTION_MAIN with the LAUNCHER category matches the intent the system uses to open the
        // app.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /** The screen the splash hands over to. */
    private static String launch() {
        SplashScreenActivity splash = start();
        // The splash finishes only once it has decided on the next screen, so the started class is
        // read afterwards.
        waitUntil(splash::isFinishing);
        return nextStartedClass(splash);
    }

    @Test
    public void aFreshInstallGoesToSignUp() {
        assertEquals(SignUpActivity.class.getName(), launch());
    }

    @Test
    public void aSavedSessionGoesHome() {
        JsonObject user = backend.addUser("splash@example.com", "secret123", "Dina", "female");
        // kept as the login screen keeps it
        AppPreferences2.getInstance().setAuthToken(RuntimeEnvironment.getApplication(), backend.login(user.get("id").getAsInt()));
        assertEquals("com.mingle.twine.activities.MainActivity", launch());
    }

    @Test
    public void aNewerVersionOnTheServerStopsAtTheUpdateDialog() {
        // the app is versionCode 1, versionName 1.0 (its manifest)
        backend.versionCode = 2;
        try {
            // Here the splash is not expected to finish; the test waits for the dialog instead.
            start();
            waitUntil(() -> dialogMessage() != null);
            assertEquals("You are using version 1.0. A newer version is available; please update to keep using the app.", dialogMessage());
        } finally {
            backend.versionCode = 0;
        }
    }

    @Test
    public void aFailedVersionCheckStillGoesOn() {
        // Kept so the finally block can put the global address back for other tests.
        String versionUrl = AppConfig.VERSION_URL;
        // a path the server does not have, so the version file answers 404
        AppConfig.VERSION_URL = backend.url() + "/builds-staging/version/missing.jsh";
        try {
            assertEquals(SignUpActivity.class.getName(), launch());
        } finally {
            AppConfig.VERSION_URL = versionUrl;
        }
    }
}
