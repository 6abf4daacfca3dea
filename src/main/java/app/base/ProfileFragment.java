package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.di.DaggerActivityComponent;
import app.modules.FragmentInjectionModule;
import app.viewmodel.ProfileViewModel;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.notification.NotificationsActivity;
import com.mingle.twine.activities.settings.AccountSettingsActivity;

import javax.inject.Inject;

/**
 * The profile tab of the home screen: the signed-in user as ProfileViewModel holds it, and the
 * entries to the settings, the in-app notifications and the blocked users.
 */
public class ProfileFragment extends BaseFragment {

    @Inject
    ViewModelProvider viewModelProvider;

    private ProfileViewModel viewModel;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DaggerActivityComponent.builder()
                .component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectProfile(this);

        viewModel = viewModelProvider.get(ProfileViewModel.class);
        TextView name = view.findViewById(R.id.profileName);
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), user -> name.setText(user.getName()));
        viewModel.loadUser();
        view.findViewById(R.id.settingsButton).setOnClickListener(v -> startActivity(new Intent(getContext(), AccountSettingsActivity.class)));
        view.findViewById(R.id.notificationsButton).setOnClickListener(v -> startActivity(new Intent(getContext(), NotificationsActivity.class)));
        view.findViewById(R.id.blockedUsersButton).setOnClickListener(v -> startActivity(new Intent(getContext(), AccountSettingsActivity.class)
                .putExtra(AccountSettingsActivity.EXTRA_BLOCKED_USERS, true)));
    }
}
