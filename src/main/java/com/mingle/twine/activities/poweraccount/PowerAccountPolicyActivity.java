/*
 * Shows a subscription information page in an embedded web view under a toolbar with an up arrow
 * and no title. setupContent inflates the layout, sets up the toolbar, builds a page URL that
 * carries the viewer's language, and puts a WebViewFragment for that URL into the content
 * container.
 */
package com.mingle.twine.activities.poweraccount;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.User;

import config.AppConfig;
import app.databinding.PowerAccountPolicyBinding;
import app.session.UserSession;
import app.util.LocaleManager;
import webview.WebViewFragment;

import java.util.Locale;

public class PowerAccountPolicyActivity extends TwineBaseActivity {

  private PowerAccountPolicyBinding binding;

  private void setupToolbar() {
    setSupportActionBar(binding.toolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
    }
  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_power_account_policy);
    setupToolbar();
    final User user = UserSession.getInstance().getUser2();
    // Prefers the signed-in user's stored language preference; with no session user it falls back
    // to the app's current language.
    final String currentLanguage = user != null ? user.getLanguagePreference() : LocaleManager.getLanguage(this);
    // Locale.US keeps the formatting independent of the device locale; for language "ru" the
    // result is AppConfig.BaseUrl followed by
    // "/info/russiancupid/subscription?...&language_preference=ru".
    final String url = AppConfig.BaseUrl + String.format(Locale.US, "/info/%s/subscription?device_type=android_phone&rich_package=true&language_preference=%s", "russiancupid", currentLanguage);
    // Replacing under the fragment class name as tag means a repeated setupContent swaps the page
    // rather than stacking a second WebViewFragment.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.layoutWebContent, WebViewFragment.newInstance(url), WebViewFragment.class.getName())
        .commit();
  }
}
