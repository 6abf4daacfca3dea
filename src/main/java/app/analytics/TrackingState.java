/*
 * Static slots that any code may read or overwrite. trackScreen sets only screen, leaving source
 * and sourceScreen unchanged.
 */
package app.analytics;

/**
 * The screen the user is on and where the current action started, read when an action is logged.
 */
public final class TrackingState {
    public static String screen;
    public static String source;
    public static String sourceScreen;

    private TrackingState() {
    }

    public static void trackScreen(String name) {
        screen = name;
    }
}
