/*
 * Assigns the given ViewModelProvider to NotificationsActivity's field and does nothing else, so
 * the activity uses whatever provider the caller passes.
 */
package app.notificationscreen;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.activities.notification.NotificationsActivity;

public final class NotificationsActivityInjector {
    /**
     * Sets the activity's lateinit provider before it reads its view model.
     */
    public static void inject(NotificationsActivity activity, ViewModelProvider viewModelProvider) {
        activity.viewModelProvider = viewModelProvider;
    }
}
