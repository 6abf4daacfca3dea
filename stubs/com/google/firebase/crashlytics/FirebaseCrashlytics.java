package com.google.firebase.crashlytics;

import app.crashlytics.CrashlyticsLogger;

/**
 * Stand-in for Firebase Crashlytics (not served by the registry): a non-fatal report goes to the
 * log, through the app's CrashlyticsLogger, instead of the crash service.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        CrashlyticsLogger.getDefault().warn("non-fatal", throwable);
    }

    /**
     * Real Crashlytics attaches the user ID and custom keys to later crash reports; this stub only
     * logs them.
     */
    public void setUserId(String identifier) {
        CrashlyticsLogger.getDefault().info("user " + identifier);
    }

    public void setCustomKey(String key, String value) {
        CrashlyticsLogger.getDefault().info(key + "=" + value);
    }
}
