/*
 * Shows a URL full screen in a WebViewFragment under a toolbar with no title. Callers use start,
 * which passes the URL as an extra; the close button finishes the activity, and ads are turned off
 * here.
 */
package com.mingle.twine.activities.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;

import app.databinding.ActivityWebViewBinding;
import webview.WebViewFragment;

public class WebViewActivity extends TwineBaseActivity {

   private ActivityWebViewBinding binding;

   private void setupToolbar() {
      setSupportActionBar(binding.toolbar);
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayShowTitleEnabled(false);
      }
   }

   /**
    * The URL travels under the "url" key that setupContent reads back.
    */
   public static void start(Context context, String url) {
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtra("url", url);
      context.startActivity(intent);
   }

   @Override
   protected void setupContent(Bundle savedInstanceState) {
      binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
      // Forces the window to fill the screen in both directions, whatever size the theme gives it.
      getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      setupToolbar();
      String url = getIntent().getStringExtra("url");
      // replace swaps out whatever is already in layoutContent, so only one fragment is ever shown
      // there.
      getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, WebViewFragment.newInstance(url)).commit();
      binding.btnClose.setOnClickListener(v -> WebViewActivity.this.onBackClick(v));
   }

   private void onBackClick(View view) {
      finish();
   }

   @Override
   protected boolean isAdEnabled() {
      return false;
   }
}
