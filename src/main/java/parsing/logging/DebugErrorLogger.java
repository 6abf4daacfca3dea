/*
 * Debug ErrorLogger singleton: errors go to ParsingLogs.logDebug, written only while Logger is
 * enabled.
 */
package parsing.logging;

public final class DebugErrorLogger implements ErrorLogger {
    public static final DebugErrorLogger INSTANCE = new DebugErrorLogger();

    private DebugErrorLogger() {
    }

    @Override
    public final void logError(Exception e) {
        ParsingLogs.logDebug(e);
    }

    @Override
    public void logErrorFor(Exception e, String key) {
        // The key is dropped; this routes back to logError.
        ParsingLogs.logErrorFor(this, e, key);
    }
}
