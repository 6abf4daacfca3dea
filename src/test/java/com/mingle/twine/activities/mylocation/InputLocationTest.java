/*
 * Drives the location flows under Robolectric against the backend from AppTest, signing a user in
 * first so that requests carry a token. One test grants coarse location, taps the profile's
 * location row, confirms the prompt and feeds a device fix through OnboardingTest.locateDevice.
 * The other taps the prompt's later button, walks the manual-entry screen and the place search,
 * and hands each result back up the chain by hand. Both then poll the backend's account object
 * until a city appears in it, because the save is asynchronous.
 */
package com.mingle.twine.activities.mylocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.idle;
import static testing.AppTest.type;
import static testing.AppTest.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.User;
import com.mingle.twine.activities.myprofile.MyProfileActivity;
import com.mingle.twine.activities.onboarding.OnboardingTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiManager;
import app.search.EnableLocationDialog;
import app.session.AppPreferences2;
import app.session.UserSession;
import backend.Backend;
import io.reactivex.observers.TestObserver;
import testing.AppTest;

/** Entering a location by hand: the place search lists the server's matches and the chosen one is saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class InputLocationTest {

    /** The app's addresses point at the replacement before the application starts. */
    @BeforeClass
    public static void startBackend() {
        // Called here only so the backend exists before the application starts; the tests call
        // AppTest.backend() again where they need it.
        AppTest.backend();
    }

    /** Signed in as the start screens keep the user; the user as the replacement holds it. */
    private static JsonObject signIn(String email) {
        // The caller later polls this same returned object until the saved location shows up in
        // it.
        JsonObject account = AppTest.backend().addUser(email, "secret123", "Nina", "female");
        // test() subscribes a TestObserver, so the login request starts at once; waitUntil then
        // polls until it has emitted a User.
        TestObserver<User> login = ApiManager.getInstance().loginWithEmail(email, "secret123").test();
        waitUntil(() -> login.valueCount() > 0);
        User user = login.values().get(0);
        // Both the session user and the stored auth token are set, so later screens and API calls
        // act as this user without the login screens.
        UserSession.getInstance().setUser(user);
        AppPreferences2.getInstance().setAuthToken(TwineApplication.getInstance(), user.getAuthToken());
        return account;
    }

    /**
     * DeviceGeocoder is installed as a shadow, so turning the fix into a place name goes through
     * that class; the expected city below depends on it.
     */
    @Test
    @Config(shadows = OnboardingTest.DeviceGeocoder.class)
    public void theDevicesFixFromTheProfilesLocationPromptIsSavedAsTheUsersLocation() {
        JsonObject account = signIn("fix@example.com");
        // Granted on the application's shadow, so permission checks along the flow pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppTest.startWorkManager();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // Advances the looper a second; taps right after a screen opens would otherwise be taken
        // for double taps.
        idle(1000);
        profile.findViewById(R.id.itemLocation).performClick();
        idle(0);
        // The prompt is looked up by its simple class name as fragment tag; the cast fails the
        // test if another fragment holds that tag.
        EnableLocationDialog prompt = (EnableLocationDialog) profile.getSupportFragmentManager()
                .findFragmentByTag(EnableLocationDialog.class.getSimpleName());
        prompt.requireView().findViewById(R.id.enableButton).performClick();

        // The 1e-6 tolerances below mean the saved coordinates must be this fix itself, not a
        // rounded or geocoded position.
        OnboardingTest.locateDevice(30.27, -97.74);
        waitUntil(() -> account.has("city"));
        assertEquals("Austin", account.get("city").getAsString());
        assertEquals(30.27, account.get("latitude").getAsDouble(), 1e-6);
        assertEquals(-97.74, account.get("longitude").getAsDouble(), 1e-6);
        // the profile's location row shows it beside its title
        TextView shown = profile.findViewById(R.id.tvLocation);
        // Waits for a nonzero width as well as the text, so the row has been laid out with the
        // city visible, not merely set.
        waitUntil(() -> shown.getText().toString().contains("Austin") && shown.getWidth() > 0);
    }

    @Test
    public void aPlaceFoundByItsNameIsSavedAsTheUsersLocation() {
        Backend backend = AppTest.backend();
        // Two of the three names start with "Au", so typing "Au" later must yield exactly two rows
        // and leave out Boston.
        backend.addPlace("Austin", "US", "Texas", 30.27, -97.74);
        backend.addPlace("Aurora", "US", "Colorado", 39.73, -104.83);
        backend.addPlace("Boston", "US", "Massachusetts", 42.36, -71.06);
        JsonObject account = signIn("place@example.com");

        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EnableLocationDialog dialog = EnableLocationDialog.newInstance(false, false, false);
        dialog.show(screen.getSupportFragmentManager(), null);
        idle(0);
        dialog.requireView().findViewById(R.id.laterButton).performClick();
        // Robolectric records the started activity instead of running it; this captured intent is
        // built into the screen and later used to deliver its result.
        ShadowActivity.IntentForResult manual = shadowOf(screen).getNextStartedActivityForResult();

        InputLocationActivity input = Robolectric.buildActivity(InputLocationActivity.class, manual.intent).setup().get();
        idle(1000);
        // no city yet: Next asks for one
        input.findViewById(R.id.button_next).performClick();
        assertEquals("Please enter a city.", AppTest.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        input.findViewById(R.id.text_user_city).performClick();
        ShadowActivity.IntentForResult search = shadowOf(input).getNextStartedActivityForResult();
        assertEquals("US", search.intent.getStringExtra("country_code"));

        PlaceSearchActivity places = Robolectric.buildActivity(PlaceSearchActivity.class, search.intent).setup().get();
        type(places, R.id.etSearch, "Au");
        RecyclerView list = places.findViewById(R.id.rvPlaces);
        // Waits for bound child views too, since getChildAt(0) needs a laid-out row; the
        // assertions below expect that first row to be Austin.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());

        // Results are delivered by hand, innermost first: search to manual entry, then manual
        // entry to the host screen.
        shadowOf(input).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        idle(1000);
        input.findViewById(R.id.button_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

        // The backend is polled only after this delivery, so the save is expected once the host
        // receives the chosen place.
        shadowOf(screen).receiveResult(manual.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        waitUntil(() -> account.has("city"));
        assertEquals("Austin", account.get("city").getAsString());
        assertEquals("US", account.get("country_code").getAsString());
        // A looser tolerance than the device test's, 0.01 instead of 1e-6.
        assertEquals(30.27, account.get("latitude").getAsDouble(), 0.01);
    }
}
