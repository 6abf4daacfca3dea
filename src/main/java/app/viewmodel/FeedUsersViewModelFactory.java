/*
 * Builds a FeedUsersViewModel from an Application and a UserRepository through Dagger's Factory
 * interface. The constructor and create only keep the providers, and get does the work.
 */
package app.viewmodel;

import android.app.Application;

import app.api.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of FeedUsersViewModel: a new model from the application and the user repository.
 */
public final class FeedUsersViewModelFactory implements Factory<FeedUsersViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public FeedUsersViewModelFactory(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public FeedUsersViewModel get() {
        // Each call queries both providers again and returns a new model, so two calls give two
        // distinct models.
        return new FeedUsersViewModel(applicationProvider.get(), userRepositoryProvider.get());
    }

    /**
     * Same as the constructor; no provider is called here.
     */
    public static FeedUsersViewModelFactory create(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        return new FeedUsersViewModelFactory(applicationProvider, userRepositoryProvider);
    }
}
