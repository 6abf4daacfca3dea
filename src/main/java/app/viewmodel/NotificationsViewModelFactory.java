/*
 * Lets Dagger build NotificationsViewModel on demand. The constructor keeps only the Application
 * provider. get() reads that provider when called and hands the result to a fresh model, so no
 * instance is cached. create() is a static shorthand for the constructor.
 */
package app.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of NotificationsViewModel: a new model from the application.
 */
public final class NotificationsViewModelFactory implements Factory<NotificationsViewModel> {
    private final Provider<Application> applicationProvider;

    public NotificationsViewModelFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public NotificationsViewModel get() {
        return new NotificationsViewModel(applicationProvider.get());
    }

    public static NotificationsViewModelFactory create(Provider<Application> applicationProvider) {
        return new NotificationsViewModelFactory(applicationProvider);
    }
}
