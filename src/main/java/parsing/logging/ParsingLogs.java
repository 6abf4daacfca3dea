/*
 * Static routines behind both ErrorLogger implementations: one writes to the app Logger, the other
 * reports to ErrorReporter, each guarded by its enabled check.
 */
package parsing.logging;

import logging.ErrorReporter;
import app.util2.Logger;

public final class ParsingLogs {
  // Touches ErrorLogger so that its constants are initialized
  static {
    ErrorLogger logger = ErrorLogger.DEBUG;
  }

  public static void logDebug(Exception e) {
    if (Logger.isEnabled())
      Logger.log("ParsingErrorLogger", "An error occurred during parsing process", e);
  }

  public static void logMessage(Exception e) {
    if (ErrorReporter.isEnabled())
      ErrorReporter.report(e.getMessage(), e);
  }

  /**
   * The key is not used; the logger's own logError picks the destination.
   */
  public static void logErrorFor(ErrorLogger logger, Exception e, String key) {
    logger.logError(e);
  }
}
