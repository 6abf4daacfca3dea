/*
 * Holds the Fragment that FragmentViewModelModule and ViewViewModelModule read, directly or
 * through its activity, to build a ViewModelProvider.
 */
package app.modules;

import androidx.fragment.app.Fragment;

import dagger.Module;

/**
 * The fragment a view injector serves: its view models live in this fragment's store.
 */
@Module
public class FragmentInjectionModule {
    final Fragment fragment;

    public FragmentInjectionModule(Fragment fragment) {
        this.fragment = fragment;
    }
}
