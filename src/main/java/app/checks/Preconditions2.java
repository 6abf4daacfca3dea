/*
 * Wraps Objects.requireNonNull: a null object throws NullPointerException carrying the message.
 */
package app.checks;

import java.util.Objects;

public final class Preconditions2 {

  public static void checkNotNull(Object object, String messageTemplate) {
    Objects.requireNonNull(object, messageTemplate);
  }
}
