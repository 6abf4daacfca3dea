/*
 * Assigns the injected ViewModelProvider to HomeTabsFragment's package-private field.
 */
package app.base;

import androidx.lifecycle.ViewModelProvider;

public final class HomeTabsFragmentInjector {

    public static void injectViewModelProvider(HomeTabsFragment fragment, ViewModelProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }
}
