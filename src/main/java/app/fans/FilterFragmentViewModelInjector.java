package app.fans;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects the view model provider into PeopleILikedFragment.
 */
public final class FilterFragmentViewModelInjector {
    /**
     * Same field injection, for PeopleILikedFragment.
     */
    public static void inject(PeopleILikedFragment fragment, ViewModelProvider viewModelProvider) {
        fragment.viewModelProvider = viewModelProvider;
    }
}
