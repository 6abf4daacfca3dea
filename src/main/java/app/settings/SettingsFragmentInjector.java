package app.settings;

import androidx.lifecycle.o0_2;

public final  class SettingsFragmentInjector {
    public static void setViewModelProvider(SettingsFragment instance, o0_2 viewModelProvider) {
        // Sets the package-visible field directly; it has to run before onViewCreated reads the
        // provider.
        instance.viewModelProvider = viewModelProvider;
    }

}
