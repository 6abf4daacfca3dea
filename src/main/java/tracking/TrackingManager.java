/*
 * Keeps one process-wide list of formatted event strings. addTrackingEvent puts a new entry at the
 * front, getTrackingContent joins the entries with newlines, and dismissTracking empties the list.
 * All three methods synchronize on the class, so any thread may add events.
 */
package tracking;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics events tracked since the overlay was last dismissed, shown by
 * FloatingTrackingDialog; newest first.
 */
public final class TrackingManager {

    private static final List<String> events = new ArrayList<>();

    private TrackingManager() {
    }

    public static synchronized void addTrackingEvent(String eventName, Bundle params) {
        StringBuilder entry = new StringBuilder(eventName);
        if (params != null) {
            for (String key : params.keySet()) {
                // Each parameter adds an indented "key: value" line under the event name, in the
                // bundle's key order.
                entry.append("\n  ").append(key).append(": ").append(params.get(key));
            }
        }
        events.add(0, entry.toString());
    }

    public static synchronized String getTrackingContent() {
        return TextUtils.join("\n", events);
    }

    public static synchronized void dismissTracking() {
        events.clear();
    }
}
