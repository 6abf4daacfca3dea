/*
 * Builds the profile tab's view, connects it to ProfileViewModel and refreshes the user whenever
 * the tab comes back. onViewCreated first runs the Dagger graph to fill the provider field, then
 * gets the view model, observes its user for the name and verification views, and asks it to load.
 * onResume fetches the session user from the server and then asks the view model to load again, so
 * the same observer redraws. The buttons only start other screens.
 */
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
import app.session.UserSession;
import app.util2.Logger;
import app.viewmodel.ProfileViewModel;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.feedusers.PeopleILikedActivity;
import com.mingle.twine.activities.myprofile.MyProfileActivity;
import com.mingle.twine.activities.notification.NotificationsActivity;
import com.mingle.twine.activities.settings.AccountSettingsActivity;
import com.mingle.twine.activities.verifyaccount.VerifyPhotoActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.models.response.VerificationResult;

import javax.inject.Inject;

/**
 * The profile tab of the home screen: the signed-in user as ProfileViewModel holds it, with its
 * photo verification state (reloaded from the server each time the tab shows), and the ways to
 * edit the profile, the photos, to verify the photo, and to the settings, the in-app notifications
 * and the blocked users.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Filled by the injection in onViewCreated or by ProfileFragmentInjector; it is null until
     * then.
     */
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
        // Injection has to finish before viewModelProvider.get below; until then the provider
        // field is null.
        DaggerActivityComponent.builder()
                .component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectProfile(this);

        viewModel = viewModelProvider.get(ProfileViewModel.class);
        TextView name = view.findViewById(R.id.profileName);
        TextView verification = view.findViewById(R.id.verificationStatus);
        View verified = view.findViewById(R.id.imgVerified);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // the captured views are never written after that.
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), user -> {
            name.setText(user.getName());
            showVerification(user, verification, verified);
        });
        viewModel.loadUser();

        view.findViewById(R.id.editProfile).setOnClickListener(v -> startActivity(new Intent(getContext(), MyProfileActivity.class)));
        // The host activity must be a TwineBaseActivity; the cast in the callback throws
        // ClassCastException otherwise.
        view.findViewById(R.id.myMedias).setOnClickListener(v -> withActivity(a -> ((TwineBaseActivity) a).openProfileMedia()));
        view.findViewById(R.id.verifyPhoto).setOnClickListener(v ->
                startActivity(VerifyPhotoActivity.createIntent(requireContext(), VerifyPhotoActivity.ScreenSource.ME)));
        view.findViewById(R.id.settings).setOnClickListener(v -> startActivity(new Intent(getContext(), AccountSettingsActivity.class)));
        view.findViewById(R.id.notificationsButton).setOnClickListener(v -> startActivity(new Intent(getContext(), NotificationsActivity.class)));
        view.findViewById(R.id.blockedUsersButton).setOnClickListener(v -> startActivity(new Intent(getContext(), AccountSettingsActivity.class)
                .putExtra(AccountSettingsActivity.EXTRA_BLOCKED_USERS, true)));
        view.findViewById(R.id.peopleILiked).setOnClickListener(v -> startActivity(new Intent(getContext(), PeopleILikedActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no session user there is nothing to refresh and no request is sent.
        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            TwineApplication.getInstance().getAppComponent().service().fetchUser(user.getId(), false)
                    .subscribe(reloaded -> {
                        // The reply can arrive after the fragment has left its activity; isAdded
                        // skips the reload then. The fetched user itself is not used: the view
                        // model is asked to load again.
                        if (isAdded()) {
                            viewModel.loadUser();
                        }
                    }, Logger::error);
        }
    }

    /**
     * The badge shows when the verified flag or an approved result says so. Otherwise the text
     * follows the result in this order: available, then rejected, then anything else, including no
     * result. Example: verified false with a rejected result gives no badge and the rejected text.
     */
    private void showVerification(User user, TextView verification, View verified) {
        VerificationResult result = user.getVerificationResult();
        boolean approved = user.isVerified() || (result != null && result.isApproved());
        verified.setVisibility(approved ? View.VISIBLE : View.GONE);
        if (approved) {
            verification.setText(null);
        } else if (result != null && result.isAvailable()) {
            verification.setText(R.string.tw_verify_photo_verifying_status);
        } else if (result != null && result.isRejected()) {
            verification.setText(R.string.tw_verify_photo_rejected_status);
        } else {
            verification.setText(R.string.tw_verify_photo_not_yet_verified_status);
        }
    }
}
