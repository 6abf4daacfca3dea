/* Stand-in for Google Play's in-app update library (com.google.android.play:app-update, not served on
 * Maven Central): there is no Play Store here, so no update is ever available. */
package com.google.android.play.core.install.model;

public @interface UpdateAvailability {
    int UNKNOWN = 0;
    int UPDATE_NOT_AVAILABLE = 1;
    int UPDATE_AVAILABLE = 2;
    int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;
}
