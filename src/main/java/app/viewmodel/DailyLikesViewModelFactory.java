/*
 * Builds a DailyLikesViewModel from an Application and a UserRepository through Dagger's Factory
 * interface. The constructor and create only keep the providers, and get does the work.
 */
package app.viewmodel;

import android.app.Application;

import app.api.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of DailyLikesViewModel: a new model from the application and the user repository.
 */
public final class DailyLikesViewModelFactory implements Factory<DailyLikesViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public DailyLikesViewModelFactory(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public DailyLikesViewModel get() {
        // Each call queries both providers again and returns a new model, so two calls give two
        // distinct models.
        return new DailyLikesViewModel(applicationProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Same as the constructor; no provider is called here.
     */
    public static DailyLikesViewModelFactory create(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        return new DailyLikesViewModelFactory(applicationProvider, userRepositoryProvider);
    }
}
