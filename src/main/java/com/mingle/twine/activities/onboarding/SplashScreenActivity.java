/*
 * Runs the startup chain behind a splash animation: it waits for a Branch deep-link result or a
 * 4-second timer, checks a remote version JSON, asks for storage permission below Android 13, and
 * then routes by the stored auth token. Either the Branch callback or the timer can start the
 * version check, and isVersionCheckStarted lets only the first one through. After that the order
 * is version check, action-token setting fetch, permission, token check, and finally the login
 * check, sign-up or password reset. The fields resetToken, permissionPending and isRatingApp carry
 * state between the Branch callback, the permission callbacks and onResume. Every Rx chain is
 * bound to ON_DESTROY through AutoDispose.
 */
package com.mingle.twine.activities.onboarding;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.innovate.RussianSocial.R;
import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.twine.BoolConstants;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.onboarding.password.ResetPasswordActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.response.BaseError;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.util.DialogUtils;
import app.util.DeviceIdStore;
import app.util.FeedManager;
import app.util.AppUtils;
import app.util.LocaleManager;
import app.util.PermissionUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import app.api.ApiManager;
import app.startup.BaseStartupActivity;
import app.databinding.SplashBase;
import io.reactivex.functions.Action;
import app.rx.SchedulerProvider;
import schedulers.IoScheduler;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.util2.Logger;
import tools.UrlFetcher;
import schedulers.MainScheduler;

import org.json.JSONObject;

import retrofit2.HttpException;

import config.AppConfig;

public class SplashScreenActivity extends BaseStartupActivity {

    /**
     * Request code that onRequestPermissionsResult matches to send storage-permission answers back
     * into the chain; other codes go to the superclass.
     */
    private static final int RC_STORAGE_PERMISSION_REQUEST = 9001;

    private SplashBase binding;
    /**
     * Fallback timer, null when none is running; cancelCountDown both stops and clears it, so
     * startCountDown never leaves two timers live.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by fetchVersionJson and never cleared, so the version check runs at most once per
     * activity instance even though both the timer and the Branch callback call it.
     */
    private boolean isVersionCheckStarted;
    /**
     * Password-reset token taken from the Branch link; null or empty sends proceedWithToken down
     * the normal auth-token path.
     */
    private String resetToken;

