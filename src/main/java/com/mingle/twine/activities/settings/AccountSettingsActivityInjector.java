/*
 * Member injector for AccountSettingsActivity. It sits in the same package, so it can write the
 * package-visible viewModelProvider field directly.
 */
package com.mingle.twine.activities.settings;

import androidx.lifecycle.ViewModelProvider;

public final class AccountSettingsActivityInjector {
    /**
     * Sets the activity's provider before it reads its view model.
     */
    public static void inject(AccountSettingsActivity activity, ViewModelProvider viewModelProvider) {
        activity.viewModelProvider = viewModelProvider;
    }
}
