/*
 * Release ErrorLogger singleton: errors go to ParsingLogs.logMessage, which reports the message
 * only when ErrorReporter is enabled.
 */
package parsing.logging;

public final class MessageErrorLogger implements ErrorLogger {
    public static final MessageErrorLogger INSTANCE = new MessageErrorLogger();

    private MessageErrorLogger() {
    }

    @Override
    public final void logError(Exception e) {
        ParsingLogs.logMessage(e);
    }

    @Override
    public void logErrorFor(Exception e, String key) {
        ParsingLogs.logErrorFor(this, e, key);
    }
}
