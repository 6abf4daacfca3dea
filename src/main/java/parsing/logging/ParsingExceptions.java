package parsing.logging;

import com.yandex.div.json.ParsingException;

public final class ParsingExceptions {
  // Touches ParsingErrorHandler so that its defaults are initialized
  static {
    ParsingErrorHandler.Defaults handler = ParsingErrorHandler.Defaults.INSTANCE;
  }

  /**
   * Propagates the exception unchanged, as the counterpart of ignore.
   */
  public static void rethrow(final ParsingException e) {
    throw e;
  }

  /**
   * Drops the exception without logging it.
   */
  public static void ignore(final ParsingException e) { }
}
