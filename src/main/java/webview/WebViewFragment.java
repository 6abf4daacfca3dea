/*
 * Shows a web page in a WebView, taking its URL from the fragment arguments. newInstance stores
 * the URL, onCreate reads it back, and createContentView inflates the layout, configures the
 * WebView and loads the page. A progress bar shows while each page loads. With the basic-auth flag
 * on, an Authorization header goes with the first load and with same-host navigation only.
 */
package webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseFragment;
import config.AppConfig;
import app.databinding.WebViewFragmentBinding;

import com.mingle.twine.BoolConstants;
import com.mingle.twine.utils.ConnectivityUtil;

import okhttp3.Credentials;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment {
    private WebViewFragmentBinding binding;
    private String url;

    /**
     * Returns an empty map when the flag is off, so loadUrl then sends no extra headers.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        if (BoolConstants.BASIC_AUTH) {
            String credential = Credentials.basic(AppConfig.USERNAME, AppConfig.PASSWORD);
            headers.put("Authorization", credential);
        }
        return headers;
    }

    private boolean isSameHost(String target) {
        String baseHost = Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        // Hosts compare without regard to case; a base URL with no host fails every target, and a
        // target with no host fails because equalsIgnoreCase(null) is false.
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // A null or empty URL, as when no arguments were set, leaves the WebView unconfigured and
        // blank.
        if (!TextUtils.isEmpty(url)) {
            binding.webView.getSettings().setJavaScriptEnabled(true);
            binding.webView.getSettings().setDomStorageEnabled(true);
            binding.webView.getSettings().setAllowFileAccess(true);
            binding.webView.getSettings().setAllowContentAccess(true);
            binding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            binding.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    binding.progressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // File urls are left to the WebView's own navigation rules.
                    if ("file".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                        return false;
                    }
                    // Headers, and so any credential, are attached only for links on the same host
                    // as the starting URL.
                    if (isSameHost(url)) {
                        view.loadUrl(url, buildHeaders());
                    } else {
                        view.loadUrl(url);
                    }
                    // Returning true keeps every other link inside this WebView, loaded by the
                    // branches above.
                    return true;
                }
            });

            // Offline, cached pages are used where present; online, the cache is cleared first so
            // the page is fetched fresh.
            if (!ConnectivityUtil.getInstance().hasNetworkConnection()) {
                binding.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                binding.webView.clearCache(true);
                binding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }

            binding.webView.loadUrl(url, buildHeaders());
        }
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads, or url stays null.
        bundle.putString("key_url", url);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WebViewFragmentBinding.inflate(inflater, container, false);
        // Relies on onCreate, which runs before the view is created, having already set url.
        setupWebView();
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.url = args.getString("key_url");
        }
    }

    @Override
    public void onDestroyView() {
        // A plain client replaces the one above so its callbacks no longer touch the binding's
        // progress bar once the view is torn down; the blank page is loaded before destroy.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(null);
        binding.webView.loadUrl("about:blank");
        binding.webView.destroy();
        super.onDestroyView();
    }
}
