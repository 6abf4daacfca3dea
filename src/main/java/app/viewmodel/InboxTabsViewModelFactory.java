/*
 * Lets Dagger build InboxTabsViewModel on demand. The constructor only stores the Application
 * provider. get() asks that provider for the Application at call time and passes it to a new
 * model, with nothing cached between calls. create() is a static form of the constructor.
 */
package app.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of InboxTabsViewModel: a new model from the application.
 */
public final class InboxTabsViewModelFactory implements Factory<InboxTabsViewModel> {
    private final Provider<Application> applicationProvider;

    public InboxTabsViewModelFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public InboxTabsViewModel get() {
        return new InboxTabsViewModel(applicationProvider.get());
    }

    public static InboxTabsViewModelFactory create(Provider<Application> applicationProvider) {
        return new InboxTabsViewModelFactory(applicationProvider);
    }
}
