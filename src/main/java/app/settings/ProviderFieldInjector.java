package app.settings;

import androidx.lifecycle.o0_2;

public final class ProviderFieldInjector {
    public static void setViewModelProvider(ProviderHolder instance, o0_2 viewModelProvider) {
        // Same field assignment for a ProviderHolder; no checks, a null provider is stored as
        // given.
        instance.viewModelProvider = viewModelProvider;
    }

}
