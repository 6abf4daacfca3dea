package com.mingle.twine.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static testing.AppTest.click;
import static testing.AppTest.dialogMessage;
import static testing.AppTest.idle;
import static testing.AppTest.nextStartedClass;
import static testing.AppTest.type;
import static testing.AppTest.waitUntil;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import testing.AppTest;

/** Onboarding as a new or returning user goes through it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class OnboardingTest {
    private static final String HOME = "com.mingle.twine.activities.MainActivity";
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Before
    public void setUp() {
        AppTest.leaveInboxUnbound();
    }

    @Test
    public void loginWithEmailOpensHomeAndAWrongPasswordShowsTheServersMessage() {
        backend.addUser("login@example.com", "secret123", "Lena", "female");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "login@example.com");
        type(login, R.id.etPassword, "wrong1234");
        idle(700);
        click(login, R.id.btnSave);
        waitUntil(() -> dialogMessage() != null);
        assertEquals("The email or password is incorrect.", dialogMessage());

        type(login, R.id.etPassword, "secret123");
        idle(700);
        click(login, R.id.btnSave);
        waitUntil(login::isFinishing);
        assertEquals(HOME, nextStartedClass(login));
    }
}
