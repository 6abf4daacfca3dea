package app.util2;

import android.util.Log;

/**
 * The app's log of caught exceptions.
 */
public class Logger {
    private static final String TAG = "Twine";

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
