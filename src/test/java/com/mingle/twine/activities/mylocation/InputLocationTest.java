package com.mingle.twine.activities.mylocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.idle;
import static testing.AppTest.type;
import static testing.AppTest.waitUntil;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.ManualLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.session.AppPreferences2;
import backend.Backend;
import testing.AppTest;

/** Entering a location by hand: the place search lists the server's matches and the chosen one comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class InputLocationTest {

    @Test
    public void typingAPlaceListsTheMatchesAndTheChosenOneIsHandedBack() {
        Backend backend = AppTest.backend();
        backend.addPlace("Austin", "US", "Texas", 30.27, -97.74);
        backend.addPlace("Aurora", "US", "Colorado", 39.73, -104.83);
        backend.addPlace("Boston", "US", "Massachusetts", 42.36, -71.06);
        JsonObject user = backend.addUser("place@example.com", "secret123", "Nina", "female");
        AppPreferences2.getInstance().setAuthToken(RuntimeEnvironment.getApplication(), backend.login(user.get("id").getAsInt()));

        InputLocationActivity input = Robolectric.buildActivity(InputLocationActivity.class).setup().get();
        idle(1000);
        input.findViewById(R.id.text_user_city).performClick();
        ShadowActivity.IntentForResult search = shadowOf(input).getNextStartedActivityForResult();
        assertEquals("US", search.intent.getStringExtra("country_code"));

        PlaceSearchActivity places = Robolectric.buildActivity(PlaceSearchActivity.class, search.intent).setup().get();
        type(places, R.id.etSearch, "Au");
        RecyclerView list = places.findViewById(R.id.rvPlaces);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());

        shadowOf(input).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        idle(1000);
        input.findViewById(R.id.button_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        Intent result = shadowOf(input).getResultIntent();
        ManualLocation location = result.getParcelableExtra("EXTRA_MANUAL_LOCATION");
        assertEquals("Austin", location.getCity());
        assertEquals("US", location.getCountryCode());
    }
}
