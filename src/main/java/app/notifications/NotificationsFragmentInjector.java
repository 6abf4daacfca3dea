/*
 * Stores the given provider in the fragment's package-private field, which must be set before
 * onViewCreated reads it.
 */
package app.notifications;

import androidx.lifecycle.ViewModelProvider;

public final class NotificationsFragmentInjector {
    /**
     * Sets the package-private field that the fragment reads once injected.
     */
    public static void injectViewModelProvider(NotificationsFragment fragment, ViewModelProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }
}
