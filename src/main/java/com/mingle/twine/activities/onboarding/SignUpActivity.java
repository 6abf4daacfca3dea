/*
 * Serves as the entry screen for signing up or logging in, by email or with a Google account.
 * setupContent loads onboarding settings from the server to decide which login options to show and
 * which age range to store, and builds the terms text with tappable privacy and terms links. On
 * the Google path, onClick first signs out a cached account if there is one, startGoogleSignIn
 * launches the chooser through signInLauncher, and onGoogleSignInResult keeps the account in
 * googleAccount and sends its ID token to the server. The server then either returns a user, after
 * local database tables are cleared, or reports an unknown account, in which case account details
 * are fetched and SignUpInfoActivity is opened. Email sign-up opens SignUpInfoActivity with a
 * different login type, and email login opens LoginActivity.
 */
package com.mingle.twine.activities.onboarding;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.settings.LanguageSettingActivity;
import com.mingle.twine.activities.settings.PrivacyPolicyActivity;
import com.mingle.twine.activities.settings.TermConditionsActivity;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.GoogleAccountModel;
import com.mingle.twine.room.TwineRoomDatabase;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.AnalyticsLogger;
import app.api.ApiManager;
import app.databinding.SignUpActivityBinding;
import app.session.AppPreferences2;
import app.startup.BaseStartupActivity;
import app.text.TypefaceSpan;
import app.date.DateParser;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FeedManager;
import app.util.LocaleManager;
import app.util2.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class SignUpActivity extends BaseStartupActivity implements View.OnClickListener {

    private SignUpActivityBinding binding;
    private GoogleSignInClient googleSignInClient;
    /**
     * Set by onGoogleSignInResult and read later by authenticateWithGoogleToken and by the
     * account-not-found branch of onGoogleLoginError, so both of those depend on a successful
     * sign-in result having arrived first.
     */
    private GoogleSignInAccount googleAccount;

    private final ActivityResultLauncher<Intent> signInLauncher;

    /**
     * The launcher is registered during construction because the Activity Result API requires
     * registration before the activity is started; results arrive in onGoogleSignInResult.
     */
    public SignUpActivity() {
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGoogleSignInResult);
    }

    /**
     * Precondition: the string resource must contain at least two '%' characters, each starting a
     * two-character placeholder; with fewer, an index stays -1 and setSpan throws.
     */
    private void setupTermsText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.tw_sign_up_terms_privacy));
        int firstColon = -1;
        int secondColon = -1;

        // Find the last two '%' placeholders, searching from the end
        for (int i = builder.length() - 1; i >= 0; i--) {
            // firstColon ends up as the last '%' (the terms link) and secondColon as the one
            // before it (the privacy link).
            if (firstColon == -1 && builder.charAt(i) == '%') {
                firstColon = i;
            } else if (builder.charAt(i) == '%') {
                secondColon = i;
                break;
            }
        }

        // All spans go on the single '%' character with inclusive flags before the placeholders
        // are replaced below; the earlier link opens PrivacyPolicyActivity and the later one opens
        // TermConditionsActivity.
        builder.setSpan(new UnderlineSpan(), secondColon, secondColon + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), secondColon, secondColon + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(SignUpActivity.this, PrivacyPolicyActivity.class));
            }
        }, secondColon, secondColon + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), secondColon, secondColon + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new UnderlineSpan(), firstColon, firstColon + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), firstColon, firstColon + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(SignUpActivity.this, TermConditionsActivity.class));
            }
        }, firstColon, firstColon + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), firstColon, firstColon + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String privacy = getString(R.string.tw_policy_privacy_title);
        // The earlier placeholder is replaced first so the later index only needs a fixed shift:
        // for "A %s B %s" firstColon is 7 and secondColon is 2, and replacing [2,4) with a
        // 7-character title moves the last '%' to 7 + 7 - 2 = 12.
        builder.replace(secondColon, secondColon + 2, privacy);

        // firstColon now points just past the shifted placeholder (14 in the example), so the next
        // replace covers firstColon - 2 to firstColon, which is [12,14).
        firstColon += privacy.length();

        String terms = getString(R.string.tw_policy_term_conditions);
        builder.replace(firstColon - 2, firstColon, terms);

        // LinkMovementMethod is what makes the ClickableSpans react to taps.
        binding.txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        binding.txtTerms.setText(builder);
    }

    /**
     * Sends the Google ID token and email to the server; on success, map clears the local Room
     * tables before onGoogleLoginSuccess passes the user on, and the call is disposed at
     * ON_DESTROY.
     */
    private void authenticateWithGoogleToken() {
        GoogleAuthentication googleAuthentication = new GoogleAuthentication(TwineApplication.getInstance());
        googleAuthentication.setIdToken(googleAccount.getIdToken());
        googleAuthentication.setEmail(googleAccount.getEmail());
        ApiManager.getInstance().authenticationWithGoogle(googleAuthentication)
                .map(SignUpActivity::clearLocalDataAndPass)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onGoogleLoginSuccess, this::onGoogleLoginError);
    }

    private void registerGoogleAccount(GoogleSignInAccount account) {
        Base base = new Base(getCurrentActivity());
        Map<String, Object> params = base.toMap();
        // account_id is sent only when the Google account has an ID.
        if (account.getId() != null) {
            params.put("account_id", account.getId());
        }
        // Fetches server-side details for the account; on success they are combined with the
        // Google account in openSignUpInfo, and on failure onRegisterError only dismisses
        // progress.
        ApiManager.getInstance().getGoogleAccountInfo(params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((Consumer<GoogleAccountModel>) googleAccountModel -> {
            openSignUpInfo(account, googleAccountModel);
        }, (Consumer<Throwable>) this::onRegisterError);
    }

    private void setupSharedElementCallback() {
        // Maps the shared element named "image" onto the logo view, replacing whatever names and
        // views the transition supplies, so an entering shared-element transition always targets
        // imgLogo.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (names != null) {
                    names.clear();
                    names.add("image");
                }

                if (sharedElements != null) {
                    sharedElements.clear();
                    sharedElements.put("image", binding.imgLogo);
                }
            }
        });
        ViewCompat.setTransitionName(binding.imgLogo, "image");
    }

    private void onGoogleLoginSuccess(User user) throws Exception {
        dismissProgress();
        onUserLoaded(user);
    }

    /**
     * Only HTTP errors are checked for a server error code: an unverifiable account gets its own
     * message, an unknown account moves on to registration using googleAccount, and
     * under_maintenance gets no dialog here. Anything else, including non-HTTP failures or an
     * error body that does not parse, shows the generic server error.
     */
    private void onGoogleLoginError(Throwable throwable) throws Exception {
        dismissProgress();
        if (throwable instanceof HttpException) {
            BaseError error = TwineApplication.getInstance().getRetrofitHelper().parseError(throwable);
            if (error != null && "cannot_verify_google_account".equals(error.getCode())) {
                showVerifyGoogleAccountError();
            } else if (error != null && "account_is_not_found".equals(error.getCode())) {
                registerGoogleAccount(googleAccount);
            } else if (error != null && "under_maintenance".equals(error.getCode())) {
                //Skip for processing error when under maintenance
            } else {
                showServerError();
            }
        } else {
            showServerError();
        }
    }

    /**
     * Login type 2 marks a Google sign-up for SignUpInfoActivity, while email sign-up in onClick
     * uses 0; the server's name wins over the Google display name when it is non-empty, and gender
     * is passed only when the server has one.
     */
    private void openSignUpInfo(GoogleSignInAccount googleAccount, GoogleAccountModel googleAccountModel) throws Exception {
        dismissProgress();

        Intent intent = new Intent(this, SignUpInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("com.innovate.RussianSocial.KEY_LOGIN_TYPE", 2);
        bundle.putString("com.innovate.RussianSocial.KEY_GG_USER_NAME", TextUtils.isEmpty(googleAccountModel.getName()) ? googleAccount.getDisplayName() : googleAccountModel.getName());
        if (!TextUtils.isEmpty(googleAccountModel.getGender())) {
            bundle.putString("com.innovate.RussianSocial.KEY_GG_GENDER", googleAccountModel.getGender());
        }
        bundle.putString("com.innovate.RussianSocial.KEY_GG_USER_EMAIL", googleAccount.getEmail());
        bundle.putString("com.innovate.RussianSocial.KEY_GG_ID", googleAccount.getId());
        bundle.putString("com.innovate.RussianSocial.KEY_GG_TOKEN", googleAccount.getIdToken());
        if (!TextUtils.isEmpty(googleAccountModel.getBirthday())) {
            // the first part of the birthday is taken as the year
            String[] strings = googleAccountModel.getBirthday().split("[/-]");
            try {
                // If the first piece of the birthday is year Y, the age extra is the current year
                // minus Y, counted in whole years with no month or day; a first piece that does
                // not parse is only logged, and no age is passed.
                int year = Integer.parseInt(strings[0]);
                bundle.putInt("com.innovate.RussianSocial.KEY_GG_USER_AGE", DateParser.getCurrentYear() - year);
            } catch (Exception e) {
                Logger.d(e);
            }
        }
        intent.putExtras(bundle);
        startActivity(intent);
        AnalyticsLogger.logRegistrationStep1("google");
    }

    /**
     * Dismissing the Google warning retries sign-in by simulating a tap on the Google button,
     * unless onboarding has hidden that button.
     */
    private void onGoogleWarningDismissed(View view) {
        if (binding.btnGoogle.getVisibility() == View.VISIBLE) {
            onClick(binding.btnGoogle);
        }
    }

    private void onGoogleSignInResult(ActivityResult activityResult) {
        try {
            // getResult throws when sign-in failed or was cancelled, and any failure here lands in
            // the catch, which shows the warning whose dismissal retries.
            googleAccount = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData()).getResult(ApiException.class);
            resumed = true;
            showProgress(false);
            authenticateWithGoogleToken();
        } catch (Exception e) {
            showGoogleError("Try to get your google information fail.");
            e.printStackTrace();
        }
    }

    private void showGoogleError(String message) {
        DialogUtils.showWarningDialog(this, getString(R.string.tw_warning), message, this::onGoogleWarningDismissed);
    }

    /**
     * When the server lists login types, the email or Google controls are hidden if their type is
     * absent, and the "or" divider is shown only while both buttons stay visible; with no list,
     * every control keeps its layout state.
     */
    private void onBoardingLoaded(OnBoarding onBoarding) {
        if (onBoarding.getLoginTypes() != null) {
            if (!onBoarding.getLoginTypes().contains("email")) {
                binding.btnEmail.setVisibility(View.GONE);
                binding.emailLabel.setVisibility(View.GONE);
                binding.btnSignUpEmail.setVisibility(View.GONE);
                binding.emailDescription.setVisibility(View.GONE);
            }
            if (!onBoarding.getLoginTypes().contains("google")) {
                binding.btnGoogle.setVisibility(View.GONE);
                binding.googleLabel.setVisibility(View.GONE);
            }
            if (binding.btnEmail.getVisibility() == View.GONE || binding.btnGoogle.getVisibility() == View.GONE) {
                binding.orDivider.setVisibility(View.GONE);
            } else {
                binding.orDivider.setVisibility(View.VISIBLE);
            }
        }
        if (onBoarding.getAgeRange() != null && !TextUtils.isEmpty(onBoarding.getAgeRange())) {
            // The age range is expected as "min,max": "18,99" stores 18 and 99; any other number
            // of parts is ignored, and non-numeric parts are only logged.
            String[] ages = onBoarding.getAgeRange().split(",");
            if (ages.length == 2) {
                try {
                    int min = Integer.parseInt(ages[0]);
                    int max = Integer.parseInt(ages[1]);
                    AppPreferences2.getInstance().setMinAge(getApplicationContext(), min);
                    AppPreferences2.getInstance().setMaxAge(getApplicationContext(), max);
                } catch (Exception e) {
                    Logger.d(e);
                }
            }
        }
        showContent(true);
        FeedManager.getInstance().setOnBoarding(onBoarding);
    }

    /**
     * The layout is made visible in both cases, so fading out leaves it visible at alpha 0 and
     * still laid out.
     */
    private void showContent(boolean show) {
        binding.contentLayout.setVisibility(View.VISIBLE);
        if (show) {
            binding.contentLayout.animate().alpha(1).setDuration(500).start();
        } else {
            binding.contentLayout.animate().alpha(0).setDuration(500).start();
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Resolving this drawable acts as a check: if it cannot be found, the user is told to
        // install from Google Play and the activity closes before any view is set.
        try {
            ContextCompat.getDrawable(this, R.drawable.tw_splash_screen_window_background);
        } catch (Resources.NotFoundException e) {
            Toast.makeText(this, "You should install the app from Google Play Store.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        setupSharedElementCallback();

        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(this, R.array.tw_gender_array, R.layout.tw_spinner_item);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        binding.btnEmail.setOnClickListener(this);
        binding.btnGoogle.setOnClickListener(this);
        binding.btnSignUpEmail.setOnClickListener(this);
        binding.btnLanguage.setOnClickListener(this);

        // Requests an ID token for the web client ID from resources, which
        // authenticateWithGoogleToken later sends to the server, along with profile and email
        // scopes.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestScopes(new Scope("profile"), new Scope("email"))
                .requestEmail()
                .requestProfile()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        Base base = new Base(getApplicationContext());
        Map<String, Object> params = base.toMap();
        params.put("app_name", "russiancupid");
        params.put("support_login_email", true);
        // Onboarding settings are fetched with the base parameters plus app name and email-login
        // support; the progress bar shows on subscribe, and doFinally hides it after success,
        // error or disposal.
        ApiManager.getInstance().onBoarding(params)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((Consumer<OnBoarding>) this::onBoardingLoaded,
                        this::onBoardingError);
        String currentLanguage = LocaleManager.getLanguage(this);
        if (!TextUtils.isEmpty(currentLanguage)) {
            binding.txtLanguage.setText(LocaleManager.getDisplayName(currentLanguage));
        }
        setupTermsText();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnEmail) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (view.getId() == R.id.btnGoogle) {
            // A cached Google account is signed out first so that sign-in starts from a signed-out
            // client; onSignedOut starts sign-in whatever the sign-out outcome.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null) {
                googleSignInClient.signOut().addOnCompleteListener(this, this::onSignedOut);
            } else {
                startGoogleSignIn();
            }
        } else if (view == binding.btnSignUpEmail) {
            Intent intent = new Intent(this, SignUpInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("com.innovate.RussianSocial.KEY_LOGIN_TYPE", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            AnalyticsLogger.logRegistrationStep1("email");
        } else if (view == binding.btnLanguage) {
            Intent intent = new Intent(this, LanguageSettingActivity.class);
            intent.putExtra("is_enable_ads", false);
            startActivity(intent);
        }
    }

    /**
     * Static so it can serve as the map step in authenticateWithGoogleToken; it wipes every Room
     * table before the user reaches onUserLoaded, then returns the user unchanged.
     */
    private static User clearLocalDataAndPass(User user) throws Exception {
        TwineRoomDatabase.getInstance(TwineApplication.getInstance()).clearAllTables();
        return user;
    }

    /**
     * Only dismisses progress; no message is shown when fetching the Google account details fails.
     */
    private void onRegisterError(Throwable throwable) throws Exception {
        dismissProgress();
    }

    /**
     * Back always finishes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void onSignedOut(Task task) {
        startGoogleSignIn();
    }

    private void showLoading(Disposable disposable) throws Exception {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() throws Exception {
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Onboarding failures are shown through AppUtils.showHttpError, and showContent is not called
     * on this path.
     */
    private void onBoardingError(Throwable throwable) throws Exception {
        AppUtils.showHttpError(this, throwable);
    }

    private void showServerError() {
        DialogUtils.showMessageDialog(this, getString(R.string.tw_unknown_server_error), null);
    }

    private void showVerifyGoogleAccountError() {
        DialogUtils.showMessageDialog(this, getString(R.string.tw_sign_up_verify_google_account_error), null);
    }

    /**
     * The result comes back to onGoogleSignInResult through the launcher registered in the
     * constructor.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        signInLauncher.launch(signInIntent);
    }
}
