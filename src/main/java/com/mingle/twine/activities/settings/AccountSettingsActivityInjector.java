package com.mingle.twine.activities.settings;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects the view model provider into AccountSettingsActivity.
 */
public final class AccountSettingsActivityInjector {
    public static void inject(AccountSettingsActivity activity, ViewModelProvider viewModelProvider) {
        activity.viewModelProvider = viewModelProvider;
    }
}
