package app.settings;

import androidx.lifecycle.ViewModelProvider;

public final class ProviderFieldInjector {
    public static void setViewModelProvider(ProviderFieldFragment instance, ViewModelProvider viewModelProvider) {
        // Same field assignment for a ProviderFieldFragment; no checks, a null provider is stored as
        // given.
        instance.viewModelProvider = viewModelProvider;
    }

}
