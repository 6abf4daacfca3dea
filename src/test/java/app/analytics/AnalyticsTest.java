/*
 * Checks that tapping the email sign-up button logs exactly one analytics event, and that the
 * event lands in the data transport library's SQLite event store. Before each test, two static
 * singletons are cleared by reflection, so analytics start again with the Application that
 * Robolectric builds for that test. The test then opens the store with the library's own generated
 * factories. It reads the batch kept for the analytics backend name and decodes the payload as
 * UTF-8 JSON to check the event's name and method parameter.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static testing.AppTest.click;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.onboarding.SignUpActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.AppTest;

/** The app's analytics: an event a screen logs lands in the event transport's store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class AnalyticsTest {

    /**
     * Runs once before any test in the class, so the backend replacement is already up when the
     * Application starts.
     */
    @BeforeClass
    public static void startBackend() {
        AppTest.backend();
    }

    /** Each test runs a new Application, as a new process would: the analytics singletons start again too. */
    @Before
    public void newProcess() throws Exception {
        // Both fields are static, so set(null, null) clears them with no instance; setAccessible
        // lets the test write them even though they are declared fields of other classes.
        for (Field field : new Field[] {AnalyticsLogger.class.getDeclaredField("analytics"),
                FirebaseAnalytics.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void signingUpWithEmailIsLoggedIntoTheTransportStore() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Tapping the email sign-up button is the only action taken, so it alone must produce the
        // registration_step1 event with method "email".
        click(signUp, R.id.btnSignUpEmail);

        Context context = RuntimeEnvironment.getApplication();
        Clock clock = TimeModule_EventClockFactory.eventClock();
        List<PersistedEvent> stored = new ArrayList<>();
        // The store is built with the same factories the library uses, so it opens the same
        // database name and schema version; the one event clock serves as both clock arguments,
        // and try-with-resources closes the database before the asserts.
        try (SQLiteEventStore store = SQLiteEventStore_Factory.newInstance(clock, clock,
                EventStoreModule_StoreConfigFactory.storeConfig(), SchemaManager_Factory.newInstance(context,
                        EventStoreModule_DbNameFactory.dbName(), EventStoreModule_SchemaVersionFactory.schemaVersion()),
                context::getPackageName)) {
            // loadBatch returns only events saved under this transport context, so events for
            // other backend names are left out.
            store.loadBatch(TransportContext.builder().setBackendName(FirebaseAnalytics.BACKEND).build()).forEach(stored::add);
        }
        // Exactly one is expected: a second copy of the event, or any other event under this
        // backend, fails here.
        assertEquals(1, stored.size());
        JSONObject event = new JSONObject(new String(stored.get(0).getEvent().getEncodedPayload().getBytes(), StandardCharsets.UTF_8));
        assertEquals("registration_step1", event.getString("name"));
        assertEquals("email", event.getJSONObject("params").getString("method"));
    }
}
