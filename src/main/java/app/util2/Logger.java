/*
 * Sends messages to android.util.Log. The Object overloads log a Throwable's stack trace with an
 * empty message, and log anything else as its text. Overloads that take a tag use the caller's
 * tag; the rest use TAG. e, logError, logException and logThrowable all reach error(Object).
 * Messages pass through String.valueOf, so null is written as the text null.
 */
package app.util2;

import android.util.Log;

import java.util.Locale;

/**
 * The app's one logging facade: messages go to logcat under the "Twine" tag, errors with their
 * stack trace.
 */
public final class Logger {

    private static final String TAG = "Twine";

    private Logger() {
    }

    /**
     * Always true; nothing switches logging off.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static void d(Object message) {
        if (message instanceof Throwable) {
            Log.d(TAG, "", (Throwable) message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String format, Object... args) {
        // Locale.US keeps digits and decimal points the same whatever the device locale is. A
        // format that doesn't match its arguments throws IllegalFormatException.
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static void log(Object message) {
        d(message);
    }

    public static void log(String tag, String message) {
        // Logs at info level, while d(String, String) logs the same text at debug level.
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable t) {
        Log.i(tag, String.valueOf(message), t);
    }

    public static void logFormat(String format, Object... args) {
        Log.i(TAG, String.format(Locale.US, format, args));
    }

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logWarning(Object warning) {
        if (warning instanceof Throwable) {
            // The two-argument Log.w logs only the stack trace, with no message text.
            Log.w(TAG, (Throwable) warning);
        } else {
            Log.w(TAG, String.valueOf(warning));
        }
    }

    public static void error(Object error) {
        if (error instanceof Throwable) {
            Log.e(TAG, "", (Throwable) error);
        } else {
            Log.e(TAG, String.valueOf(error));
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void e(Throwable t) {
        error(t);
    }

    public static void logError(Throwable t) {
        error(t);
    }

    public static void logError(Throwable t, String message) {
        Log.e(TAG, String.valueOf(message), t);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void logThrowable(Throwable t) {
        error(t);
    }
}
