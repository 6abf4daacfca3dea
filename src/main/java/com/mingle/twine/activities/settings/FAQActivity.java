/*
 * Shows the help page in a full-screen WebView, loaded from a path under AppConfig.BaseUrl, so it
 * follows the base URL the build configures.
 */
package com.mingle.twine.activities.settings;

import android.os.Bundle;
import android.webkit.WebView;

import com.mingle.twine.activities.TwineBaseActivity;

import config.AppConfig;

/**
 * The help (FAQ) page of the app's site.
 */
public class FAQActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppConfig.BaseUrl + "/info/russiancupid/faq");
    }
}
