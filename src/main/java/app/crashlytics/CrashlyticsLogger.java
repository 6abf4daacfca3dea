/*
 * Wraps android.util.Log with a fixed tag and a minimum level, so each call checks the level
 * before writing anything. Each level has a form taking a Throwable and a shorter form that passes
 * null for it, and getDefault hands out one shared instance.
 */
package app.crashlytics;

import android.util.Log;

public class CrashlyticsLogger {
    static final CrashlyticsLogger defaultLogger =
            new CrashlyticsLogger("FirebaseCrashlytics");
    private final String tag;
    private int level;
    public CrashlyticsLogger(String tag) {
        this.tag = tag;
        // Starts at INFO, so info, warn and error always print, while debug and verbose print only
        // when the platform reports the tag as loggable.
        this.level = Log.INFO;
    }
    public void debug(String msg, Throwable tr) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg, tr);
        }
    }
    public void error(String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }
    public void info(String msg, Throwable tr) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg, tr);
        }
    }
    public void verbose(String msg, Throwable tr) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg, tr);
        }
    }
    public void warn(String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, tr);
        }
    }
    private boolean isLoggable(int logLevel) {
        // Example: debug checks 4 <= 3, since INFO is 4 and DEBUG is 3. That fails, so the answer
        // falls to Log.isLoggable for this tag.
        return this.level <= logLevel || Log.isLoggable(this.tag, logLevel);
    }

    public static CrashlyticsLogger getDefault() {
        return defaultLogger;
    }

    public void debug(String msg) {
        debug(msg, null);
    }

    public void error(String msg) {
        error(msg, null);
    }
    public void info(String msg) {
        info(msg, null);
    }
    public void verbose(String msg) {
        verbose(msg, null);
    }
    public void warn(String msg) {
        warn(msg, null);
    }
}
