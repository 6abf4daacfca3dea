package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.crashlytics.CrashlyticsLogger;
import app.transport.EventDispatcher;
import app.transport.EventDispatcherFactory;
import app.transport.SettingsProviderFactory;
import app.transport.TransportStorageFactory;

/**
 * Stand-in for Firebase Analytics (not served by the registry). Each logged event, with the user
 * properties set so far, goes as a JSON payload through the app's event transport (app.transport)
 * into the transport library's SQLite event store under the backend "analytics"; no server ever
 * receives it (the backend's upload answers a fatal error).
 */
public class FirebaseAnalytics {
    public static final String BACKEND = "analytics";

    private static FirebaseAnalytics instance;

    private final TransportContext transportContext = TransportContext.builder().setBackendName(BACKEND).build();
    private final Map<String, String> userProperties = new HashMap<>();
    private final EventDispatcher dispatcher;
    private final Clock wallClock = TimeModule_EventClockFactory.eventClock();
    private final Clock uptimeClock = TimeModule_UptimeClockFactory.uptimeClock();

    private FirebaseAnalytics(Context context) {
        Object schema = SchemaManager_Factory.newInstance(context, EventStoreModule_DbNameFactory.dbName(),
                EventStoreModule_SchemaVersionFactory.schemaVersion());
        SQLiteEventStore store = SQLiteEventStore_Factory.newInstance(wallClock, uptimeClock,
                EventStoreModule_StoreConfigFactory.storeConfig(), schema, context::getPackageName);
        SchedulerConfig settings = SettingsProviderFactory.create(() -> wallClock).get();
        WorkScheduler scheduler = TransportStorageFactory.create(() -> context, () -> store, () -> settings,
                () -> wallClock).get();
        TransportBackend backend = new TransportBackend() {
            @Override
            public EventInternal decorate(EventInternal event) {
                return event;
            }

            @Override
            public BackendResponse send(BackendRequest request) {
                return BackendResponse.fatalError();
            }
        };
        BackendRegistry backends = name -> BACKEND.equals(name) ? backend : null;
        dispatcher = EventDispatcherFactory.create(() -> Runnable::run, () -> backends, () -> scheduler,
                () -> store, () -> store).get();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * No limits on the number of properties or on name or value length apply here, unlike Firebase
     * Analytics.
     */
    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    /**
     * No checks on the event name or parameters are made here, while Firebase Analytics drops
     * events whose names are too long, reserved or malformed.
     */
    public void logEvent(String name, Bundle params) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", name);
            JSONObject values = new JSONObject();
            if (params != null) {
                for (String key : params.keySet()) {
                    values.put(key, JSONObject.wrap(params.get(key)));
                }
            }
            payload.put("params", values);
            payload.put("user_properties", new JSONObject(userProperties));
        } catch (JSONException e) {
            CrashlyticsLogger.getDefault().error("Analytics event not encoded: " + name, e);
            return;
        }
        EventInternal event = EventInternal.builder()
                .setTransportName(name)
                .setEventMillis(wallClock.getTime())
                .setUptimeMillis(uptimeClock.getTime())
                .setEncodedPayload(new EncodedPayload(Encoding.of("json"),
                        payload.toString().getBytes(StandardCharsets.UTF_8)))
                .build();
        dispatcher.send(transportContext, event, error -> {
            if (error != null) {
                CrashlyticsLogger.getDefault().error("Analytics event not stored: " + name, error);
            }
        });
    }
}
