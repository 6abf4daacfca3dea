/*
 * Runs the sign-up flow after a login method is chosen: it loads the onboarding options (gender,
 * seeking and age range), collects the user's details through swapped fragments, and registers the
 * account. setupContent reads the login type and any Google details from the intent, then init
 * either fetches onboarding and calls itself again through applyOnBoarding, or fills the option
 * arrays and shows the first fragment. onContinueClick moves from the username screen to manual
 * location input when no location is known, and otherwise to submitRegistration. That pipeline
 * builds a Register from the shared fields on the IO scheduler, sends it, clears the Room tables,
 * and then stores the session in onSignUpSuccess.
 */
package com.mingle.twine.activities.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.services.ForegroundOnlyLocationService;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.api.ApiManager;
import app.analytics.AnalyticsLogger;
import app.search.InputLocationFragment;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.signup.SignUpUsernameFragment;
import app.signup.UsernameFragment;
import app.startup.BaseStartupActivity;
import app.util.AppUtils;
import app.util.DeviceIdStore;
import app.util.DialogUtils;
import app.util.FeedManager;
import app.util.LocaleManager;
import app.util2.KeyboardUtils;
import app.util2.Logger;
import org.greenrobot.eventbus.Subscribe;
import ui.selection.GenderSelectionFragment;
import observers.VoidObserver;
import schedulers.IoScheduler;
import io.reactivex.disposables.Disposable;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class SignUpInfoActivity extends BaseStartupActivity {

    /**
     * Set from the intent only for Google sign-up (login type 2). onSignUpSuccess copies it onto
     * the returned user.
     */
    private String googleId;
    /**
     * Filled from onboarding in init. genderSelected holds one flag per entry, in the same order.
     */
    private ArrayList<String> genderOptions;
    /**
     * Fallback source for the looking-for value in buildRegister when the onboarding seeking list
     * is missing or too short for the chosen index.
     */
    private ArrayList<String> seekingOptions;
    private SignUpUsernameFragment signUpUsernameFragment;
    private UsernameFragment usernameFragment;

    private InputLocationFragment inputLocationFragment;
    /**
     * Starts from stored preferences in setupContent and is replaced when onboarding supplies a
     * valid range. It is used only to build the invalid-age message and for the getters.
     */
    private int minAge;
    private int maxAge;

    /**
     * The best known location. onEvent replaces it only with a set location, and buildRegister
     * falls back to the manual input when it is still null or unset.
     */
    private TwineLocation location;
    /**
     * Assigned inside init's condition: true when a non-empty gender came in from the intent.
     */
    private boolean hasPresetGender;

    private String loginMethod = "";
    /**
     * Ensures the registration step-2 analytics event fires at most once per activity instance.
     */
    private boolean signUpStartLogged = false;

    /**
     * One flag per option; the select methods and init keep at most one flag true.
     */
    protected boolean[] genderSelected;
    protected boolean[] seekingSelected;
    /**
     * 0 is email, 1 is SMS with a phone number, 2 is Google, as read in setupContent and mapped by
     * loginTypeName.
     */
    private int loginType = 0;
    private String name = "";
    private String email = "";
    private String gender = "";
    private String phoneNumber = "";
    private String googleToken = "";
    private String password = "";
    /**
     * Stays -1 until setAge or the Google age extra supplies a value.
     */
    private int age = -1;

    private void applyOnBoarding(OnBoarding b) {
        // The range is expected as two comma-separated integers. For example, "18,99" stores min
        // 18 and max 99 in preferences and fields. A non-numeric part is logged and the previous
        // limits stay, and any other part count is ignored.
        if (b.getRange() != null && !TextUtils.isEmpty(b.getRange())) {
            String[] weightRange = b.getRange().split(",");
            if (weightRange.length == 2) {
                try {
                    int min = Integer.parseInt(weightRange[0]);
                    int max = Integer.parseInt(weightRange[1]);
                    AppPreferences2.getInstance().setMinAge(getApplicationContext(), min);
                    AppPreferences2.getInstance().setMaxAge(getApplicationContext(), max);
                    this.minAge = min;
                    this.maxAge = max;
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        // Caching onboarding in FeedManager before calling init again makes init take its non-null
        // branch instead of fetching again.
        FeedManager.getInstance().setOnBoarding(b);
        this.init();
    }

    private void showSignUpError(Throwable t) {
        // An empty message from the error handler means there is nothing specific to show, so the
        // user is offered a retry instead.
        String errMsg = TwineApplication.getInstance().getErrorHandler().getMessage(t);
        if (!TextUtils.isEmpty(errMsg)) {
            DialogUtils.showMessageDialog(getCurrentActivity(), errMsg, null);
        } else {
            this.showRetryDialog();
        }

    }

    private void onSignUpSuccess(User u) {
        AnalyticsLogger.logRegistrationSuccess(loginMethod);
        if (loginType == 2) {
            u.setGoogleUserId(googleId);
        }

        // Stores the device id together with the new auth token, so the token must already be
        // present on the returned user.
        DeviceIdStore.save(getApplicationContext(), AppPreferences2.getInstance().getDeviceId(getApplicationContext()), u.getAuthToken());
        if (u.isVerified())
            AnalyticsLogger.logLogin(this, u);

        u.setLanguagePreference(LocaleManager.getLanguage(this));

        UserSession.getInstance().saveUser(u);
        UserSession.getInstance().saveUserProfile(u);
        UserSession.getInstance().saveUserSettings(u);
        AppPreferences2.getInstance().setAuthToken(getApplicationContext(), u.getAuthToken());
        FeedManager.getInstance().getSession().reset();
        resetCaches();
        // location is non-null here because buildRegister assigns it whenever it was null or unset
        // before the request.
        AppPreferences2.getInstance().setLatitude(getApplicationContext(), location.getLatitude());
        AppPreferences2.getInstance().setLongitude(getApplicationContext(), location.getLongitude());
        subscribeToPush();
        showGdprPrompt();
    }

    private void showInitialFragment() {
        if (this.signUpUsernameFragment == null) {
            this.signUpUsernameFragment = new SignUpUsernameFragment();
        }
        // Not backable, so pressing back from this first screen goes to the activity's normal back
        // handling rather than an earlier fragment.
        this.replaceFragment(this.signUpUsernameFragment, false);
    }

    private void replaceFragment(Fragment fragment, boolean isBackable) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        ft.replace(R.id.layoutContent, fragment);
        if (isBackable) {
            // Only backable replacements can be popped. A non-backable one replaces the content
            // without any history entry.
            ft.addToBackStack(SignUpInfoActivity.class.getName());
        }

        ft.commit();
    }

    private void inviteUser(String inviteCode) {
        if (!TextUtils.isEmpty(inviteCode)) {
            User currentUser = UserSession.getInstance().getCurrentUser();
            // The invite is confirmed only for a logged-in user whose own id differs from the
            // stored code, so a user cannot confirm their own invite.
            if (currentUser != null && !TextUtils.isEmpty(inviteCode) && !String.valueOf(currentUser.getId()).equalsIgnoreCase(inviteCode)) {
                Base body = new Base(this.getApplicationContext());
                Map<String, Object> query = body.toMap();
                query.put("invitee_id", inviteCode);
                ApiManager.getInstance().confirmBranchIOInvited(currentUser.getId(), query).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new VoidObserver() {
                    @Override
                    public void onComplete() {
                        // Clearing the stored invitee id only after the call completes means a
                        // failed call leaves it in place for a later attempt.
                        AppPreferences2.getInstance().setBranchIoInviteeId(SignUpInfoActivity.this.getCurrentActivity(), null);
                    }
                });
            }
        }
    }

    private Register buildRegister() {
        Register reg = new Register(this.getApplicationContext());
        reg.setName(this.name);
        reg.setEmail(this.email);
        reg.setAge(this.age);
        reg.setPassword(this.password);
        if (loginType == 1)
            reg.setPhoneNumber(phoneNumber);
        else if (loginType == 2)
            reg.setIdToken(googleToken);

        // Only the first true flag is used. If no gender flag is set, the request has no gender.
        int gIndex = 0;
        for (int i = 0; i < genderSelected.length; i++) {
            if (genderSelected[i]) {
                gIndex = i;
                reg.setGender(this.genderOptions.get(gIndex).toLowerCase());
                break;
            }
        }

        for (int i = 0; i < seekingSelected.length; i++) {
            if (seekingSelected[i]) {
                gIndex = i;
                // The index comes from seekingSelected but prefers the onboarding list when it
                // holds that index, otherwise the local seekingOptions list.
                if (FeedManager.getInstance().getOnBoarding() != null && FeedManager.getInstance().getOnBoarding().getSeekingOptions() != null && gIndex < FeedManager.getInstance().getOnBoarding().getSeekingOptions().size())
                    reg.setLookingFor(FeedManager.getInstance().getOnBoarding().getSeekingOptions().get(gIndex).toLowerCase());
                else
                    reg.setLookingFor(this.seekingOptions.get(gIndex).toLowerCase());
                break;
            }
        }

        // Without a detected location, the address typed into the location fragment is used, and
        // its coordinates are also persisted.
        if (location == null || !location.isLocationSet()) {
            location = new TwineLocation(this, this.inputLocationFragment.getManualLocation());
            AppPreferences2.getInstance().setLatitude(getApplicationContext(), location.getLatitude());
            AppPreferences2.getInstance().setLongitude(getApplicationContext(), location.getLongitude());
        }

        reg.setLatitude(location.getLatitude());
        reg.setLongitude(location.getLongitude());
        reg.setCity(location.getCity());
        reg.setCountryCode(location.getCountryCode());
        reg.setState(location.getState());
        reg.setLocation(location.getLocation());
        reg.setZipCode(location.getZipCode());

        return reg;
    }

    private void init() {
        OnBoarding onboarding = FeedManager.getInstance().getOnBoarding();
        if (onboarding == null) {
            Base body = new Base(this.getApplicationContext());
            Map<String, Object> query = body.toMap();
            query.put("app_name", "russiancupid");
            query.put("support_login_email", true);
            // While loading, progress is shown on subscribe and hidden by doOnEvent. On success
            // applyOnBoarding re-enters init, and on failure an HTTP error is shown.
            ApiManager
                    .getInstance()
                    .onBoarding(query)
                    .doOnSubscribe((disposable) -> {
                        this.onBoardingLoadStart(disposable);
                    })
                    .doOnEvent((onboarding2, throwable) -> {
                        // doOnEvent runs for both success and error, so progress is dismissed in
                        // either case despite the handler's name.
                        this.onBoardingFailed(onboarding2, throwable);
                    })
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::applyOnBoarding, this::onInitError);
        } else {
            this.genderOptions = onboarding.getGenders();
            this.seekingOptions = onboarding.getSeekingOptions();
            this.genderSelected = new boolean[this.genderOptions.size()];
            // Remember whether a gender was passed in, then preselect the matching option
            if ((hasPresetGender = !TextUtils.isEmpty(gender)) && this.genderOptions.size() > 1) {
                for (int i = 0; i < genderOptions.size(); i++) {
                    if (gender.equalsIgnoreCase(genderOptions.get(i))) {
                        genderSelected[i] = true;
                        gender = genderOptions.get(i);
                        break;
                    }

                    genderSelected[i] = false;
                }
            } else {
                // With no preset gender, or a single option, the first option becomes the default.
                Arrays.fill(genderSelected, false);
                genderSelected[0] = true;
                gender = genderOptions.get(0);
            }

            seekingSelected = new boolean[seekingOptions.size()];
            Arrays.fill(seekingSelected, false);
            seekingSelected[0] = true;

            this.retryLocation();
            this.usernameFragment = new UsernameFragment();
            this.inputLocationFragment = InputLocationFragment.newInstance(false);
            // A valid email (for example from Google sign-up) skips the email screen and opens the
            // username screen directly, with no back entry.
            if (this.isEmailValid()) {
                this.showMainFragment(false);
            } else {
                this.showInitialFragment();
            }
        }
    }

    private void hideKeyboardAndLoad(Disposable disposable) throws Exception {
        // The keyboard is hidden only when a view has focus. Progress is shown either way.
        if (this.getCurrentFocus() != null) {
            KeyboardUtils.hideKeyboard(this);
        }
        this.showProgress(false);
    }

    @Override
    protected void proceedToMain() {
        User u = UserSession.getInstance().getCurrentUser();
        // Does nothing when no user is in the session. Otherwise it starts the inbox service and
        // feed loading, then opens the main screen.
        if (u != null) {
            this.startInboxService(u);
            FeedManager.getInstance().setUser(u);
            FeedManager.getInstance().setContext(this);
            FeedManager.getInstance().initServices(this);
            FeedManager.getInstance().loadInbox();
            FeedManager.getInstance().loadFeed();
            FeedManager.getInstance().setLoggedIn(true);
            inviteUser(AppPreferences2.getInstance().getBranchIoInviteeId(getApplicationContext()));
            ((TwineApplication) getApplication()).onUserLoggedIn();
            this.openMainActivity();
        }
    }

    public void showMainFragment(boolean isBackable) {
        if (this.usernameFragment != null) {
            this.replaceFragment(this.usernameFragment, isBackable);
        }
        if (!signUpStartLogged) {
            signUpStartLogged = true;
            AnalyticsLogger.logRegistrationStep2(loginMethod);
        }
    }

    public void submitRegistration() {
        // The Register is built on the IO scheduler, sent, and the Room tables are cleared before
        // success handling. Progress shows on subscribe and is dismissed in doFinally on success,
        // error or disposal, and AutoDispose cancels the chain on destroy.
        Single.fromCallable(() -> {
            return this.buildRegister();
        }).subscribeOn(IoScheduler.get())
                .flatMap((reg) -> {
                    return this.requestRegistration(reg);
                }).map((u) -> {
            return clearCacheAndPass(u);
        }).doOnSubscribe((d) -> {
            this.hideKeyboardAndLoad(d);
        }).doFinally(this::dismissProgress).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe((u) -> {
            this.onSignUpSuccess(u);
        }, (error) -> {
            this.showSignUpError(error);
        });
    }

    public void selectGender(int index) {
        // Indices at or beyond the array length, and calls before init has built the array, are
        // ignored.
        if (genderSelected != null && genderSelected.length > index) {
            Arrays.fill(genderSelected, false);
            genderSelected[index] = true;
        }
    }

    public void selectSeekingOption(int index) {
        if (seekingSelected != null && seekingSelected.length > index) {
            Arrays.fill(seekingSelected, false);
            seekingSelected[index] = true;
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, com.innovate.RussianSocial.R.layout.activity_signup_info);
        this.minAge = AppPreferences2.getInstance().getMinAge(getApplicationContext());
        this.maxAge = AppPreferences2.getInstance().getMaxAge(getApplicationContext());
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Bundle extras = this.getIntent().getExtras();
            // Only types 1 and 2 carry extra fields. Email sign-up (0) receives name, email and
            // age later through the setters.
            loginType = extras.getInt("com.innovate.RussianSocial.KEY_LOGIN_TYPE", 0);
            if (loginType == 1) {
                phoneNumber = extras.getString("com.innovate.RussianSocial.KEY_SMS_PHONE_NUMBER", "");
            } else if (loginType == 2) {
                name = extras.getString("com.innovate.RussianSocial.KEY_GG_USER_NAME", "");
                email = extras.getString("com.innovate.RussianSocial.KEY_GG_USER_EMAIL", "");
                gender = extras.getString("com.innovate.RussianSocial.KEY_GG_GENDER", "");
                age = extras.getInt("com.innovate.RussianSocial.KEY_GG_USER_AGE", -1);
                googleToken = extras.getString("com.innovate.RussianSocial.KEY_GG_TOKEN");
                googleId = extras.getString("com.innovate.RussianSocial.KEY_GG_ID");
            }

            loginMethod = loginTypeName(loginType);
        }
        this.init();
    }

    public void onContinueClick() {
        // The fragment currently in the content container decides the step. Any fragment other
        // than the username or location one makes Continue do nothing.
        Fragment currentFragment = this.getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        if (currentFragment == this.usernameFragment) {
            // Manual location input is only needed when no set location has arrived yet. Otherwise
            // registration is submitted straight from the username screen.
            if (location == null || !location.isLocationSet()) {
                // Gravity.END is resolved against the layout direction, so the slide comes from the
                // right in LTR layouts and from the left in RTL layouts.
                Slide slide = new Slide(GravityCompat.getAbsoluteGravity(Gravity.END, this.getResources().getConfiguration().getLayoutDirection()));
                this.inputLocationFragment.setEnterTransition(slide);
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layoutContent, this.inputLocationFragment)
                        .addToBackStack(SignUpInfoActivity.class.getName())
                        .commit();
                if (this.getCurrentFocus() != null) {
                    KeyboardUtils.hideKeyboard(this);
                }
            } else {
                this.submitRegistration();
            }
        } else if (currentFragment == this.inputLocationFragment && this.inputLocationFragment.validateInput()) {
            this.submitRegistration();
        }

    }

    public String getSelectedGender() {
        // Returns "" when options have not loaded yet or no flag is set, and otherwise the first
        // selected option's text.
        if (genderSelected != null) {
            for (int i = 0; i < genderSelected.length; i++) {
                if (genderSelected[i]) {
                    return this.genderOptions.get(i);
                }
            }
        }
        return "";
    }

    public String getSelectedSeeking() {
        if (seekingSelected != null) {
            for (int i = 0; i < seekingSelected.length; i++) {
                if (seekingSelected[i]) {
                    return this.seekingOptions.get(i);
                }
            }
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 3001 retries the location lookup. Everything else is
        // passed to the base class.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            this.retryLocation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment;
        currentFragment = this.getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        if (currentFragment != null && currentFragment instanceof GenderSelectionFragment) {
            // Copies the fragment's checked items into seekingSelected before popping, so choices
            // made there survive going back. The copy length is seekingSelected.length.
            boolean[] cb = ((GenderSelectionFragment) currentFragment).getCheckedItems();
            System.arraycopy(cb, 0, this.seekingSelected, 0, this.seekingSelected.length);
        }
        super.onBackPressed();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(TwineLocation location) {
        // Events without a set location are ignored, so an earlier good fix is not overwritten.
        if (location.isLocationSet()) {
            this.location = location;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            int ct = grantResults.length;
            int ci = 0;

            // Any denied permission stops here
            while (ci < ct) {
                int grantResult = grantResults[ci];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return;
                }

                ++ci;
            }

            // If the foreground location service is not running, it is started. If it is already
            // running, a new lookup is requested instead.
            if (!ForegroundOnlyLocationService.isRunning(this.getApplicationContext())) {
                this.showLocationFragment();
            } else {
                this.retryLocation();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void showRetryDialog() {
        // Retry resubmits the whole registration, rebuilding the request from the current fields.
        // Cancel closes this activity.
        DialogUtils.showConfirmDialog(this, this.getString(com.innovate.RussianSocial.R.string.tw_error), this.getString(com.innovate.RussianSocial.R.string.tw_confirm_retry), (view) -> {
            this.onRetryClick(view);
        }, (view) -> {
            this.onCancelClick(view);
        });
    }

    private boolean isEmailValid() {
        return AppUtils.isValidEmail(email);
    }

    private String loginTypeName(int loginType) {
        // SMS sign-up (type 1) and any unknown type map to an empty method name for analytics.
        return loginType == 2 ? "google" : (loginType == 0 ? "email" : "");
    }

    private void onBoardingLoadStart(Disposable disposable) throws Exception {
        this.showProgress(false);
    }

    private void onBoardingFailed(OnBoarding onboarding, Throwable t) throws Exception {
        this.dismissProgress();
    }

    private void onInitError(Throwable t) throws Exception {
        AppUtils.showHttpError(this, t);
    }

    private SingleSource<User> requestRegistration(Register reg) throws Exception {
        return ApiManager.getInstance().register(reg, loginType);
    }

    private static User clearCacheAndPass(User u) throws Exception {
        // Runs inside the registration chain on the IO scheduler, before onSignUpSuccess saves the
        // new user. It returns the same user unchanged.
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).clearAllTables();
        return u;
    }

    private void onRetryClick(View v) {
        this.submitRegistration();
    }

    private void onCancelClick(View v) {
        this.finish();
    }

    @Override
    public boolean handleBackPress() {
        // Always reports the back press as handled, after running the same logic as the system
        // back button.
        this.onBackPressed();
        return true;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void showLocationFragment() {
        ForegroundOnlyLocationService.start(this);
    }

    public String getInvalidAgeMessage() {
        // Locale.US keeps the formatted min and max ages in ASCII digits whatever the device
        // locale.
        return String.format(Locale.US, this.getString(R.string.tw_setting_invalid_user_age), new Object[]{minAge, maxAge});
    }

    public ArrayList<String> getGenderOptions() {
        return this.genderOptions;
    }

    public ArrayList<String> getSeekingOptions() {
        return this.seekingOptions;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getMinAge() {
        return minAge;
    }

    public boolean[] getSeekingSelected() {
        return seekingSelected;
    }

    @Override
    protected boolean requiresLocationService() {
        return true;
    }

    public int getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public boolean isLocationAvailable() {
        // Returns hasPresetGender as assigned in init.
        return hasPresetGender;
    }
}
