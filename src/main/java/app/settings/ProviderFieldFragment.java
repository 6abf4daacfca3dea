package app.settings;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;

/**
 * A settings screen that takes its view model provider by field injection (ProviderFieldInjector);
 * the code asks nothing more of it.
 */
public class ProviderFieldFragment extends BaseFragment {
    ViewModelProvider viewModelProvider;
}
