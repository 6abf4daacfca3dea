/*
 * Static helpers that hand errors to Logger. The class can't be instantiated, and isEnabled always
 * returns true.
 */
package logging;

import app.util2.Logger;

/**
 * Reports errors that reach the end of an Rx chain or a parser; they go to the app's log.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void report(Throwable error) {
        Logger.logException(error);
    }

    public static void report(String message, Throwable error) {
        // Logger takes the error first and the message second.
        Logger.logError(error, message);
    }
}
