/*
 * Contract for reporting parsing exceptions, with shared debug and release implementations as
 * constants.
 */
package parsing.logging;

public interface ErrorLogger {
  static ErrorLogger DEBUG = DebugErrorLogger.INSTANCE;
  static ErrorLogger RELEASE = MessageErrorLogger.INSTANCE;

  void logError(Exception e);

  void logErrorFor(Exception e, String key);
}
