/*
 * Builds a bare container, injects its view-model provider through Dagger, and shows either the
 * settings or the blocked users list. Account deletion is event-driven: an attach listener wires
 * the type 1 feedback dialogs to DeleteAccountViewModel. The view model's result LiveData then
 * either shows an error or ends the session. Sign-out and deletion both finish in endSession,
 * which clears the stored session and relaunches the app. Both subscriptions are bound to
 * ON_DESTROY, so they stop if the screen goes away.
 */
package com.mingle.twine.activities.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.api.ApiManager;
import app.blockedusers.BlockedUsersFragment;
import app.di.DaggerActivityComponent;
import app.dialog.BadFeedbackDialogFragment;
import app.dialog.RatingDialog;
import app.modules.ActivityModule;
import app.settings.SettingsFragment;
import app.util.AppUtils;
import app.viewmodel.DeleteAccountViewModel;

/**
 * The settings screen (SettingsFragment). It signs the user out, and deletes the account once the
 * feedback asked for after the delete confirmation (feedback type 1) is answered; both end at the
 * start screen with the session cleared.
 */
public class AccountSettingsActivity extends TwineBaseActivity {
    /** The feedback type of the dialogs that follow a delete confirmation. */
    public static final int DELETE_ACCOUNT_FEEDBACK = 1;
    /** Opens the blocked users (BlockedUsersFragment) in place of the settings. */
    public static final String EXTRA_BLOCKED_USERS = "blocked_users";

    /**
     * Package-visible so AccountSettingsActivityInjector can set it; it stays null until the
     * injection in setupContent runs.
     */
    ViewModelProvider viewModelProvider;
    private DeleteAccountViewModel viewModel;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction below adds into R.id.container, so the container must carry
        // this id.
        container.setId(R.id.container);
        setContentView(container);
        // Injection must come before viewModelProvider is read on the next line, or the provider
        // would still be null.
        DaggerActivityComponent.builder().component(TwineApplication.getInstance().getAppComponent())
                .build().activityComponent(new ActivityModule(this)).injectAccountSettings(this);
        viewModel = viewModelProvider.get(DeleteAccountViewModel.class);
        viewModel.getDeleteResult().observe(this, this::onAccountDeleted);
        // Registered before the first fragment is added, so every later attach, the feedback
        // dialogs included, passes through onFragmentAttached.
        getSupportFragmentManager().addFragmentOnAttachListener(this::onFragmentAttached);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one. The tag is SettingsFragment's name
        // even when the blocked users are shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, getIntent().getBooleanExtra(EXTRA_BLOCKED_USERS, false)
                            ? BlockedUsersFragment.newInstance() : new SettingsFragment(), SettingsFragment.class.getSimpleName())
                    .commit();
        }
    }

    /** Whichever answer the feedback after a delete confirmation gets, the account is deleted. */
    private void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment) {
        // attached before their onCreate reads the type: it is read from their arguments
        int type = fragment.getArguments() == null ? 0 : fragment.getArguments().getInt("feedback_type", 0);
        // The positive rating passes true to deleteAccount and every other answer passes false.
        // Other fragments, and these dialogs with any other feedback type, are left untouched.
        if (fragment instanceof RatingDialog && type == DELETE_ACCOUNT_FEEDBACK) {
            ((RatingDialog) fragment).setPositiveListener(v -> viewModel.deleteAccount(true));
            ((RatingDialog) fragment).setNegativeListener(v -> viewModel.deleteAccount(false));
        } else if (fragment instanceof BadFeedbackDialogFragment
                && type == DELETE_ACCOUNT_FEEDBACK) {
            ((BadFeedbackDialogFragment) fragment).setResponseListener(v -> viewModel.deleteAccount(false));
            ((BadFeedbackDialogFragment) fragment).setNoResponseListener(v -> viewModel.deleteAccount(false));
        }
    }

    private void onAccountDeleted(DeleteAccountViewModel.DeleteAccountResult result) {
        // A failed delete only shows the error; the session is kept and the user stays on this
        // screen.
        if (result.getThrowable() != null) {
            AppUtils.showHttpError(this, result.getThrowable());
            return;
        }
        // The store is opened before endSession, so it starts before the app relaunches.
        if (result.getOpenRating()) {
            AppUtils.openPlayStore(this);
        }
        endSession();
    }

    /** Signs out on the server, then clears the session and starts the app again. */
    public void performLogout() {
        // The progress is dismissed only on failure; on success the relaunch replaces this screen.
        showProgress(false);
        ApiManager.getInstance().logout()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::endSession, error -> {
                    dismissProgress();
                    AppUtils.showHttpError(this, error);
                });
    }

    /**
     * Shared end of sign-out and deletion. A failure to clear the session is only printed, and
     * then no relaunch happens.
     */
    private void endSession() {
        TwineApplication.getInstance().clearSession()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> AppUtils.relaunch(false, false), Throwable::printStackTrace);
    }
}
