/*
 * Links the signed-in user's Google account to their profile. setupContent binds the buttons,
 * shows the current link state and builds a Google sign-in client that requests an ID token. A
 * Google button tap starts sign-in only when no Google id is stored, signing out any cached
 * account first. onSignInResult hands the chosen account to linkGoogleAccount, which sends its ID
 * token to the verifyGoogle endpoint. On success the session user is updated and saved, and the
 * activity result is set to RESULT_OK; on failure showError shows a message dialog.
 */
package com.mingle.twine.activities.verifyaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.response.VerifyAccount;
import com.mingle.twine.net.RetrofitHelper;

import app.api.ApiManager;
import app.contract.IntentResultContract;
import app.databinding.ActivityVerifyAccountBinding;
import app.session.UserSession;
import app.util.DialogUtils;

import java.util.Objects;

public class VerifyAccountActivity extends TwineBaseActivity implements View.OnClickListener {

   private ActivityVerifyAccountBinding binding;
   private RetrofitHelper retrofitHelper;
   private GoogleSignInClient googleSignInClient;
   /**
    * Set in onSignInResult and read later by linkGoogleAccount and onVerifySuccess, so it must
    * hold the chosen account before the verify call is made.
    */
   private GoogleSignInAccount googleAccount;

   /**
    * Registered as a field initializer so the launcher exists before the activity starts, which
    * the Activity Result API requires.
    */
   private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new IntentResultContract(),
         result -> VerifyAccountActivity.this.onSignInResult(result));

   private void linkGoogleAccount() {
      // With no session user nothing is sent, because the request is keyed by that user's id.
      if (UserSession.getInstance().getUser2() != null) {
         GoogleAuthentication requestGoogleAuthentication = new GoogleAuthentication(getApplicationContext());
         // The token is present only because configureGoogleSignIn calls requestIdToken; without
         // that, getIdToken returns null.
         requestGoogleAuthentication.setIdToken(googleAccount.getIdToken());
         // Success goes to onVerifySuccess and any failure to onSignInError; the subscription is
         // disposed on ON_DESTROY, so no callback reaches a destroyed activity.
         ApiManager.getInstance().verifyGoogle(UserSession.getInstance().getUser2().getId(), requestGoogleAuthentication)
               .as(com.uber.autodispose.AutoDispose.autoDisposable(
                     com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(VerifyAccountActivity.this, Lifecycle.Event.ON_DESTROY)))
               .subscribe(VerifyAccountActivity.this::onVerifySuccess,
                     VerifyAccountActivity.this::onSignInError);
      }
   }

   private void bindClickListeners() {
      binding.btnGoogle.setOnClickListener(this);
      binding.btnClose.setOnClickListener(this);
   }

   /**
    * true shows the Google background and the verified icon; false shows the disabled background
    * and hides the icon with GONE, so it takes no layout space.
    */
   private void setGoogleButtonState(boolean linked) {
      if (linked) {
         binding.btnGoogle.setBackgroundResource(R.drawable.tw_verify_account_button_google);
         binding.imgVerified.setVisibility(View.VISIBLE);
      } else {
         binding.btnGoogle.setBackgroundResource(R.drawable.tw_verify_account_button_disable);
         binding.imgVerified.setVisibility(View.GONE);
      }
   }

   private void configureGoogleSignIn() {
      // The web client id string is the server client id for requestIdToken, which makes the
      // returned account carry an ID token the backend can check.
      GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestScopes(new Scope("profile"), new Scope("email"))
            .requestEmail()
            .requestProfile()
            .build();
      googleSignInClient = GoogleSignIn.getClient(VerifyAccountActivity.this, gso);
   }

   private void checkGoogleLinkState() {
      if (UserSession.getInstance().isUserMissing()) {
         return;
      }
      // An empty or null Google user id counts as unlinked; requireNonNull throws
      // NullPointerException if getUser2 returns null.
      setGoogleButtonState(!TextUtils.isEmpty(Objects.requireNonNull(UserSession.getInstance().getUser2()).getGoogleUserId()));
   }

   private void onSignInResult(ActivityResult result) {
      try {
         // getResult throws ApiException when sign-in failed or was cancelled; the catch below
         // turns that into the generic error dialog.
         GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
               .getResult(ApiException.class);
         googleAccount = account;
         if (googleAccount != null) {
            // Progress starts before the network call and is dismissed in onVerifySuccess or in
            // showError.
            showProgress(false);
            linkGoogleAccount();
         } else {
            DialogUtils.showMessageDialog(VerifyAccountActivity.this,
                  getString(R.string.tw_error_unknown), null);
         }
      } catch (Exception e) {
         DialogUtils.showMessageDialog(VerifyAccountActivity.this,
               getString(R.string.tw_error_unknown), null);
         e.printStackTrace();
      }
   }

   private void onVerifySuccess(VerifyAccount verifyAccount) throws Exception {
      dismissProgress();
      // The server's name replaces the local one only when it is non-empty.
      if (!TextUtils.isEmpty(verifyAccount.getName())) {
         UserSession.getInstance().getUser2().setName(verifyAccount.getName());
      }
      // Storing the Google id makes checkGoogleLinkState and onClick treat the user as linked from
      // now on.
      UserSession.getInstance().getUser2().setGoogleUserId(googleAccount.getId());
      setGoogleButtonState(true);
      // Saving persists the link beyond this screen, and RESULT_OK tells the caller the account
      // was linked.
      UserSession.getInstance().saveUser(UserSession.getInstance().getUser2());
      setResult(RESULT_OK);
   }

   @Override
   protected void setupContent(Bundle savedInstanceState) {
      binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_account);
      bindClickListeners();
      checkGoogleLinkState();
      configureGoogleSignIn();
      retrofitHelper = ((TwineApplication) getApplication()).getRetrofitHelper();
   }

   @Override
   public void onClick(View v) {
      User user = UserSession.getInstance().getUser2();
      if (user == null) {
         return;
      }
      if (v == binding.btnGoogle) {
         // Taps on an already linked account do nothing.
         if (TextUtils.isEmpty(user.getGoogleUserId())) {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            GoogleSignInAccount signIn = GoogleSignIn.getLastSignedInAccount(VerifyAccountActivity.this);
            // If an account is cached for this app, sign-out must finish before the launch, so
            // sign-in starts from a signed-out state instead of reusing that account.
            if (signIn != null) {
               googleSignInClient.signOut().
                     addOnCompleteListener(this, task -> VerifyAccountActivity.this.launchSignIn(signInIntent));
            } else {
               signInLauncher.launch(signInIntent);
            }
         }
      } else if (v == binding.btnClose) {
         finish();
      }
   }

   private void launchSignIn(Intent signInIntent) {
      signInLauncher.launch(signInIntent);
   }

   private void showError(Throwable e, String message) {
      dismissProgress();
      // The helper gets the error plus a fallback text; if it returns an empty string the generic
      // unknown-error text is shown.
      String msg = TwineApplication.getInstance().getRetrofitHelper().getErrorMessage(e, message);
      if (!TextUtils.isEmpty(msg)) {
         DialogUtils.showMessageDialog(VerifyAccountActivity.this, msg, null);
      } else {
         DialogUtils.showMessageDialog(VerifyAccountActivity.this,
               getString(R.string.tw_error_unknown),
               null);
      }
   }

   private void onSignInError(Throwable e) throws Exception {
      // Every verifyGoogle failure passes the "account already used" text as the fallback message.
      showError(e, getString(R.string.tw_verify_account_google_account_already_been_used));
   }
}
