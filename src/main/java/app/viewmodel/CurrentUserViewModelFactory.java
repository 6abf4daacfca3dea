/*
 * Builds a CurrentUserViewModel from an Application and a UserRepository through Dagger's Factory
 * interface. The constructor and create only store the two providers, and all the work happens in
 * get.
 */
package app.viewmodel;

import android.app.Application;

import app.api.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of CurrentUserViewModel: a new model from the application and the user repository.
 */
public final class CurrentUserViewModelFactory implements Factory<CurrentUserViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public CurrentUserViewModelFactory(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public CurrentUserViewModel get() {
        // Each call asks both providers again and returns a new model, so two calls give two
        // distinct models.
        return new CurrentUserViewModel(applicationProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Does the same as the constructor; no provider is called here.
     */
    public static CurrentUserViewModelFactory create(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        return new CurrentUserViewModelFactory(applicationProvider, userRepositoryProvider);
    }
}
