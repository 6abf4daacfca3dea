/*
 * Drives the onboarding screens under Robolectric against one shared Backend, taken once for the
 * whole class: e-mail login, the banned screen, the two-step e-mail sign-up with device location,
 * password reset by token, GDPR consent and a taken e-mail. Each test first seeds its user
 * directly on the backend. It then builds the activity with Robolectric and types and clicks
 * through the AppTest helpers. Finally it waits until the activity finishes and checks the class
 * it started next, or what the backend stored. Because the backend outlives each test, every test
 * uses its own e-mail, and any backend flag a test turns on is turned off again in a finally
 * block.
 */
package com.mingle.twine.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.click;
import static testing.AppTest.dialogMessage;
import static testing.AppTest.idle;
import static testing.AppTest.nextStartedClass;
import static testing.AppTest.type;
import static testing.AppTest.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.onboarding.password.ForgotPasswordActivity;
import com.mingle.twine.activities.onboarding.password.ResetPasswordActivity;
import com.mingle.twine.services.ForegroundOnlyLocationService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.Locale;

import backend.Backend;
import testing.AppTest;

/** Onboarding as a new or returning user goes through it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class OnboardingTest {
    /**
     * Compared by name because nextStartedClass returns the started component's class name.
     */
    private static final String HOME = "com.mingle.twine.activities.MainActivity";
    /**
     * Shared by every test in the class, so users added by one test are still present in the next.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        // Taken once before any test runs, so each test's setup can add users to it directly.
        backend = AppTest.backend();
    }

    @Before
    public void setUp() {
        AppTest.leaveInboxUnbound();
    }

    /** Fills in the login form and sends it once the form's checks have run. */
    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        // The pause lets the form's pending checks on the typed text finish before the click, so
        // the click can send the form.
        idle(700);
        click(login, R.id.btnSave);
    }

    /** The sign-up's first step: e-mail, password and its confirmation. */
    private static void giveEmailAndPassword(SignUpInfoActivity info, String email) {
        // The first step's fields may not exist yet when the activity is built, so typing waits
        // for the e-mail field.
        waitUntil(() -> info.findViewById(R.id.etEmail) != null);
        type(info, R.id.etEmail, email);
        type(info, R.id.etPassword, "secret123");
        type(info, R.id.etConfirmPassword, "secret123");
        idle(700);
        click(info, R.id.btnSave);
    }

    @Test
    public void loginWithEmailOpensHomeAndAWrongPasswordShowsTheServersMessage() {
        backend.addUser("login@example.com", "secret123", "Lena", "female");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "login@example.com", "wrong1234");
        // The first attempt uses a wrong password, and the dialog is expected to carry the
        // server's wording unchanged.
        waitUntil(() -> dialogMessage() != null);
        assertEquals("The email or password is incorrect.", dialogMessage());

        // The same activity is reused for the second attempt; only a successful login finishes it.
        logIn(login, "login@example.com", "secret123");
        waitUntil(login::isFinishing);
        assertEquals(HOME, nextStartedClass(login));
    }

    @Test
    public void aBannedUserSeesTheBannedScreen() {
        JsonObject user = backend.addUser("banned@example.com", "secret123", "Olga", "female");
        // The ban targets the numeric id that addUser returned in its JSON.
        backend.ban(user.get("id").getAsInt());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "banned@example.com", "secret123");
        waitUntil(login::isFinishing);
        // getNextStartedActivity takes the intent off the queue, and that same intent builds
        // BannedActivity so its extras reach the screen.
        Intent banned = shadowOf(login).getNextStartedActivity();
        assertEquals(BannedActivity.class.getName(), banned.getComponent().getClassName());

        BannedActivity screen = Robolectric.buildActivity(BannedActivity.class, banned).setup().get();
        assertEquals("Code of Conduct", ((TextView) screen.findViewById(R.id.codeOfConductText)).getText().toString());
    }

    /**
     * The shadow replaces every Geocoder in this test, so the address job's reverse lookup always
     * yields the fixed address.
     */
    @Test
    @Config(shadows = OnboardingTest.DeviceGeocoder.class)
    public void aNewAccountMadeThroughTheSignUpStepsReachesHome() {
        // the device may be located; the network provider knows where it is
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The address is fetched by a WorkManager job tagged FetchAddressJob, which cannot run
        // until WorkManager is started.
        AppTest.startWorkManager();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(signUp, R.id.btnSignUpEmail);
        // Built from the intent the e-mail button started, so whatever extras the button put on it
        // carry over.
        SignUpInfoActivity info = Robolectric.buildActivity(SignUpInfoActivity.class,
                shadowOf(signUp).getNextStartedActivity()).setup().get();
        giveEmailAndPassword(info, "new@example.com");
        // The second step appears in the same activity only after the first step is accepted.
        waitUntil(() -> info.findViewById(R.id.edtName) != null);
        type(info, R.id.edtName, "Anna");
        type(info, R.id.edtAge, "30");
        // The pause gives the step time to start the location service before locateDevice builds
        // it.
        idle(400);
        // the sign-up started the location service
        locateDevice(30.27, -97.74);
        // Continue is pressed only after the address job has succeeded, so the address it fetched
        // is ready.
        waitUntil(OnboardingTest::addressFetched);
        idle(0);
        click(info, R.id.btnContinue);

        waitUntil(info::isFinishing);
        assertEquals(HOME, nextStartedClass(info));
        // The backend assigns the id, so the new user is found by scanning its stored users for
        // the e-mail.
        JsonObject user = backend.users.values().stream()
                .filter(u -> "new@example.com".equals(u.get("email").getAsString())).findFirst().get();
        assertEquals("Anna", user.get("name").getAsString());
        // Country and city come from DeviceGeocoder, while latitude and longitude must equal the
        // 30.27 and -97.74 fix within 1e-6.
        assertEquals("US", user.get("country_code").getAsString());
        assertEquals("Austin", user.get("city").getAsString());
        assertEquals(30.27, user.get("latitude").getAsDouble(), 1e-6);
        assertEquals(-97.74, user.get("longitude").getAsDouble(), 1e-6);
    }

    /** The location service the app started last hears the network provider's fix. */
    public static void locateDevice(double latitude, double longitude) {
        // The shadow of the application's LocationManager, which the app's location code asks for
        // updates.
        ShadowLocationManager device = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        // The fix below is simulated on the network provider, so that provider has to be enabled.
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The service is created from the intent the app last started, so that it registers for
        // updates before the fix is simulated; reversing these steps would leave no listener to
        // hear it.
        Robolectric.buildService(ForegroundOnlyLocationService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        device.simulateLocation(fix);
    }

    /**
     * Polled by waitUntil, so it must return false rather than throw while no job has been queued
     * yet.
     */
    private static boolean addressFetched() {
        try {
            List<WorkInfo> jobs = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosByTag("FetchAddressJob").get();
            // Only the first job with the tag is checked; it counts as done only in the SUCCEEDED
            // state.
            return !jobs.isEmpty() && jobs.get(0).getState() == WorkInfo.State.SUCCEEDED;
        } catch (Exception e) {
            // The future's get() throws checked exceptions, which the boolean condition cannot
            // pass on, so they are wrapped.
            throw new IllegalStateException(e);
        }
    }

    /** The device's geocoder: it knows one place, Austin (ShadowGeocoder's answer is per instance; the job makes its own). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setCountryCode("US");
            address.setLocality("Austin");
            address.setAddressLine(0, "Austin, TX, USA");
            return List.of(address);
        }
    }

    @Test
    public void aResetTokenFromTheEmailSetsANewPasswordThatLogsIn() {
        backend.addUser("reset@example.com", "secret123", "Mira", "female");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.etEmail, "reset@example.com");
        idle(700);
        click(forgot, R.id.btnSave);
        // The dialog is shown after the request returns, so by then the backend has issued the
        // token that resetTokenFor reads.
        waitUntil(() -> dialogMessage() != null);

        // the e-mailed link, which the splash screen opens with its token
        Intent link = new Intent(forgot, ResetPasswordActivity.class)
                .putExtra("token", backend.resetTokenFor("reset@example.com"));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, link).setup().get();
        type(reset, R.id.etPassword, "newpass123");
        type(reset, R.id.etConfirmPassword, "newpass123");
        idle(700);
        click(reset, R.id.btnSave);
        waitUntil(reset::isFinishing);

        // On finishing, the reset screen starts the login screen, which is built from that same
        // intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(reset).getNextStartedActivity()).setup().get();
        logIn(login, "reset@example.com", "newpass123");
        waitUntil(login::isFinishing);
        assertEquals(HOME, nextStartedClass(login));
    }

    @Test
    public void theGdprScreenRecordsConsent() {
        // The flag lives on the shared backend, so the finally block turns it off again for later
        // tests.
        backend.gdprRequired = true;
        try {
            JsonObject user = backend.addUser("gdpr@example.com", "secret123", "Ira", "female");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            logIn(login, "gdpr@example.com", "secret123");
            // peek leaves the request in the queue until the login has started it; get then
            // removes it.
            waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
            Intent consent = shadowOf(login).getNextStartedActivityForResult().intent;

            GDPRActivity gdpr = Robolectric.buildActivity(GDPRActivity.class, consent).setup().get();
            click(gdpr, R.id.btnAccept);
            waitUntil(gdpr::isFinishing);
            // Consent is read from the object addUser returned, after the GDPR screen has
            // finished.
            assertTrue(user.has("accepted_gdpr_at"));

            // RESULT_OK is handed back to the login as the consent screen's answer, and the home
            // screen is expected without a further wait.
            shadowOf(login).receiveResult(consent, Activity.RESULT_OK, null);
            assertEquals(HOME, nextStartedClass(login));
        } finally {
            backend.gdprRequired = false;
        }
    }

    @Test
    public void signingUpWithATakenEmailShowsTheAppsMessage() {
        backend.addUser("taken@example.com", "secret123", "Vera", "female");
        // The e-mail step is opened directly with the login-type extra, skipping SignUpActivity.
        Intent email = new Intent(RuntimeEnvironment.getApplication(), SignUpInfoActivity.class)
                .putExtra("com.innovate.RussianSocial.KEY_LOGIN_TYPE", 0);
        SignUpInfoActivity info = Robolectric.buildActivity(SignUpInfoActivity.class, email).setup().get();
        giveEmailAndPassword(info, "taken@example.com");
        waitUntil(() -> dialogMessage() != null);
        // Unlike the wrong-password case, this message comes from the app's own string resource,
        // not from the server.
        assertEquals(info.getString(R.string.tw_email_already_taken), dialogMessage());
    }
}
