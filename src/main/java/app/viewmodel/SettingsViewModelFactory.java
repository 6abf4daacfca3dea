/*
 * Lets Dagger build SettingsViewModel on demand. The Application provider is kept at construction
 * and read only when get() runs, so every call yields a new model. create() is a static shorthand
 * for the constructor.
 */
package app.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of SettingsViewModel: a new model from the application.
 */
public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
    private final Provider<Application> applicationProvider;

    public SettingsViewModelFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SettingsViewModel get() {
        return new SettingsViewModel(applicationProvider.get());
    }

    public static SettingsViewModelFactory create(Provider<Application> applicationProvider) {
        return new SettingsViewModelFactory(applicationProvider);
    }
}
