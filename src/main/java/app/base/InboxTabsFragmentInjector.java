/*
 * Assigns the injected ViewModelProvider to InboxTabsFragment's package-private field.
 */
package app.base;

import androidx.lifecycle.ViewModelProvider;

public final class InboxTabsFragmentInjector {

    public static void injectViewModelProvider(InboxTabsFragment fragment, ViewModelProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }
}
