package app.notifications;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects the view model provider into NotificationsFragment.
 */
public final class NotificationsFragmentInjector {
    public static void injectViewModelProvider(NotificationsFragment fragment, ViewModelProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }
}
