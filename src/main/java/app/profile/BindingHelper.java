/*
 * Lets code outside the fragment assign EditProfileFragment's viewModelProvider field directly,
 * replacing the provider it held.
 */
package app.profile;

import androidx.lifecycle.ViewModelProvider;

public final class BindingHelper {
    public static void setViewModelStore(final EditProfileFragment fragment,
                                         final ViewModelProvider viewModelStore) {
        fragment.viewModelProvider = viewModelStore;
    }
}
