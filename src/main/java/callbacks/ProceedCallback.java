/*
 * A single-method interface, so callers may pass a lambda.
 */
package callbacks;

/**
 * Called to go on with what the user asked for once whatever had to come first (an ad) is over.
 */
public interface ProceedCallback {
    void onProceed();
}
