/*
 * Declares only the nested types Params and RequestSpec, which hold nothing.
 */
package app.request;

/**
 * Loads a request; its parameters carry the spec that app.stream.Source is built from.
 */
public class RequestLoader {
    public static class Params {
        public static class RequestSpec {
        }
    }
}
