package app.fans;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects the view model provider into DiscoveryFilterFragment.
 */
public final class FilterFragmentInjector {
    /**
     * Sets the package-visible field that onViewCreated reads.
     */
    public static void inject(DiscoveryFilterFragment fragment, ViewModelProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }
}
