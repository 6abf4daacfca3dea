/*
 * A private constructor leaves only the static getter, which returns EventBus's process-wide
 * default instance.
 */
package app.events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: the default EventBus.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
