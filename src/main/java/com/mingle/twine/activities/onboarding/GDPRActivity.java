/*
 * Shows a consent screen built from the application's cached GDPR info and reports the user's
 * choice to the calling activity through the result code. setupContent wires the web view, buttons
 * and background, then either finishes at once when no consent info is cached or fills the title,
 * buttons and HTML body through loadConsentInfo and showConsentInfo. Accepting sends a request to
 * the server. The accepting flag blocks overlapping requests until that request ends; a success
 * stores the consent in preferences and returns RESULT_OK, and a failure offers a retry dialog.
 * Declining returns RESULT_CANCELED without any request.
 */
package com.mingle.twine.activities.onboarding;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.webview.WebViewActivity;
import com.mingle.twine.models.requests.Base;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.dialog.ConfirmCancelDialogFragment;
import app.databinding.GdprActivityBinding;
import app.session.AppPreferences2;
import app.util.DialogUtils;
import app.util.GlideProvider;
import app.util.PendingNavigator;
import app.rx.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class GDPRActivity extends TwineBaseActivity {
    /**
     * Set in setupContent; every other method reads its views through it, so none of them may run
     * before setupContent.
     */
    private GdprActivityBinding binding;

    @Override
    protected boolean isAdEnabled() {
        // Keeps ads off on this screen; ads are only switched on in preferences once consent has
        // been accepted.
        return false;
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Back does nothing here, so the screen can only be left through Accept, Decline or the early
     * finish taken when no consent info is cached; the toolbar home item routes here too.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * True from the start of an accept request until that request succeeds or fails; acceptGdpr
     * ignores taps while it is set, so a double tap sends one request.
     */
    private boolean accepting;

    /**
     * Registered with doOnEvent, so despite its name it runs on both success and error, before the
     * subscriber callbacks; it clears the accepting flag so that a retry from the error dialog is
     * not ignored.
     */
    private void onAcceptError(Object response, Throwable throwable) throws Exception {
        accepting = false;
        dismissProgress();
    }

    /**
     * Drops the cached consent info, records acceptance and enables ads in preferences, then hands
     * RESULT_OK back to the caller.
     */
    private void onAcceptSuccess(Object response) throws Exception {
        TwineApplication.getInstance().clearGdprInfo();
        AppPreferences2.getInstance().setAcceptGdpr(getApplicationContext(), true);
        AppPreferences2.getInstance().setEnableAds(getApplicationContext(), true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Cancel action of the retry dialog: finds the fragment tagged with the dialog class's simple
     * name and dismisses it if it is that dialog.
     */
    private void dismissRetryDialog(View view) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ConfirmCancelDialogFragment.class.getSimpleName());
        if (fragment instanceof ConfirmCancelDialogFragment) {
            ((ConfirmCancelDialogFragment) fragment).dismiss();
        }
    }

    /**
     * Logs the failure to Crashlytics and offers a retry; confirming calls acceptGdpr again, which
     * goes through because the accepting flag was already cleared by onAcceptError.
     */
    private void showAcceptError(Throwable throwable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        DialogUtils.showConfirmDialog(getCurrentActivity(), getString(R.string.tw_error), getString(R.string.tw_confirm_retry), this::onRetryClick, this::dismissRetryDialog);
    }

    /**
     * Hides the spinner shown in setupContent; the decline button is shown only when the info
     * carries a non-empty decline option, and the body and footer are joined into one HTML
     * message.
     */
    private void loadConsentInfo() {
        binding.progressBar.setVisibility(View.GONE);
        String declineOption = TwineApplication.getInstance().getGdprInfo().getDeclineOption();
        showConsentInfo(!TextUtils.isEmpty(declineOption), TwineApplication.getInstance().getGdprInfo().getTitle(), TwineApplication.getInstance().getGdprInfo().getAcceptText(), TwineApplication.getInstance().getGdprInfo().getDeclineText(), TwineApplication.getInstance().getGdprInfo().getBody() + TwineApplication.getInstance().getGdprInfo().getFooter());
    }

    private void showConsentInfo(boolean showDecline, String question, String accept, String decline, String message) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }

        binding.txtTitle.setText(question);
        binding.layoutContent.btnAccept.setText(accept);
        binding.layoutContent.btnDecline.setVisibility(showDecline ? View.VISIBLE : View.GONE);
        binding.layoutContent.btnDecline.setText(decline);
        // The message goes in as a format argument, so any '%' characters it contains are not read
        // as format codes; the inline style turns the body text white.
        final String summary = String.format(Locale.CANADA, "<html><head><style type=\"text/css\">body{color: #ffffff}</style></head><body>%s</body></html>", message);
        // An empty base URL is passed, and the transparent background lets whatever the layout
        // places behind the web view show through.
        binding.layoutContent.webView.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");
        binding.layoutContent.webView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void openUrl(String url) {
        // File urls from the consent text are not opened, as in WebViewFragment.
        if (!TextUtils.isEmpty(url) && !"file".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            WebViewActivity.start(this, url);
        }
    }

    private void acceptGdpr() {
        if (accepting) {
            return;
        }
        accepting = true;
        // The request runs on the schedulers from SchedulerProvider, shows a progress dialog on
        // subscribe and is disposed at ON_DESTROY, so no callback reaches a destroyed activity.
        TwineApplication.getInstance().getRetrofitHelper().getTwineApi().acceptGDPR(new Base(getApplicationContext()).toMap())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(this::onAcceptStart).doOnEvent(this::onAcceptError)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onAcceptSuccess, this::showAcceptError);
    }

    private void onAcceptStart(Disposable disposable) throws Exception {
        showProgress(false);
    }


    private void declineGdpr() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gdpr);
        setupToolbar();
        // The activity is registered with PendingNavigator only when it is recreated from saved
        // state, while onDestroy unregisters it by class in every case.
        if (savedInstanceState != null) {
            PendingNavigator.getInstance().register(this, false);
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        // Every link tap in the consent text is intercepted: both overloads return true so the web
        // view never navigates by itself, and openUrl decides whether the link opens in
        // WebViewActivity.
        binding.layoutContent.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl() != null) {
                    openUrl(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(url);
                return true;
            }
        });
        binding.layoutContent.btnAccept.setOnClickListener(this::onAcceptClick);
        binding.layoutContent.btnDecline.setOnClickListener(this::onDeclineClick);
        GlideProvider.with(this).load(R.drawable.tw_gdpr_bg).centerCrop().into(binding.layoutContent.imgBackground);

        // Without cached consent info the screen closes right after the views are prepared, with
        // no result set, so the caller gets the default RESULT_CANCELED.
        if (TwineApplication.getInstance().getGdprInfo() == null) {
            finish();
            return;
        }

        loadConsentInfo();
    }


    @Override
    protected void onDestroy() {
        PendingNavigator.getInstance().unregister(GDPRActivity.class);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled; the home item maps to the no-op back handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void onRetryClick(View view) {
        acceptGdpr();
    }

    private void onAcceptClick(View view) {
        acceptGdpr();
    }

    private void onDeclineClick(View view) {
        declineGdpr();
    }
}
