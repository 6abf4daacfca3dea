/*
 * Builds a ViewModelProvider on the fragment's host activity, so fragments of one activity get the
 * same model instances; requireActivity throws if the fragment is not attached when this runs.
 */
package app.modules;

import androidx.lifecycle.ViewModelProvider;

import app.factory.ViewModelFactory;

/**
 * Dagger's provision of the ViewModelProvider: the store of the fragment's activity, whose screen
 * shares the models with it, models made by the factory.
 */
public final class FragmentViewModelModule {
    private FragmentViewModelModule() {
    }

    public static ViewModelProvider provide(FragmentInjectionModule module, ViewModelFactory factory) {
        return new ViewModelProvider(module.fragment.requireActivity(), factory);
    }
}
