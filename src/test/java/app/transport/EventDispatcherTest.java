/*
 * Tests EventDispatcher wired by hand from generated factories. It uses a real SQLiteEventStore, a
 * scheduler built by the app's factory that leaves a JobScheduler job, and a BackendRegistry that
 * knows only the name "cct". The executor is Runnable::run, so send finishes on the calling thread
 * and each test can assert right after it. The tests check the single callback outcome, whether
 * the event was stored, and the pending job.
 */
package app.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event transport, built through its factories on the library's SQLite store. */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Events are stored per TransportContext; "cct" is the one backend name the registry resolves.
     */
    private final TransportContext cct = TransportContext.builder().setBackendName("cct").build();
    /**
     * Receives every callback argument; the tests expect null for success and an exception for
     * failure.
     */
    private final List<Exception> outcomes = new ArrayList<>();
    /**
     * Rebuilt in setUp for each test, so no events carry over between tests.
     */
    private SQLiteEventStore store;
    private EventDispatcher dispatcher;

    @Before
    public void setUp() {
        // The same clock is passed twice to the store and reused by settings and scheduler, so
        // every part reads one time source.
        Clock clock = TimeModule_EventClockFactory.eventClock();
        // Uses the library's own database name and schema version, so the store opens the schema
        // the library defines.
        Object schema = SchemaManager_Factory.newInstance(
                context, EventStoreModule_DbNameFactory.dbName(), EventStoreModule_SchemaVersionFactory.schemaVersion());
        store = SQLiteEventStore_Factory.newInstance(
                clock, clock, EventStoreModule_StoreConfigFactory.storeConfig(), schema, context::getPackageName);
        // The app's factories take Provider lambdas, and get() builds the instance from them.
        SchedulerConfig settings = SettingsProviderFactory.create(() -> clock).get();
        WorkScheduler scheduler =
                TransportStorageFactory.create(() -> context, () -> store, () -> settings, () -> clock).get();
        // Any name other than "cct" gets null, and the second test relies on that to make send
        // fail.
        BackendRegistry backends = name -> "cct".equals(name) ? new StampingBackend() : null;
        // Runnable::run runs each task inline, so outcomes is filled before send returns; the
        // store is supplied for both store parameters.
        dispatcher = EventDispatcherFactory.create(
                () -> Runnable::run, () -> backends, () -> scheduler, () -> store, () -> store).get();
    }

    @Test
    public void sentEventIsStoredAsTheBackendMadeItAndItsUploadScheduled() {
        dispatcher.send(cct, event("hello"), outcomes::add);

        // Exactly one outcome, so the callback fired once.
        assertEquals(1, outcomes.size());
        assertNull(outcomes.get(0));
        List<PersistedEvent> stored = new ArrayList<>();
        store.loadBatch(cct).forEach(stored::add);
        assertEquals(1, stored.size());
        // The stored copy is the backend's decorated event: the payload is unchanged and the
        // "stamped" metadata is added.
        EventInternal saved = stored.get(0).getEvent();
        assertEquals("hello", new String(saved.getEncodedPayload().getBytes(), StandardCharsets.UTF_8));
        assertEquals("yes", saved.get("stamped"));
        // Each Robolectric test gets a fresh JobScheduler, so exactly one pending job means this
        // send scheduled one upload.
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        assertEquals(1, jobs.getAllPendingJobs().size());
    }

    @Test
    public void eventForAnUnregisteredBackendFailsThroughTheCallbackAndIsNotStored() {
        // A backend name the registry does not know, so its lookup returns null.
        TransportContext other = TransportContext.builder().setBackendName("other").build();

        dispatcher.send(other, event("lost"), outcomes::add);

        assertEquals(1, outcomes.size());
        // The failure reaches the caller through the callback as an IllegalArgumentException; send
        // itself did not throw, or the test would stop here.
        assertTrue(outcomes.get(0) instanceof IllegalArgumentException);
        assertFalse(store.hasPendingEventsFor(other));
    }

    private static EventInternal event(String text) {
        // Fixed event and uptime times keep events alike; only the JSON-encoded payload text
        // differs between them.
        return EventInternal.builder()
                .setTransportName("app")
                .setEventMillis(1L)
                .setUptimeMillis(2L)
                .setEncodedPayload(new EncodedPayload(Encoding.of("json"), text.getBytes(StandardCharsets.UTF_8)))
                .build();
    }

    /** A backend that marks each event it decorates. */
    private static final class StampingBackend implements TransportBackend {
        @Override
        public EventInternal decorate(EventInternal event) {
            // toBuilder yields a new event, so the one that gets stored carries the mark.
            return event.toBuilder().addMetadata("stamped", "yes").build();
        }

        @Override
        public BackendResponse send(BackendRequest request) {
            // These tests trigger no upload, so this answer is never asserted.
            return BackendResponse.fatalError();
        }
    }
}
