package com.mingle.twine.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.click;
import static testing.AppTest.dialogMessage;
import static testing.AppTest.idle;
import static testing.AppTest.nextStartedClass;
import static testing.AppTest.type;
import static testing.AppTest.waitUntil;

import android.content.Intent;
import android.location.Address;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.services.ForegroundOnlyLocationService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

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

    @Test
    public void aBannedUserSeesTheBannedScreen() {
        JsonObject user = backend.addUser("banned@example.com", "secret123", "Olga", "female");
        backend.ban(user.get("id").getAsInt());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "banned@example.com");
        type(login, R.id.etPassword, "secret123");
        idle(700);
        click(login, R.id.btnSave);
        waitUntil(login::isFinishing);
        Intent banned = shadowOf(login).getNextStartedActivity();
        assertEquals(BannedActivity.class.getName(), banned.getComponent().getClassName());

        BannedActivity screen = Robolectric.buildActivity(BannedActivity.class, banned).setup().get();
        assertEquals("Code of Conduct", ((TextView) screen.findViewById(R.id.codeOfConductText)).getText().toString());
    }

    @Test
    public void aNewAccountMadeThroughTheSignUpStepsReachesHome() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(signUp, R.id.btnSignUpEmail);
        SignUpInfoActivity info = Robolectric.buildActivity(SignUpInfoActivity.class,
                shadowOf(signUp).getNextStartedActivity()).setup().get();
        waitUntil(() -> info.findViewById(R.id.etEmail) != null);
        type(info, R.id.etEmail, "new@example.com");
        type(info, R.id.etPassword, "secret123");
        type(info, R.id.etConfirmPassword, "secret123");
        idle(700);
        click(info, R.id.btnSave);
        waitUntil(() -> info.findViewById(R.id.edtName) != null);
        type(info, R.id.edtName, "Anna");
        type(info, R.id.edtAge, "30");
        idle(400);
        // where the device is, as the location service reports it
        Address address = new Address(Locale.US);
        address.setLatitude(30.27);
        address.setLongitude(-97.74);
        address.setCountryCode("US");
        address.setLocality("Austin");
        address.setAddressLine(0, "Austin, TX, USA");
        ForegroundOnlyLocationService.updateAddress(address);
        click(info, R.id.btnContinue);

        waitUntil(info::isFinishing);
        assertEquals(HOME, nextStartedClass(info));
        JsonObject user = backend.users.values().stream()
                .filter(u -> "new@example.com".equals(u.get("email").getAsString())).findFirst().get();
        assertEquals("Anna", user.get("name").getAsString());
        assertEquals("US", user.get("country_code").getAsString());
    }
}