    /**
     * Set when the permission flow must resume after the user comes back (denied while not
     * resumed, or sent to app settings); onResume then calls requestStoragePermission again.
     */
    private boolean permissionPending;
    /**
     * True while a rating-prompt launch owns the first resume; onResume skips the startup chain
     * once and clears the flag, so the next resume runs the normal flow.
     */
    private boolean isRatingApp;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // A missing splash resource means an incomplete install
        try {
            // Throws Resources.NotFoundException when the drawable is absent, which leads to the
            // toast and finish below.
            ContextCompat.getDrawable(this, R.drawable.tw_splash_screen_window_background);
        } catch (Resources.NotFoundException e) {
            Toast.makeText(this, "You should install the app from Google Play Store.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
        binding.splashAnimation.playAnimation();

        FeedManager.getInstance().loadCountryCode();
        FeedManager.getInstance().loadAdvertisingId();

        // A launch with is_rating_app shows the rating dialog 300 ms after setup, and the matching
        // onResume skips the Branch session and timer.
        if (getIntent().getBooleanExtra("is_rating_app", false)) {
            isRatingApp = true;
            scheduleDelayed(300, this::showRatingPrompt);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RC_STORAGE_PERMISSION_REQUEST) {
            // A grant continues the chain; a denial or an empty result asks again, so the splash
            // keeps asking until storage is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedWithToken();
            } else {
                requestStoragePermission();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isRatingApp) {
            // Every normal resume restarts the Branch session and the 4-second timer;
            // isVersionCheckStarted keeps a second version check from running.
            handleIntentData();
            startCountDown();
        }
        else {
            isRatingApp = false;
        }
        // Picks up a permission request that could not show its dialog earlier or that sent the
        // user to app settings.
        if (permissionPending) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the Branch SDK that the session will be started by hand, which startBranchSession
        // does through sessionBuilder.
        Branch.expectDelayedSessionInitialization(true);
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Any Throwable from the first attempt is swallowed; a throw from the second attempt
        // reaches the caller.
        try {
            return super.getDelegate();
        } catch (Throwable ignored) {
        }
        // Retry once the window callback points at this activity
        getWindow().setCallback(this);
        return super.getDelegate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void handleIntentData() {
        if (getIntent() != null) {
            // Branch init runs on IoScheduler.background(); its result comes back through
            // DeepLinkCallback, which switches to the UI thread.
            Completable.fromAction(this::startBranchSession)
                    .subscribeOn(IoScheduler.background())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe();
        }
    }

    private void startBranchSession() throws Exception {
        Branch.sessionBuilder(this).withCallback(new DeepLinkCallback(this)).withData(getIntent().getData()).init();
    }

    /**
     * The weak reference lets the activity be collected while Branch still holds the listener; a
     * result that arrives after that is dropped.
     */
    private static class DeepLinkCallback implements Branch.BranchReferralInitListener {
        private final WeakReference<SplashScreenActivity> activityRef;

        DeepLinkCallback(SplashScreenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onInitFinished(final JSONObject referringParams, final BranchError error) {
            final SplashScreenActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> handleBranchData(error, referringParams, activity));
            }
        }

        private static void handleBranchData(BranchError error, JSONObject referringParams, SplashScreenActivity activity) {
            String resetToken = null;
            if (error == null) {
                // optString returns an empty string for a missing key, so a link without a token
                // leaves resetToken as "", which proceedWithToken treats like null.
                String inviteeId = referringParams.optString("inviteeID");
                resetToken = referringParams.optString("reset_password_token");
                if (!TextUtils.isEmpty(inviteeId)) {
                    AppPreferences2.getInstance().setBranchIoInviteeId(activity.getApplicationContext(), inviteeId);
                }
            }
            // Stops the fallback timer so it cannot start the version check again; on a Branch
            // error resetToken becomes null and the chain still continues.
            activity.cancelCountDown();
            activity.resetToken = resetToken;
            activity.fetchVersionJson();
        }

    }

    private void startCountDown() {
        cancelCountDown();
        // 4000 ms total with 1000 ms ticks; the ticks do nothing and only onFinish matters, giving
        // Branch four seconds before the version check starts without it.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                fetchVersionJson();
            }
        }.start();

    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The response is not read: success and failure both go on to the permission step, so this
     * fetch only has to finish.
     */
    private void fetchVersionInfo() {
        FeedManager.getInstance().fetchActionTokenSetting()
                .compose(SchedulerProvider.applySchedulers())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SplashScreenActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onVersionLoaded, this::onVersionError);
    }

    private void onVersionLoaded(@NonNull ActionTokenSettingResponse response) throws Exception {
        requestStoragePermission();
    }

    private void onVersionError(Throwable throwable) throws Exception {
        requestStoragePermission();
    }

    private void fetchVersionJson() {
        if (isVersionCheckStarted) {
            return;
        }
        isVersionCheckStarted = true;
        // Fetches the version JSON on the SchedulerProvider schedulers; a fetch error skips the
        // version comparison and goes straight to fetchVersionInfo.
        Flowable.fromCallable(this::fetchVersionJson2)
                .compose(SchedulerProvider.applySchedulers())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SplashScreenActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::checkAppVersion, e -> {
                    e.printStackTrace();
                    fetchVersionInfo();
                });
    }

    @NonNull
    private String getVersionUrl() {
        String versionUrl;
        // When FALSE_ALIAS is true the URL is rewritten from "builds-staging" to
        // "builds-real-staging"; otherwise AppConfig.VERSION_URL is used as is.
        if (BoolConstants.FALSE_ALIAS) {
            versionUrl = AppConfig.VERSION_URL.replace("builds-staging", "builds-real-staging");
        } else {
            versionUrl = AppConfig.VERSION_URL;
        }
        return versionUrl;
    }

    private void checkAppVersion(String data) throws Exception {
        try {
            JSONObject object = new JSONObject(data);
            // getInt throws for a missing or non-numeric versionCode, which lands in the catch
            // below with a toast and a log, and no further step of the chain runs.
            int version = object.getInt("versionCode");
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Example: remote versionCode 120 against installed 118 shows the update dialog, whose
            // button opens the store, and the chain stops; an installed 120 or higher goes on to
            // fetchVersionInfo.
            if (currentVersion < version) {
                DialogUtils.showConfirmDialog(getCurrentActivity(), getString(R.string.tw_dialog_title_update, getString(R.string.tw_app_name)),
                        getString(R.string.tw_dialog_message_update, versionName), getString(R.string.tw_upgrade), false, this::openPlayStore);
            }
            else {
                fetchVersionInfo();
            }
        } catch (Exception e) {
            Toast.makeText(SplashScreenActivity.this, "processData error " + e, Toast.LENGTH_LONG).show();
            Logger.logError(e);
        }
    }

    private String fetchVersionJson2() throws Exception {
        String url = getVersionUrl();
        return UrlFetcher.fetch(url);
    }

    private void openPlayStore(View v) {
        try {
            // The market URI needs a store app; without one ActivityNotFoundException falls back
            // to the store web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.innovate.RussianSocial")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.innovate.RussianSocial")));
        }
    }

    private void requestStoragePermission() {
        // Storage permission is skipped from Android 13 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            proceedWithToken();
            return;
        }
        // Cleared before asking, so a flag from an earlier attempt does not make onResume ask
        // again.
        permissionPending = false;
        final String permissionName;
        // Android 10 to 12 ask for READ_EXTERNAL_STORAGE, and older versions ask for
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionName = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        else {
            permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        PermissionUtils.requestPermission(this, permissionName, RC_STORAGE_PERMISSION_REQUEST, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                proceedWithToken();
            }

            @Override
            public void onPermissionDenied() {
                final SplashScreenActivity activity = SplashScreenActivity.this;
                // resumed comes from the base class; the dialog is shown only while resumed,
                // otherwise the flag makes the next onResume ask again.
                if (activity.resumed) {
                    DialogUtils.showTwoButtonDialog(activity, "", activity.getString(R.string.tw_permission_storage_authentication, activity.getString(R.string.tw_app_name))
                                    + " " + activity.getString(R.string.tw_permission_grant_recommend),
                            this::onGrantClicked, this::onCancelClicked);
                }
                else {
                    activity.permissionPending = true;
                }
            }

            private void onGrantClicked(View v) {
                // Set before leaving for settings, so the return through onResume checks the
                // permission again.
                SplashScreenActivity.this.permissionPending = true;
                PermissionUtils.openAppSettings(SplashScreenActivity.this);
            }

            private void onCancelClicked(View v) {
                // Cancel asks again instead of skipping, so this step does not pass without a
                // grant.
                requestStoragePermission();
            }
        });
    }

    private void proceedWithToken() {
        // TextUtils.isEmpty covers both null (Branch error) and "" (link without a token).
        if (TextUtils.isEmpty(resetToken)) {
            Single.fromCallable(this::loadBaseToken)
                    .compose(SchedulerProvider.applySchedulers())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onTokenChecked, Throwable::printStackTrace);
        }
        else {
            openResetPassword(resetToken);
        }
    }

    private String loadBaseToken() throws Exception {
        return Base.getAuthToken(getApplicationContext());
    }

    private void onTokenChecked(String token) throws Exception {
        // A stored token means a returning user and a login check after 500 ms; no token means
        // sign-up after 1000 ms.
        if (!TextUtils.isEmpty(token)) {
            scheduleLoginCheck();
        } else {
            scheduleSignUp();
        }
    }

    private void openResetPassword(String token) {
        Intent i = new Intent(this, ResetPasswordActivity.class);
        i.putExtra("token", token);
        // These flags clear the task, so the splash and any activity under it are gone once the
        // reset screen opens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Runs action on the main scheduler after delay ms; anything the action throws goes to
     * ignoreError and is dropped, and disposal on ON_DESTROY cancels a run that is still pending.
     */
    private void scheduleDelayed(long delay, Action action) {
        Completable.complete()
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(MainScheduler.main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(action, SplashScreenActivity::ignoreError);
    }

    private static void ignoreError(Throwable e) throws Exception {
    }

    private void scheduleLoginCheck() {
        scheduleDelayed(500, this::checkLoggedInUser);
    }

    private void scheduleSignUp() {
        scheduleDelayed(1000, this::navigateToSignUp);
    }

    private void checkLoggedInUser() throws Exception {
        ApiManager api = ApiManager.getInstance();
	    // A null API means it is not ready yet; the check polls every 500 ms until it is.
	    if (api.getTwineApi() != null) {
		    // The Base is built on IoScheduler.io and its map is sent to authentication; the user
		    // goes to onUserLoaded2 and any failure goes to handleLoginError.
		    Single.fromCallable(this::createBase)
				    .subscribeOn(IoScheduler.io())
				    .flatMap(SplashScreenActivity::requestSessionToken)
				    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				    .subscribe(this::onUserLoaded2, this::handleLoginError);
	    }
	    else {
		    scheduleLoginCheck();
	    }
    }

    private Base createBase() throws Exception {
        return new Base(getApplicationContext());
    }

    private static SingleSource<User> requestSessionToken(@NonNull Base base) throws Exception {
        return ApiManager.getInstance().authentication(base.toMap());
    }

    private void onRetryClicked(View v) {
        scheduleLoginCheck();
    }

    private void onExitClicked(View v) {
        finish();
    }

    private void navigateToSignUp() throws Exception {
        ApiManager api = ApiManager.getInstance();
	    // Same polling as the login check, here every 1000 ms.
	    if (api.getTwineApi() != null) {
		    // binding stays null when setupContent finished early, so no navigation happens then;
		    // the logo is the shared element named "image".
		    if (!isFinishing() && binding != null) {
			    Intent intent = new Intent(this, SignUpActivity.class);
			    Bundle b = ActivityOptionsCompat.makeSceneTransitionAnimation(this, binding.imageLogo, "image").toBundle();
			    startActivity(intent, b);
			    finish();
		    }
	    }
	    else {
		    scheduleSignUp();
	    }
    }

    private void showRatingPrompt() throws Exception {
        // Skips the dialog once the activity is finishing.
        if (!isFinishing()) {
            AppUtils.showRatingDialog(getCurrentActivity());
        }
    }

    private void showRetryDialog() {
        DialogUtils.showTwoButtonDialog(this, getString(R.string.tw_error),
                getString(R.string.tw_confirm_retry),
                this::onRetryClicked,
                this::onExitClicked);
    }

    private void handleLoginError(Throwable e) {
        // Only an HTTP error is parsed for a server code; any other error, such as a network
        // failure, gets the retry dialog.
        if (e instanceof HttpException) {
            BaseError errorResponse = TwineApplication.getInstance().getErrorParser().parse(e);
            if (errorResponse != null && "account_is_not_found".equals(errorResponse.getCode())) {
                // The language is read before clearSession and set again in handleAccountNotFound,
                // so the one in effect before the wipe is applied before the relaunch.
                final String language = LocaleManager.getLanguage(this);
                TwineApplication.getInstance().clearSession()
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(() -> {
                            handleAccountNotFound(language);
                        });
            }
            else if (errorResponse != null && "under_maintenance".equals(errorResponse.getCode())) {
                // Under maintenance: no retry dialog
            }
            else {
                showRetryDialog();
            }
        }
        else {
            showRetryDialog();
        }
    }

    private void handleAccountNotFound(String language) throws Exception {
        LocaleManager.setLanguage(this, language);
        AppUtils.relaunch(false, false);
    }

    private void onUserLoaded2(@Nullable User user) {
        // A null user does nothing, so no screen is opened.
        if (user != null) {
            if (user.isBanned()) {
                // The banned user is stored in UserSession before BannedActivity starts and the
                // splash finishes.
                UserSession.getInstance().setUser(user);
                BannedActivity.start(this);
                finish();
            }
            else {
                // Saves the device id from AppPreferences2 together with the auth token the server
                // just returned.
                DeviceIdStore.save(getApplicationContext(), AppPreferences2.getInstance().getDeviceId(getApplicationContext()), user.getAuthToken());
                if ((user.getAccountInfo() != null) && (user.getAccountInfo().getIdPair() != null) && !TextUtils.isEmpty(user.getAccountInfo().getIdPair())) {
                    // Example: "12,34" gives first 12 and second 34; "12" or "1,2,3" does not
                    // split into two parts and is skipped; "12,x" throws NumberFormatException
                    // before either set call, so neither id is saved and the error is logged.
                    String[] accountIdValues = user.getAccountInfo().getIdPair().split(",");
                    if (accountIdValues.length == 2) {
                        try {
                            int first = Integer.parseInt(accountIdValues[0]);
                            int second = Integer.parseInt(accountIdValues[1]);
                            AppPreferences2.getInstance().setFirstId(getApplicationContext(), first);
                            AppPreferences2.getInstance().setSecondId(getApplicationContext(), second);
                        } catch (Exception e) {
                            Logger.logError(e);
                        }
                    }
                }
                // An empty email or name leaves the stored value as it was.
                if (!TextUtils.isEmpty(user.getEmail())) {
                    AppPreferences2.getInstance().setEmail(getApplicationContext(), user.getEmail());
                }
                if (!TextUtils.isEmpty(user.getName())) {
                    AppPreferences2.getInstance().setUsername(getApplicationContext(), user.getName());
                }
                // Hands the user to the base class's onUserLoaded once the local preferences are
                // stored.
                onUserLoaded(user);
            }
        }
    }
}
