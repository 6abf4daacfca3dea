package app.util2;

import android.util.Log;

/**
 * The app's logging facade; writes to logcat.
 */
public final class Logger {
    private static final String TAG = "Twine";

    private Logger() {
    }

    /** Debug lines are written when logcat allows DEBUG for the app's tag. */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
