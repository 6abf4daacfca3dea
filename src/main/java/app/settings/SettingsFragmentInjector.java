/*
 * Assigns the view-model provider that SettingsFragment reads in onViewCreated, storing any value,
 * null included.
 */
package app.settings;

import androidx.lifecycle.ViewModelProvider;

public final  class SettingsFragmentInjector {
    public static void setViewModelProvider(SettingsFragment instance, ViewModelProvider viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }

}
