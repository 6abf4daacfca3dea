package app.blockedusers;

import androidx.lifecycle.ViewModelProvider;

/**
 * Assigns the injected ViewModelProvider to a BlockedUsersFragment.
 */
public final class ViewModelInjector {
    /**
     * This must run before setUpViews reads viewModelProvider.
     */
    public static void setViewModelProvider(BlockedUsersFragment fragment, ViewModelProvider factory) {
        fragment.viewModelProvider = factory; // Injected field defined in fragment
    }
}
