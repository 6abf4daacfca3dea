package app.profile;

import androidx.lifecycle.o0_2;

public final class BindingHelper {
    public static void setViewModelStore(final EditProfileFragment fragment,
                                         final o0_2 viewModelStore) {
        // This sets the fragment's field directly, from outside the fragment, within the same
        // package.
        fragment.viewModelProvider = viewModelStore;
    }
}
