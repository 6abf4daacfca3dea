/*
 * Holds the FragmentActivity whose ViewModel store ActivityViewModelModule builds its provider on;
 * the field is package-private so that class can read it.
 */
package app.modules;

import androidx.fragment.app.FragmentActivity;

import dagger.Module;

/**
 * The activity an activity injector serves: its view models live in this activity's store.
 */
@Module
public class ActivityModule {
    final FragmentActivity activity;

    public ActivityModule(FragmentActivity activity) {
        this.activity = activity;
    }
}
