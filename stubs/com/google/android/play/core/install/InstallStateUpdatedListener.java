/* Stand-in for Google Play's in-app update library (com.google.android.play:app-update, not served on
 * Maven Central): there is no Play Store here, so no update is ever available. */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
