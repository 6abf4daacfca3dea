package app.settings;

import androidx.lifecycle.ViewModelProvider;

public final class ProviderFieldInjector {
    public static void setViewModelProvider(NotificationSettingsFragment instance, ViewModelProvider viewModelProvider) {
        // Same field assignment for a NotificationSettingsFragment; no checks, a null provider is stored as
        // given.
        instance.viewModelProvider = viewModelProvider;
    }

}
