package app.viewmodel;

import android.app.Application;

import app.api.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of SearchPreferencesViewModel: a new model from the application and the user repository.
 */
public final class SearchPreferencesViewModelFactory implements Factory<SearchPreferencesViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public SearchPreferencesViewModelFactory(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public SearchPreferencesViewModel get() {
        // The providers are resolved in argument order on every call, so each call gives a
        // separate model built from whatever the providers return then.
        return new SearchPreferencesViewModel(applicationProvider.get(), userRepositoryProvider.get());
    }

    public static SearchPreferencesViewModelFactory create(Provider<Application> applicationProvider, Provider<UserRepository> userRepositoryProvider) {
        return new SearchPreferencesViewModelFactory(applicationProvider, userRepositoryProvider);
    }
}
