/*
 * Lets Dagger build ProfileEditViewModel on demand. The constructor keeps the application and
 * repository providers untouched until get() is called. create() mirrors the constructor for
 * static callers.
 */
package app.viewmodel;

import android.app.Application;

import app.api.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of ProfileEditViewModel: a new model from the application and the user repository.
 */
public final class ProfileEditViewModelFactory implements Factory<ProfileEditViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public ProfileEditViewModelFactory(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public ProfileEditViewModel get() {
        // Both providers are asked on each call, application first, so nothing is cached and every
        // call returns a distinct model.
        return new ProfileEditViewModel(applicationProvider.get(), userRepositoryProvider.get());
    }

    public static ProfileEditViewModelFactory create(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        return new ProfileEditViewModelFactory(applicationProvider, userRepositoryProvider);
    }
}
