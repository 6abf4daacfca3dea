package logging;

import android.util.Log;

/**
 * Reports errors met in release builds; writes them to logcat as errors.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void report(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
