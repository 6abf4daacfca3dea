// Stand-in for DivKit's parsing error handler and its defaults holder (DivKit is not served).
package parsing.logging;

public interface ParsingErrorHandler {
    final class Defaults {
        public static final Defaults INSTANCE = new Defaults();

        private Defaults() {
        }
    }
}
