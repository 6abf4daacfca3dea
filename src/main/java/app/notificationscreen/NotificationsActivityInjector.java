package app.notificationscreen;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.activities.notification.NotificationsActivity;

/**
 * Injects the view model provider into NotificationsActivity.
 */
public final class NotificationsActivityInjector {
    public static void inject(NotificationsActivity activity, ViewModelProvider viewModelProvider) {
        activity.viewModelProvider = viewModelProvider;
    }
}
