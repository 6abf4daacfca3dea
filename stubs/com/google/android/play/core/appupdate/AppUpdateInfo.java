/* Stand-in for Google Play's in-app update library (com.google.android.play:app-update, not served on
 * Maven Central): there is no Play Store here, so no update is ever available. */
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public Integer clientVersionStalenessDays() {
        return null;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
