/*
 * Lets Dagger build ProfileViewModel on demand. The constructor only stores the two providers, and
 * get() resolves both at call time. create() is a static form of the constructor.
 */
package app.viewmodel;

import android.app.Application;

import app.api.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of ProfileViewModel: a new model from the application and the user repository.
 */
public final class ProfileViewModelFactory implements Factory<ProfileViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public ProfileViewModelFactory(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public ProfileViewModel get() {
        // Each call resolves both providers again and returns a new model; this factory keeps no
        // instance of its own.
        return new ProfileViewModel(applicationProvider.get(), userRepositoryProvider.get());
    }

    public static ProfileViewModelFactory create(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        return new ProfileViewModelFactory(applicationProvider, userRepositoryProvider);
    }
}
