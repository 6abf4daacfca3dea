/*
 * Lets Dagger build PeopleILikedViewModel on demand. The Application provider is stored at
 * construction and queried only inside get(). Each get() therefore makes a new model and caches
 * nothing. create() is a static shorthand for the constructor.
 */
package app.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of PeopleILikedViewModel: a new model from the application.
 */
public final class PeopleILikedViewModelFactory implements Factory<PeopleILikedViewModel> {
    private final Provider<Application> applicationProvider;

    public PeopleILikedViewModelFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public PeopleILikedViewModel get() {
        return new PeopleILikedViewModel(applicationProvider.get());
    }

    public static PeopleILikedViewModelFactory create(Provider<Application> applicationProvider) {
        return new PeopleILikedViewModelFactory(applicationProvider);
    }
}
