/*
 * Settings screen whose rows open other screens, dialogs or store pages, and whose state comes
 * from a DeleteAccountViewModel. createContentView inflates the binding and attaches listeners.
 * onViewCreated then injects viewModelProvider, fetches the view model, subscribes to its loading,
 * Google-link, error and can-logout streams, and sets the initial switch, password text and
 * reset-password row. Clicks pass through one debounced listener that dispatches on the clicked
 * view. Rows such as language, FAQ and privacy policy open their screens through the host
 * activity's interstitial callback, while logout, Google logout and account deletion show a dialog
 * first.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.onboarding.password.ResetPasswordActivity;
import com.mingle.twine.activities.settings.AccountSettingsActivity;
import com.mingle.twine.activities.settings.CodeOfConductActivity;
import com.mingle.twine.activities.settings.FAQActivity;
import com.mingle.twine.activities.settings.LanguageSettingActivity;
import com.mingle.twine.activities.settings.PrivacyPolicyActivity;
import com.mingle.twine.activities.settings.PushNotificationConfigActivity;
import com.mingle.twine.activities.settings.TermConditionsActivity;
import com.mingle.twine.activities.verifyaccount.VerifyAccountActivity;
import com.mingle.twine.models.User;

import app.base.BaseFragment;
import app.ads2.ActivityCallback;
import app.contract.IntentResultContract;
import app.databinding.SettingsBinding;
import app.dialog.ActionDialogFragment2;
import app.dialog.DeleteAccountDialog;
import app.dialog.FeedbackOptionsDialogFragment;
import app.dialog.TwoButtonDialogFragment;
import app.di.DaggerActivityComponent;
import app.util2.KeyboardUtils;
import app.modules.FragmentInjectionModule;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.DebouncedClickListener;
import app.util.DialogUtils;
import app.viewmodel.DeleteAccountViewModel;

import org.jetbrains.annotations.Nullable;

public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Package-private so SettingsFragmentInjector can assign it; the injection in onViewCreated
     * must set it before viewModel is fetched, or that fetch throws a NullPointerException.
     */
    ViewModelProvider viewModelProvider;

    private SettingsBinding binding;

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * the Activity Result API requires; results go to onVerifyAccountResult.
     */
    private final ActivityResultLauncher<Intent> verifyAccountLauncher = registerForActivityResult(
            new IntentResultContract(), this::onVerifyAccountResult);

    /**
     * Null until onViewCreated, which is why callbacks that can run earlier check it before use.
     */
    private DeleteAccountViewModel viewModel;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupListeners reads views from binding, so binding must be assigned before it runs.
        binding = SettingsBinding.inflate(inflater, container, false);
        setupListeners();
        return binding.getRoot();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        // Returning false leaves the touch unconsumed, so the keyboard is hidden without stopping
        // the event from reaching other handlers.
        binding.content.setOnTouchListener((v, event) -> {
            withActivity(SettingsFragment::hideKeyboard);
            return false;
        });
        binding.verifyAccount.setOnClickListener(clickListener);
        binding.privacyPolicy.setOnClickListener(clickListener);
        binding.termsConditions.setOnClickListener(clickListener);
        binding.codeOfConduct.setOnClickListener(clickListener);
        binding.subscriptions.setOnClickListener(clickListener);
        binding.language.setOnClickListener(clickListener);
        binding.rateApp.setOnClickListener(clickListener);
        binding.deleteAccount.setOnClickListener(clickListener);
        // The rating switch reports through onCheckedChanged rather than the click listener, so
        // its new checked state reaches the view model.
        binding.ratingSwitch.setOnCheckedChangeListener(this);
        binding.googleLogout.setOnClickListener(clickListener);
        binding.pushNotifications.setOnClickListener(clickListener);
        binding.contactUs.setOnClickListener(clickListener);
        binding.faq.setOnClickListener(clickListener);
        binding.resetPassword.setOnClickListener(clickListener);
        binding.logout.setOnClickListener(clickListener);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the rating switch is handled. The setChecked call in onViewCreated also lands here,
        // after viewModel is assigned, whenever the stored value differs from the switch's current
        // state.
        if (buttonView == binding.ratingSwitch) {
            if (viewModel != null) {
                viewModel.setOpenRating(isChecked);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dagger injection fills viewModelProvider; it has to run before the get call below.
        DaggerActivityComponent.builder()
                .component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectSettings(this);
        viewModel = viewModelProvider.get(DeleteAccountViewModel.class);
        // Observers are tied to the view lifecycle owner, so they stop when the view is destroyed
        // and are added again when a new view is created.
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.getGoogleLinked().observe(getViewLifecycleOwner(), this::onGoogleLinkedChanged);
        viewModel.getSettingsError().observe(getViewLifecycleOwner(), this::onSettingsError);
        viewModel.getCanLogout().observe(getViewLifecycleOwner(), this::onCanLogoutChanged);

        // Initial state is read directly from the view model; the observers above refresh the same
        // views later.
        binding.ratingSwitch.setChecked(viewModel.isRatingOpen());

        // A true result from canLogoutNow picks the change-password text and false picks the
        // set-password text; onCanLogoutChanged applies the same mapping.
        binding.passwordText.setText(viewModel.canLogoutNow()
                ? R.string.tw_change_password
                : R.string.tw_set_password);

        binding.resetPassword.setVisibility(
                viewModel.isGoogleLinked() ? View.GONE : View.VISIBLE);

        AppUtils.tintSwitch(getContext(), binding.ratingSwitch, R.color.tw_primaryColor);
    }

    /**
     * A true value selects the change-password text and false the set-password text, the same
     * choice onViewCreated makes from canLogoutNow.
     */
    private void onCanLogoutChanged(Boolean loggedOut) {
        binding.passwordText.setText(loggedOut
                ? R.string.tw_change_password
                : R.string.tw_set_password);
    }

    private static void hideKeyboard(FragmentActivity activity) {
        // Skips a finishing activity and does nothing when no view holds focus.
        if (!activity.isFinishing() && activity.getCurrentFocus() != null) {
            KeyboardUtils.hide(activity);
        }
    }

    /**
     * A confirmed logout goes to onLogoutConfirmed, which only acts when the host is an
     * AccountSettingsActivity.
     */
    private void showLogoutConfirmDialog(FragmentActivity activity) {
        ActionDialogFragment2 dialog = ActionDialogFragment2.newInstance();
        dialog.setListener(this::onLogoutConfirmed);
        dialog.show(getChildFragmentManager(), null);
    }

    private void openResetPassword() {
        startActivity(new Intent(getContext(), ResetPasswordActivity.class));
    }

    /**
     * Shown when the session user is null or cannot log out; its callback opens
     * ResetPasswordActivity directly, without the interstitial step that the reset-password row
     * uses.
     */
    private void showSetPasswordDialog(FragmentActivity activity) {
        TwoButtonDialogFragment dialog = TwoButtonDialogFragment.newInstance();
        dialog.setCallback(this::openResetPassword);
        dialog.show(getChildFragmentManager(), null);
    }

    @SuppressLint("CheckResult")
    private void onLogoutConfirmed() {
        withActivity(SettingsFragment::logoutFromActivity);
    }

    private void confirmLogout() {
        withActivity(this::showLogoutConfirmDialog);
    }

    private void requestPasswordSetup() {
        withActivity(this::showSetPasswordDialog);
    }

    private void onDeleteAccountClicked() {
        withActivity(this::showDeleteAccountDialog);
    }

    private void onGoogleLogoutClicked() {
        withActivity(this::showGoogleLogoutWarning);
    }

    private void openFeedbackOptions(View view) {
        // Opens the feedback options with the delete-account feedback constant, adding the dialog
        // to the child fragment manager tagged with its class name.
        FeedbackOptionsDialogFragment feedbackDialog = FeedbackOptionsDialogFragment.newInstance(AccountSettingsActivity.DELETE_ACCOUNT_FEEDBACK);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(feedbackDialog, FeedbackOptionsDialogFragment.class.getName());
        transaction.commit();
    }

    /**
     * OK does not delete anything here; it opens the feedback options dialog.
     */
    private void showDeleteAccountDialog(FragmentActivity activity) {
        DeleteAccountDialog dialog = DeleteAccountDialog.newInstance();
        dialog.setOkListener(this::openFeedbackOptions);
        dialog.show(getChildFragmentManager(), null);
    }

    private void onGoogleLogoutConfirmed(View view) {
        if (viewModel != null) {
            viewModel.logout();
        }
    }

    /**
     * Only the confirm choice has a handler; null is passed for the other, so declining triggers
     * nothing from this fragment.
     */
    private void showGoogleLogoutWarning(FragmentActivity activity) {
        DialogUtils.showChoiceDialog(activity, getString(R.string.tw_warning),
                getString(R.string.tw_setting_logout_google_warning_message),
                this::onGoogleLogoutConfirmed, null);
    }

    /**
     * Static, so it holds no fragment reference; any host other than AccountSettingsActivity makes
     * a confirmed logout do nothing.
     */
    private static void logoutFromActivity(FragmentActivity activity) {
        if (activity instanceof AccountSettingsActivity) {
            ((AccountSettingsActivity) activity).performLogout();
        }
    }

    private void onVerifyAccountResult(ActivityResult result) {
        // Only RESULT_OK refreshes user data; a cancelled verification leaves the screen as it
        // was.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (viewModel != null) {
                viewModel.syncUserData();
            }
        }
    }

    private void onLoadingChanged(Boolean loading) {
        // A null value is ignored; true shows the loading indicator and false hides it.
        if (loading != null) {
            if (loading) {
                showLoading(false);
            } else {
                hideLoading();
            }
        }
    }

    private void onGoogleLinkedChanged(Boolean googleLinked) {
        // A null value leaves the Google logout row unchanged, but the reset-password row is still
        // refreshed, from viewModel.isGoogleLinked() rather than from the emitted value.
        if (googleLinked != null) {
            binding.googleLogout.setVisibility(googleLinked ? View.VISIBLE : View.GONE);
        }
        updateResetPasswordVisibility();
    }

    private void onSettingsError(Throwable throwable) {
        AppUtils.showHttpError(getContext(), throwable);
    }

    /**
     * One listener serves every row; onSafeClick receives the clicks that DebouncedClickListener
     * passes on and picks the action by comparing the clicked view to each binding field.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(300) {
        @Override
        public void onSafeClick(@Nullable View v) {
            // Views are matched by identity, so a null or unmatched view falls through every
            // branch and nothing happens.
            if (v == binding.rateApp) {
                withActivity(AppUtils::openPlayStore);
            } else if (v == binding.deleteAccount) {
                onDeleteAccountClicked();
            } else if (v == binding.verifyAccount) {
                // Launched directly, not through an interstitial, so the result comes back to
                // onVerifyAccountResult.
                Intent intent = new Intent(getContext(), VerifyAccountActivity.class);
                verifyAccountLauncher.launch(intent);
            } else if (v == binding.language) {
                withActivity(this::openLanguageSettings);
            } else if (v == binding.privacyPolicy) {
                withActivity(this::openPrivacyPolicy);
            } else if (v == binding.termsConditions) {
                withActivity(this::openTermsAndConditions);
            } else if (v == binding.codeOfConduct) {
                withActivity(this::openCodeOfConduct);
            } else if (v == binding.subscriptions) {
                withActivity(this::openSubscriptions);
            } else if (v == binding.googleLogout) {
                onGoogleLogoutClicked();
            } else if (v == binding.pushNotifications) {
                withActivity(this::openPushNotificationConfig);
            } else if (v == binding.faq) {
                withActivity(this::openFaq);
            } else if (v == binding.contactUs) {
                DialogUtils.showContactUsDialog(getContext());
            } else if (v == binding.resetPassword) {
                withActivity(this::openResetPasswordActivity);
            } else if (v == binding.logout) {
                // The logout path depends on the session user: when isCanLogout() is true, the
                // confirm dialog is shown; a null user or false sends the user to the set-password
                // dialog instead.
                User user = UserSession.getInstance().getCurrentUser();
                if (user != null && user.isCanLogout()) {
                    confirmLogout();
                } else {
                    requestPasswordSetup();
                }
            }
        }

        // These methods belong to the anonymous listener, but startActivity and getContext resolve
        // to the enclosing fragment, and each launch happens inside onClosedAction, so it waits
        // for that callback.
        private void openLanguageSettings(FragmentActivity activity) {
            // Each screen is opened through postInterstitialCallback of TwineBaseActivity; any other host
            // activity makes the click do nothing.
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        startActivity(new Intent(getContext(), LanguageSettingActivity.class));
                    }
                });
            }
        }

        private void openPrivacyPolicy(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        startActivity(new Intent(getContext(), PrivacyPolicyActivity.class));
                    }
                });
            }
        }

        private void openTermsAndConditions(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        startActivity(new Intent(getContext(), TermConditionsActivity.class));
                    }
                });
            }
        }

        private void openCodeOfConduct(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        startActivity(new Intent(getContext(), CodeOfConductActivity.class));
                    }
                });
            }
        }

        private void openSubscriptions(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        // requireContext throws IllegalStateException if the fragment is no longer
                        // attached when the callback fires; the package name fills the package
                        // query of the store subscriptions page.
                        String url =
                                "https://play.google.com/store/account/subscriptions?package=" +
                                        requireContext().getPackageName();
                        Intent subscriptionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(subscriptionIntent);
                    }
                });
            }
        }

        private void openPushNotificationConfig(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        startActivity(new Intent(getContext(),
                                PushNotificationConfigActivity.class));
                    }
                });
            }
        }

        private void openFaq(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        startActivity(new Intent(getContext(), FAQActivity.class));
                    }
                });
            }
        }

        // Opens the same screen as the set-password dialog, but here behind the interstitial
        // callback.
        private void openResetPasswordActivity(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        startActivity(new Intent(getContext(), ResetPasswordActivity.class));
                    }
                });
            }
        }
    };

    /**
     * Reads viewModel and binding without null checks, so it must only be called after
     * onViewCreated; the row is hidden for Google-linked accounts and shown otherwise.
     */
    public void updateResetPasswordVisibility() {
        binding.resetPassword.setVisibility(viewModel.isGoogleLinked() ? View.GONE : View.VISIBLE);
    }
}
