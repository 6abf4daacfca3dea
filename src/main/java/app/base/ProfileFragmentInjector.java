/*
 * Static helper that hands a ViewModelProvider to a ProfileFragment; it works because both classes
 * share the app.base package.
 */
package app.base;

import androidx.lifecycle.ViewModelProvider;

public final class ProfileFragmentInjector {
    /**
     * Sets the package-private field that the fragment reads in onViewCreated.
     */
    public static void injectViewModelProvider(ProfileFragment fragment, ViewModelProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }
}
