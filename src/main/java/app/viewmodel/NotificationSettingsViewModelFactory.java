/*
 * Lets Dagger build NotificationSettingsViewModel on demand. The constructor only stores the two
 * providers, and get() resolves them when it is called. create() is a static equivalent of the
 * constructor.
 */
package app.viewmodel;

import android.app.Application;

import app.api.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of NotificationSettingsViewModel: a new model from the application and the user repository.
 */
public final class NotificationSettingsViewModelFactory implements Factory<NotificationSettingsViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public NotificationSettingsViewModelFactory(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public NotificationSettingsViewModel get() {
        // Providers are resolved in constructor argument order, application first, on every call,
        // so two calls build two separate models sharing whatever the providers return.
        return new NotificationSettingsViewModel(applicationProvider.get(), userRepositoryProvider.get());
    }

    public static NotificationSettingsViewModelFactory create(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        return new NotificationSettingsViewModelFactory(applicationProvider, userRepositoryProvider);
    }
}
