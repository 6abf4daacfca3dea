/*
 * Builds a ViewModelProvider on the module's activity, so the view models the factory makes live
 * as long as that activity's store.
 */
package app.modules;

import androidx.lifecycle.ViewModelProvider;

import app.factory.ViewModelFactory;

/**
 * Dagger's provision of the ViewModelProvider: the activity's store, models made by the factory.
 */
public final class ActivityViewModelModule {
    private ActivityViewModelModule() {
    }

    public static ViewModelProvider provide(ActivityModule module, ViewModelFactory factory) {
        return new ViewModelProvider(module.activity, factory);
    }
}
