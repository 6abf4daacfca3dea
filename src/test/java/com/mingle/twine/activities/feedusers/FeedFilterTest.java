/*
 * Robolectric tests that open the discovery filter from the home tab, change it as a user would
 * and save it. They then check what the backend stored and what the next feed holds. Each test
 * adds its own users to the shared Backend and sets their JSON fields directly. It then opens
 * MainActivity signed in with SettingsScreensTest.home and reaches the filter with
 * SettingsScreensTest.tap. Results come back asynchronously, so checks poll with waitUntil or let
 * the app run for set times with AppTest.idle.
 */
package com.mingle.twine.activities.feedusers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.waitUntil;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.selection.CountrySelectionActivity;
import com.mingle.twine.activities.settings.SettingsScreensTest;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.views.customviews.AgeRangeSeekBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import app.dialog.PowerAccountFilterDialogFragment;
import app.fans.DiscoveryFilterFragment;
import app.util.FeedManager;
import backend.Backend;
import testing.AppTest;

/**
 * The discovery filter as the meet page opens it: what is changed there is saved and the next feed
 * follows it; the country selection screen is for Power Account members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class FeedFilterTest {

    /** The app's addresses point at the replacement before the application starts. */
    @BeforeClass
    public static void startBackend() {
        // Called only for its effect; each test calls AppTest.backend() again to get the instance.
        AppTest.backend();
    }

    @Test
    public void aChangedAgeRangeAndGenderAreSavedAndTheNextFeedFollowsThem() {
        Backend backend = AppTest.backend();
        // only this test's users are in the feeds
        backend.users.values().forEach(u -> u.addProperty("feed_search_hidden", true));
        // A birth year 45 years back makes a user 44 or 45, inside the 40 to 50 range chosen
        // below.
        int older = Calendar.getInstance().get(Calendar.YEAR) - 45;
        JsonObject me = backend.addUser("filter-me@example.com", "secret123", "Mila", "female");
        backend.addUser("filter-ivan@example.com", "secret123", "Ivan", "male");
        // Of the users added here, Ivan has no birth year set and Boris is too far for the nearest
        // distance. The expected feed is therefore Petr and Anna, both allowed once both genders
        // are chosen.
        backend.addUser("filter-petr@example.com", "secret123", "Petr", "male").addProperty("year_of_birth", older);
        backend.addUser("filter-anna@example.com", "secret123", "Anna", "female").addProperty("year_of_birth", older);
        // I am in Moscow; Boris is in St Petersburg, some 630 km away
        me.addProperty("latitude", 55.75);
        me.addProperty("longitude", 37.62);
        JsonObject boris = backend.addUser("filter-boris@example.com", "secret123", "Boris", "male");
        boris.addProperty("year_of_birth", older);
        boris.addProperty("latitude", 59.93);
        boris.addProperty("longitude", 30.34);
        MainActivity main = SettingsScreensTest.home("filter-me@example.com");
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_home);
        // the filter button shows its word
        AppTest.idle(400);
        assertTrue(AppTest.showsWords((View) main.findViewById(R.id.filterButton).getParent(), "Filter"));

        FeedFilterActivity filter = SettingsScreensTest.tap(main, R.id.filterButton, FeedFilterActivity.class);
        DiscoveryFilterFragment page = (DiscoveryFilterFragment) filter.getSupportFragmentManager()
                .findFragmentByTag(DiscoveryFilterFragment.class.getSimpleName());
        // the nearest distance: a tap at the bar's start
        filter.findViewById(R.id.distanceSeekBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the channel's choices: men, women, both
        ((RadioGroup) filter.findViewById(R.id.genderGroup)).getChildAt(2).performClick();
        AppTest.idle(400);
        // both age handles lie on the bar; each is dragged to its age
        AgeRangeSeekBar ages = filter.findViewById(R.id.ageRangeSeekBar);
        View right = ages.findViewById(R.id.range_handler_right);
        // The drag math assumes the right handle lies wholly within the bar; this check fails
        // first if layout put it past the end.
        assertTrue(right.getX() + right.getWidth() <= ages.getWidth());
        drag(ages.findViewById(R.id.range_handler_left), ages, 40);
        drag(right, ages, 50);
        assertEquals("40 - 50", ((TextView) filter.findViewById(R.id.ageRangeText)).getText().toString());
        // choosing countries is a Power Account feature: a free user is offered the Power Account
        filter.findViewById(R.id.countryPicker).performClick();
        AppTest.idle(0);
        // The offer is a child fragment of the filter page, so it is looked up in the page's child
        // fragment manager, not the activity's.
        assertTrue(page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PowerAccountFilterDialogFragment));
        shadowOf(filter).clickMenuItem(R.id.action_save);
        waitUntil(filter::isFinishing);

        assertEquals(40, me.get("looking_for_min_age").getAsInt());
        assertEquals(50, me.get("looking_for_max_age").getAsInt());
        assertEquals("both", me.get("looking_for").getAsString());
        assertEquals(50, me.get("looking_for_distance").getAsInt());
        // Names are compared as a set, so feed order does not matter; a null feed counts as empty
        // and the wait goes on.
        waitUntil(() -> Set.of("Petr", "Anna").equals(names(FeedManager.getInstance().getFeedUsersLiveData().getValue())));
    }

    @Test
    public void aPowerAccountMemberPicksACountryAndItIsSaved() {
        Backend backend = AppTest.backend();
        JsonObject me = backend.addUser("filter-pa@example.com", "secret123", "Vera", "female");
        // bought earlier: the server holds the membership
        me.addProperty("power_account_active_until", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        MainActivity main = SettingsScreensTest.home("filter-pa@example.com");
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_home);
        FeedFilterActivity filter = SettingsScreensTest.tap(main, R.id.filterButton, FeedFilterActivity.class);

        AppTest.idle(400);
        filter.findViewById(R.id.countryPicker).performClick();
        // Robolectric does not start the selection screen itself, so the test builds it from the
        // intent the filter started and returns its result by hand.
        Intent pick = SettingsScreensTest.started(CountrySelectionActivity.class);
        CountrySelectionActivity countries = Robolectric.buildActivity(CountrySelectionActivity.class, pick).setup().get();
        RecyclerView rows = countries.findViewById(R.id.recyclerView);
        // Three rows are expected; the second is tapped, and the saved list below shows it stands
        // for RU.
        waitUntil(() -> rows.getChildCount() == 3);
        // the empty search field offers no Clear
        assertFalse(countries.findViewById(R.id.clearButton).isShown());
        rows.getChildAt(1).performClick();
        // Home ends the selection; its result code and intent are then handed to the filter as if
        // the system had delivered them.
        shadowOf(countries).clickMenuItem(android.R.id.home);
        shadowOf(filter).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());

        shadowOf(filter).clickMenuItem(R.id.action_save);
        waitUntil(filter::isFinishing);
        // String.valueOf prints the JsonElement as JSON, so the saved list must hold exactly that
        // one string.
        assertEquals("[\"RU\"]", String.valueOf(me.get("looking_for_countries")));
    }

    /** Drags an age handle to where the bar shows the age. */
    private static void drag(View handle, AgeRangeSeekBar bar, int age) {
        // The target x is the age's share of the bar's range times the distance the handle can
        // travel; adding 0.5 aims at the middle of the age, not its edge. For a bar from 18 to 68
        // with 500 px of travel, age 40 gives (40.5 - 18) / 50 * 500 = 225 px.
        float to = (age + 0.5f - bar.getAbsoluteMinValue()) / (bar.getAbsoluteMaxValue() - bar.getAbsoluteMinValue())
                * (bar.getWidth() - handle.getWidth());
        // Only a DOWN at the handle's place and an UP at the target are sent, with no MOVE
        // between, so the bar must take the new position from the UP.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handle.getX(), 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 0, 0));
    }

    private static Set<String> names(List<FeedUser> users) {
        return users == null ? Set.of() : users.stream().map(FeedUser::getName).collect(Collectors.toSet());
    }
}
