/*
 * Sells and manages an upgraded account through Google Play Billing. The screen shows either the
 * purchase cards or, for an active account, its status and renewal date. Setup creates a
 * BillingManager, and its onReady callback starts the product load. That load picks a country
 * code, fetches the server's package list for it, then queries Play for "subs" and then "inapp"
 * details of those ids. The details fill productDetailsById and the packages fill creditProducts,
 * and both feed buildPackageItems and renderPackages. Tapping a selected card starts the billing
 * flow; matching purchases are queued as IAP transactions. A sale campaign swaps in its colour,
 * banner, countdown and compact cards, and a feature pager auto-scrolls while the screen is
 * started.
 */
package com.mingle.twine.activities.poweraccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.ListAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.settings.TermConditionsActivity;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.IapTransaction;
import com.mingle.twine.models.SaleEventCampaign;
import com.mingle.twine.models.ScreenViewTracking;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.DiscountRewardEvent;
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.UserReloadedEvent;
import com.mingle.twine.net.jobs.IapProcessJob;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.api.ApiManager;
import app.adapters.PlusFeaturePagerAdapter;
import app.adapters.SaleFeatureAdapter;
import app.analytics.AnalyticsLogger;
import app.databinding.PackageItemBindingBase;
import databinding.PackageItemCompactBinding;
import app.databinding.PagerHomeBinding;
import app.dialog.ImageDialogFragment;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.CountdownText;
import app.util.DialogUtils;
import app.util.DimenUtils;
import app.util.FeedManager;
import app.util.GlideProvider;
import app.util.PriceFormatter;
import app.util.ThrottledClickListener;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import app.billing.BillingManager;
import app.billing.BillingUtils;

import app.date.DateParser;
import app.rx.SchedulerProvider;
import app.color.ColorUtils;
import kotlin.Pair;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives onReady, onPurchasesUpdated2 and onConsumed from BillingManager. Each of them switches
 * to the UI thread with runOnUiThread before it touches views or shared state.
 */
public class PowerAccountActivity extends TwineBaseActivity implements BillingManager.BillingListener {
    private PagerHomeBinding binding;
    private BillingManager billingManager;
    /**
     * Play product details keyed by product id, filled by both the subs and the inapp lookups.
     * Card building, purchase launch, analytics and transaction submission all read it. It is
     * cleared at the start of every loadProductsForUser.
     */
    private final Map<String, ProductDetails> productDetailsById = new HashMap<>();
    /**
     * Set only in handleBillingConnected; launchBillingFlow silently does nothing until it is
     * true.
     */
    private boolean billingReady;
    /**
     * Read from the intent extra. It is passed to every analytics call and also picks the pager's
     * first page in setupPager.
     */
    public String trackingScreenName;
    /**
     * Server packages kept by collectProductIds after the discount merge, in LinkedHashMap order.
     * It is cleared on each reload, so every load builds fresh objects.
     */
    private final List<CreditProduct> creditProducts = new ArrayList<>();
    /**
     * The card view currently selected. Its tag holds the product id set in renderPackages, and a
     * second tap on it starts the purchase.
     */
    private View selectedView;
    /**
     * Both are set in setupPricingTheme. tintColor is always accentColor lightened by 0.03 and
     * fills the inner background of a selected card.
     */
    private int tintColor, accentColor;
    /**
     * Carries the auto-scroll steps of the pager; pending steps are removed in onStop and on drag.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as one instance so removeCallbacks can find and cancel the pending step.
     */
    private final Runnable autoScrollRunnable = this::advancePager;
    /**
     * Created only while a sale is active, and cancelled in onDestroy so its end callback cannot
     * reload products afterwards.
     */
    private CountdownText saleCountdown;

    /**
     * Throttled so rapid double taps are dropped; the action is chosen by comparing the tapped
     * view by identity.
     */
    private final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == binding.topImage) {
                finish();
            } else if (view == binding.subtitleText) {
                onPurchaseClicked();
            } else if (view == binding.scrollMode.learnMore) {
                DialogUtils.showContactUsDialog(getCurrentActivity());
            } else if (view == binding.firstSelector.button || view == binding.secondSelector.button) {
                // Both empty-state selectors are hidden before the retry, so only the outcome of
                // the new load decides what shows next.
                binding.firstSelector.container.setVisibility(View.GONE);
                binding.secondSelector.container.setVisibility(View.GONE);
                loadProductsForUser();
            }
        }
    };

    /**
     * The extra key must match the one read back in setupContent.
     */
    public static Intent createIntent(Context context, String trackingScreenName) {
        Intent intent = new Intent(context, PowerAccountActivity.class);
        intent.putExtra("TRACKING_SCREEN_NAME", trackingScreenName);
        return intent;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Order matters here. trackingScreenName must be read before setupPager, which picks its
        // start page from it. setupPricingTheme must run before setupPolicyText, whose link colour
        // uses accentColor.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_power_account);

        if (getIntent().getExtras() != null) {
            trackingScreenName = getIntent().getExtras().getString("TRACKING_SCREEN_NAME");
        }
        AnalyticsLogger.logCheckPaList(trackingScreenName);

        // Shows progress and opens the billing connection; the product load begins only when
        // onReady arrives.
        initBilling();
        setupPager();
        setupPricingTheme();
        setupPolicyText();
        binding.scrollMode.thankYouText.setText(getString(R.string.tw_pa_bought_thank, getString(R.string.tw_app_name)));
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        // Nulling the manager makes the null checks in later billing callbacks skip their work
        // once the screen is gone.
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
        // Stops the countdown so refreshAfterSale cannot fire on a destroyed activity.
        if (saleCountdown != null) {
            saleCountdown.cancelTimer();
        }
        super.onDestroy();
    }

    /**
     * A reloaded user may have changed account state, so the status and purchase areas are laid
     * out again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserReloadedEvent event) {
        refreshPowerAccountUi();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The server is told about the screen open only when the user's tracking settings ask for
        // it.
        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            ScreenViewTracking screenViewTracking = user.getScreenViewTracking();
            if (screenViewTracking != null && screenViewTracking.getApplyForPAScreen()) {
                ApiManager.getInstance().trackOpenPAScreen(user.getId());
            }
        }
        // Runs after the content views exist, because refreshPowerAccountUi returns early while
        // binding is null.
        refreshPowerAccountUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first automatic page change comes 3000 ms after the screen starts.
        startAutoScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Auto-scroll stops while the screen is not visible, and onStart schedules it again.
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PowerAccountUpdatedEvent event) {
        refreshPowerAccountUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountRewardEvent event) {
        refreshPowerAccountUi();
    }

    /**
     * Billing callback for the subs query. The BillingResult is ignored, and the details and ids
     * are handed to the UI thread.
     */
    private void onSubsDetailsResult(List<String> productIds, BillingResult billingResult, List<ProductDetails> productDetailsList) {
        runOnUiThread(() -> {
            onInAppDetailsLoaded(productDetailsList, productIds);
        });
    }

    /**
     * Stores whether a bought product has a tier pricing id, using case-insensitive lookup in
     * creditProducts. If several products match, the last one written wins. Any exception is
     * printed and swallowed, so the rest of purchase handling still runs.
     */
    private void applyPurchasedCredits(Purchase purchase) {
        try {
            List<String> products = purchase.getProducts();
            for (String sku : products) {
                CreditProduct creditProduct = findCreditProduct(sku);
                if (creditProduct != null) {
                    AppPreferences2.getInstance().setTier2(TwineApplication.getInstance(), creditProduct.hasTierPricingId());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * First Play lookup after the server list. Every id, including added origin ids, is requested
     * as a subscription, and onInAppDetailsLoaded later repeats the request as inapp.
     */
    private void querySubscriptionDetails(final List<String> productIdList) {
        if (billingManager != null) {
            billingManager.queryProducts("subs", productIdList, (billingResult, productDetailsList) -> {
                onSubsDetailsResult(productIdList, billingResult, productDetailsList);
            });
        }
    }

    /**
     * Defers resolveCountryCode until subscription, so the work runs on the IO scheduler chosen in
     * resolveCountry.
     */
    private Single<String> createCountryObservable(final String countryName) {
        return Single.fromCallable(() -> resolveCountryCode(countryName));
    }

    /**
     * Callers pass the currency code of a product's Play details. It is mapped to a country code,
     * and the currency–country pair is stored. A code that is found is also saved as the purchase
     * country, so the next load goes straight to fetchPackages. Without a code, the user's country
     * is used, then "US".
     */
    private String resolveCountryCode(String countryName) throws Exception {
        final String countryCode = AppUtils.getSingleEntryName(countryName);
        AppPreferences2.getInstance().setGooglePlayCurrency(TwineApplication.getInstance(), countryName, countryCode);
        if(!TextUtils.isEmpty(countryCode)) {
            AppPreferences2.getInstance().setCountryCodeForPurchase(PowerAccountActivity.this, countryCode);
            return countryCode;
        } else if (UserSession.getInstance().getUser2() != null
                && !TextUtils.isEmpty(UserSession.getInstance().getUser2().getCountryCode())) {
            return UserSession.getInstance().getUser2().getCountryCode();
        } else {
            return "US";
        }
    }

    /**
     * Runs the lookup off the main thread and auto-disposes it on destroy. Success and failure
     * both end in fetchPackages.
     */
    private void resolveCountry(String countryName) {
        createCountryObservable(countryName).compose(SchedulerProvider.ioThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onCountryResolved, this::onCountryFailed);
    }

    /**
     * True while a sale campaign is active. This picks the sale theme, the compact card layout and
     * the tvLabel selection styling.
     */
    private boolean isPremiumEnabled() {
        return FeedManager.getInstance().isSaleActive();
    }

    /**
     * Logs only products whose Play details are loaded, using the screen name the activity was
     * opened from.
     */
    private void logPurchaseAnalytics(Purchase purchase) {
        if (purchase != null) {
            List<String> products = purchase.getProducts();
            for (String sku : products) {
                ProductDetails productDetails = productDetailsById.get(sku);
                if (productDetails != null) {
                    AnalyticsLogger.logBuyPaPackage(productDetails.getProductId(), trackingScreenName);
                }
            }
        }
    }

    /**
     * Consumption needs no further UI work here beyond hiding progress.
     */
    @Override
    public void onConsumed(String errorMessage, BillingResult billingResult) {
        runOnUiThread(this::dismissProgress);
    }

    /**
     * Shows the verification dialog, then builds the transaction record for the background job.
     * The country is chosen in the same order as elsewhere: the stored purchase country, then the
     * user's country, then "US".
     */
    private void submitIapTransaction(String type, String packageName, String sku, String purchaseToken, String orderId) {
        ImageDialogFragment.showWithRightImage(getString(R.string.tw_plus_wait_verify), R.drawable.tw_in_app_transaction_icon, null);
        IapTransaction iapTransaction = new IapTransaction();
        iapTransaction.setPackageName(packageName);
        iapTransaction.setProductId(sku);
        iapTransaction.setTransactionId(orderId);
        iapTransaction.setType(type);
        iapTransaction.setProductToken(purchaseToken);

        if (!TextUtils.isEmpty(AppPreferences2.getInstance().getCountryCodeForPurchase(this))) {
            iapTransaction.setCountryCode(AppPreferences2.getInstance().getCountryCodeForPurchase(this));
        } else if (UserSession.getInstance().getUser2() != null
                && !TextUtils.isEmpty(UserSession.getInstance().getUser2().getCountryCode())) {
            iapTransaction.setCountryCode(UserSession.getInstance().getUser2().getCountryCode());
        } else {
            iapTransaction.setCountryCode("US");
        }

        // Progress is hidden before queueing because verification continues in IapProcessJob, not
        // on this screen.
        dismissProgress();
        IapProcessJob.enqueueTransaction(iapTransaction);
    }

    /**
     * Called from setup, the three event handlers and the sale end. It does nothing until binding
     * exists and the user has channel settings. An expired account sees a purchase area, which is
     * the regular card grid without a sale and the sale content with one. An active account sees
     * only the status block.
     */
    private void refreshPowerAccountUi() {
        User user = UserSession.getInstance().getUser2();

        if (user == null || user.getChannelSetting() == null || binding == null) {
            return;
        }

        // An expired account keeps the subtitle view visible, because it is the buy button handled
        // by clickListener.
        if (user.isPowerAccountExpired()) {
            if (!FeedManager.getInstance().isSaleActive()) {
                binding.indicatorLayout.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.GONE);
                binding.scrollMode.containerLayout.setVisibility(View.GONE);
                binding.tagsLayout.setVisibility(View.VISIBLE);
            } else {
                binding.indicatorLayout.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
            }
            binding.subtitleText.setVisibility(View.VISIBLE);
        } else {
            // An active account hides both card containers and the buy button, and shows the
            // membership status instead.
            binding.indicatorLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
            binding.scrollMode.containerLayout.setVisibility(View.VISIBLE);
            binding.tagsLayout.setVisibility(View.GONE);
            binding.subtitleText.setVisibility(View.GONE);

            // Lifetime accounts have no end date, so the date line is hidden and the status text
            // is bolded.
            if (user.isLifetimePowerAccount()) {
                binding.scrollMode.statusText.setText(R.string.tw_pa_lifetime_membership);
                binding.scrollMode.statusText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                binding.scrollMode.dateText.setVisibility(View.GONE);
            } else {
                if (!user.isPowerAccountExpired()) {
                    binding.scrollMode.statusText.setText(R.string.tw_plus_auto_renew);
                } else {
                    binding.scrollMode.statusText.setText(R.string.tw_plus_inapp_expired);
                }

                // The stored value is ISO-8601 with a zone offset. If parsing returns null, the
                // date line keeps its previous text.
                Date powerAccountActiveUntilDate = DateParser.parse(user.getPowerAccountActiveUntil(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                if (powerAccountActiveUntilDate != null) {
                    binding.scrollMode.dateText.setText(DateParser.format(powerAccountActiveUntilDate, "MMM dd, yyyy"));
                }
            }
        }
    }

    /**
     * Used as doOnSubscribe for the package request, so the unused Disposable only marks when
     * progress is shown.
     */
    private void onRequestDone(Disposable subscription) throws Exception {
        showProgress(false);
    }

    /**
     * The weak reference keeps the timer from holding the activity. When the sale ends, products
     * and layout are reloaded so sale pricing disappears.
     */
    private void startSaleCountdown(String endDate) {
        saleCountdown = new CountdownText(new WeakReference<>(getCurrentActivity()), endDate, () -> {
            refreshAfterSale();
        }, binding.countText, getString(R.string.tw_sale_event_sale_ends_in));
        saleCountdown.start();
    }

    /**
     * Clears both caches so stale details cannot mix with a new country's packages. The country
     * comes from the stored purchase country first. Next is the default package's id, whose Play
     * currency is used to resolve the country. After that come the user's country and then "US".
     * Without a user, nothing loads.
     */
    private void loadProductsForUser() {
        productDetailsById.clear();
        creditProducts.clear();

        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            String countryCode = AppPreferences2.getInstance().getCountryCodeForPurchase(this);

            if (!TextUtils.isEmpty(countryCode)) {
                fetchPackages(countryCode);
            } else if (user.getDefaultRichPackage() != null && !TextUtils.isEmpty(user.getDefaultRichPackage().getProductId())) {
                final String productId = user.getDefaultRichPackage().getProductId();
                querySubscriptions(productId);
            } else if (!TextUtils.isEmpty(user.getCountryCode())) {
                fetchPackages(user.getCountryCode());
            } else {
                fetchPackages("US");
            }
        }
    }

    /**
     * Failure of the package request hides progress and shows the HTTP error; no retry is
     * scheduled.
     */
    private void handleLoadError(Throwable throwable) throws Exception {
        dismissProgress();
        AppUtils.showHttpError(this, throwable);
    }

    /**
     * Looks up a single default package as a subscription only to learn its currency;
     * onSubsFallbackLoaded continues the chain.
     */
    private void querySubscriptions(final String productId) {
        if (billingManager != null) {
            final List<String> productIdList = new ArrayList<>();
            productIdList.add(productId);
            billingManager.queryProducts("subs", productIdList, (billingResult, productDetailsList) -> {
                onSubsQueryResult(productIdList, billingResult, productDetailsList);
            });
        }
    }

    /**
     * Runs inside the Single in loadProductsForUser, and its results go to renderPackages. The
     * first pass only picks the ids and the reference monthly price. In the second pass, each
     * product with loaded details becomes one item, in list order. Worked example for the
     * reference price: a 180-day package priced 60,000,000 micros gives 60,000,000 / (180 / 30) =
     * 10,000,000 micros per month.
     */
    private List<PackageItem> buildPackageItems(List<CreditProduct> products) {
        List<PackageItem> items = new ArrayList<>();
        String mostPopularId = "";
        String bestDealId = "";
        String lifePremiumId = "";
        String mostEfficientId = "";

        long pricePerMonth = 0;

        // The first two regular packages get the labels; later regular packages set the per-month price used for savings
        if (!AppUtils.isNullOrEmpty(products)) {
            for (CreditProduct creditProduct : products) {
                if (creditProduct.isLifetimePackage()) {
                    if (TextUtils.isEmpty(lifePremiumId)) {
                        lifePremiumId = creditProduct.getProductId();
                    }
                } else if (TextUtils.isEmpty(bestDealId)) {
                    bestDealId = creditProduct.getProductId();
                } else {
                    if (TextUtils.isEmpty(mostPopularId)) {
                        mostPopularId = creditProduct.getProductId();
                    } else if (!creditProduct.isUserDiscountPackage()) {
                        final ProductDetails productDetails = productDetailsById.get(creditProduct.getProductId());
                        if (productDetails != null) {
                            mostEfficientId = creditProduct.getProductId();
                            pricePerMonth = BillingUtils.getPriceMicros(productDetails) / (creditProduct.getDuration() / 30);
                        }
                    }
                }
            }
        }

        // Products whose Play details did not load are left out entirely, so the list can be
        // shorter than creditProducts.
        for (CreditProduct creditProduct : products) {
            final ProductDetails productDetails = productDetailsById.get(creditProduct.getProductId());
            if (productDetails != null) {
                final int months = creditProduct.getDuration() / 30;
                final boolean isLifetime = creditProduct.isLifetimePackage();

                int headerResourceId = 0;
                boolean isSelected = false;

                // A lifetime package is always preselected. Most popular is preselected only when
                // no lifetime exists, and best deal only when no most-popular exists. For the list
                // [30-day A, 90-day B, lifetime L], A is best deal, B is most popular and only L
                // is preselected.
                if (isLifetime) {
                    headerResourceId = R.string.tw_pa_most_efficient;
                    isSelected = true;
                } else if (creditProduct.getProductId().equals(mostPopularId)) {
                    headerResourceId = R.string.tw_pa_most_popular;
                    isSelected = TextUtils.isEmpty(lifePremiumId);
                } else if (creditProduct.getProductId().equals(bestDealId)) {
                    headerResourceId = R.string.tw_pa_best_deal;
                    isSelected = TextUtils.isEmpty(mostPopularId);
                }

                // priceText is the struck-through origin price when the product has an origin id,
                // otherwise its own price. strikePriceText is the product's own price only in that
                // origin case, otherwise null. The renderers check for a non-empty strikePriceText
                // to switch to discount layout.
                final CharSequence priceText = buildStrikePrice(creditProduct, productDetails);
                final CharSequence strikePriceText = buildPriceLabel(creditProduct, productDetails);
                final CharSequence perMonthText = buildPerMonthPrice(creditProduct, productDetails);

                // Adds a savings label only to unlabeled regular packages once a reference price
                // exists, skipping the reference itself. With a reference of 10,000,000 micros per
                // month, a 90-day package at 24,000,000 works out to 8,000,000 per month. That
                // gives (10,000,000 − 8,000,000) × 100 / 10,000,000 = "SAVE 20%". The label is
                // written onto the CreditProduct itself.
                if (TextUtils.isEmpty(creditProduct.getLabel())
                        && !creditProduct.isUserDiscountPackage() && !creditProduct.isLifetimePackage()
                        && TextUtils.isEmpty(creditProduct.getOriginProductId())
                        && mostEfficientId != null && pricePerMonth != 0
                        && !mostEfficientId.equals(productDetails.getProductId())) {
                    final long packagePricePerMonth = BillingUtils.getPriceMicros(productDetails) / months;
                    long savePercent = ((pricePerMonth - packagePricePerMonth) * 100) / pricePerMonth;
                    creditProduct.setLabel(String.format(Locale.US, "SAVE %d%%", savePercent));
                }

                // Months use integer division, so 45 days shows as 1 month with the singular
                // plural form.
                final String durationText = isLifetime
                        ? getString(R.string.tw_pa_lifetime)
                        : String.format(Locale.US, "%d %s",
                        months,
                        getResources().getQuantityString(R.plurals.tw_months_plurals, months));

                items.add(new PackageItem(
                        creditProduct,
                        headerResourceId,
                        priceText,
                        strikePriceText,
                        perMonthText,
                        creditProduct.getLabel(),
                        durationText,
                        isLifetime,
                        isSelected
                ));
            }
        }

        return items;
    }

    /**
     * Plain message dialog with one OK button that just closes it.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PowerAccountActivity.this);
        builder.setMessage(message);
        builder.setNeutralButton(getString(R.string.tw_ok), null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Countdown end: reload packages and redraw the status area now that the sale is over.
     */
    private void refreshAfterSale() {
        loadProductsForUser();
        refreshPowerAccountUi();
    }

    /**
     * Shortest schedule, one step 3000 ms from now.
     */
    private void startAutoScroll() {
        scheduleAutoScroll(0L);
    }

    /**
     * Removing first keeps at most one pending step. The delay is extra time on top of 3000 ms, so
     * a value of 2000 after a drag waits 5000 ms.
     */
    private void scheduleAutoScroll(long delay) {
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, delay + 3000);
    }

    /**
     * Pages wrap around: with 4 pages, index 3 moves to (3 + 1) % 4 = 0. Each step schedules the
     * next, so the chain runs until onStop or a drag cancels it.
     */
    private void advancePager() {
        if (binding == null || binding.viewPager.getAdapter() == null) {
            return;
        }
        binding.viewPager.setCurrentItem((binding.viewPager.getCurrentItem() + 1) % binding.viewPager.getAdapter().getCount());
        startAutoScroll();
    }

    /**
     * Attaches the shared throttled listener; only views registered here reach its dispatch.
     */
    private void setClickListeners() {
        binding.topImage.setOnClickListener(clickListener);
        binding.subtitleText.setOnClickListener(clickListener);
        binding.scrollMode.learnMore.setOnClickListener(clickListener);
        binding.firstSelector.button.setOnClickListener(clickListener);
    }

    /**
     * The selected card's tag is its product id. Missing details give null, which
     * launchBillingFlow ignores.
     */
    private void onPurchaseClicked() {
        if (selectedView != null && selectedView.getTag() != null) {
            launchBillingFlow(productDetailsById.get(selectedView.getTag().toString()));
        }
    }

    /**
     * The policy string needs at least two '%' placeholders, each two characters long. Otherwise
     * an index stays -1 and setSpan throws. Spans are attached at each placeholder's '%' before
     * the link text is swapped in.
     */
    private void setupPolicyText() {
        SpannableStringBuilder policyText = new SpannableStringBuilder(getString(R.string.tw_policy_content));

        // The last '%' marks the privacy link, the one before it the terms link
        int cursor = policyText.length() - 1;
        int termScript = -1;
        int privacyScript = -1;
        while (cursor >= 0) {
            if (privacyScript == -1 && policyText.charAt(cursor) == '%') {
                privacyScript = cursor;
            } else if (policyText.charAt(cursor) == '%') {
                termScript = cursor;
                break;
            }
            cursor--;
        }

        // Both aliases refer to the same builder, so every span below lands on policyText.
        final SpannableStringBuilder termOfServiceContent = policyText;
        final int termsStart = termScript;
        final UnderlineSpan termUnderline = new UnderlineSpan();
        termOfServiceContent.setSpan(termUnderline, termsStart, termScript + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        policyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent termConditionIntent = new Intent(PowerAccountActivity.this, TermConditionsActivity.class);
                startActivity(termConditionIntent);
            }
        }, termsStart, termScript + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        policyText.setSpan(new ForegroundColorSpan(accentColor), termsStart, termScript + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        final SpannableStringBuilder policyPrivacyPolicyContent = policyText;
        UnderlineSpan privacyUnderLine = new UnderlineSpan();
        policyPrivacyPolicyContent.setSpan(privacyUnderLine, privacyScript, privacyScript + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        policyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent privacyIntent = new Intent(PowerAccountActivity.this, PowerAccountPolicyActivity.class);
                startActivity(privacyIntent);
            }
        }, privacyScript, privacyScript + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        policyText.setSpan(new ForegroundColorSpan(accentColor), privacyScript, privacyScript + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        final String termString = getString(R.string.tw_policy_term);
        // Replacing the earlier placeholder first shifts the later one by termString.length() − 2,
        // which the next replace adds to privacyScript.
        policyText.replace(termsStart, termsStart + 2, termString);
        final String privacyString = getString(R.string.tw_policy_privacy_title);
        policyText.replace(privacyScript + termString.length() - 2, privacyScript + termString.length(), privacyString);

        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        binding.emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.emptyText.setText(policyText);
    }

    /**
     * The Application is passed so the billing client does not hold this activity. Progress shown
     * here is hidden once products or an error arrive.
     */
    private void initBilling() {
        showProgress(false);

        billingManager = new BillingManager(getApplication(), this);
    }

    /**
     * Starts from the primary colour. During a sale, the campaign colour replaces it only if
     * Color.parseColor accepts it; otherwise the defaults stay. The accent then colours the title,
     * the buy button and the system bars.
     */
    private void setupPricingTheme() {
        accentColor = ContextCompat.getColor(this, R.color.tw_primaryColor);
        tintColor = ColorUtils.lightenColor(accentColor, 0.03f);

        if (isPremiumEnabled()) {
            final SaleEventCampaign saleEventCampaign = FeedManager.getInstance().getSaleEventCampaign();
            try {
                accentColor = Color.parseColor(saleEventCampaign.getColor());
                tintColor = ColorUtils.lightenColor(accentColor, 0.03f);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The accent-coloured placeholder and error drawables keep the banner area tinted
            // while the image loads or if it fails.
            GlideProvider.with(PowerAccountActivity.this)
                    .load(saleEventCampaign.getBannerUrl())
                    .placeholder(new ColorDrawable(accentColor))
                    .error(new ColorDrawable(accentColor))
                    .centerCrop().into(binding.bottomImage);

            startSaleCountdown(saleEventCampaign.getEndDate());

            final ListAdapter<String, SaleFeatureAdapter.FeatureViewHolder> adapter = new SaleFeatureAdapter();
            binding.recyclerView.setAdapter(adapter);
            adapter.submitList(PriceFormatter.buildPlusSaleFeatures(getCurrentActivity()));
        }

        binding.titleText.setTextColor(accentColor);
        binding.subtitleText.setBackgroundColor(accentColor);
        setSystemBarColors(accentColor);
    }

    /**
     * The status bar uses the colour darkened by 0.5 and the navigation bar the plain colour.
     * Exceptions are only printed.
     */
    private void setSystemBarColors(int color) {
        try {
            getWindow().setStatusBarColor(ColorUtils.darkenColor(color, 0.5f));
            getWindow().setNavigationBarColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every page stays alive because the offscreen limit equals the page count. Dragging cancels
     * auto-scroll, and returning to idle reschedules it after 5000 ms. The indicator takes each
     * selected feature's colour.
     */
    private void setupPager() {
        final PlusFeaturePagerAdapter adapter = new PlusFeaturePagerAdapter(this);
        binding.viewPager.setOffscreenPageLimit(adapter.getCount());
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(autoScrollRunnable);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scheduleAutoScroll(2000L);
                }
            }

            @Override
            public void onPageSelected(int position) {
                final PlusFeaturePagerAdapter.PlusFeature feature = adapter.getFeature(position);
                if (feature != null) {
                    binding.pageIndicator.setSelectedColor(feature.getColor());
                }
            }
        });

        // Opens on the feature that matches the screen the user came from, when one matches.
        final Pair<PlusFeaturePagerAdapter.PlusFeature, Integer> selectedPair = adapter.findFeatureByKey(trackingScreenName);
        if (selectedPair != null) {
            binding.pageIndicator.setSelectedColor(selectedPair.getFirst().getColor());
            binding.viewPager.setCurrentItem(selectedPair.getSecond());
        }
    }

    /**
     * Continues the default-package lookup. A subs result gives its currency to resolveCountry; an
     * empty one retries the same ids as inapp. The finishing and destroyed checks stop work on a
     * closing screen.
     */
    private void onSubsFallbackLoaded(List<ProductDetails> details, List<String> inAppIds) {
        if (!isFinishing() && !isDestroyed()) {
            if (!com.google.android.gms.common.util.CollectionUtils.isEmpty(details) && details.get(0) != null) {
                resolveCountry(BillingUtils.getCurrencyCode(details.get(0)));
            } else {
                billingManager.queryProducts("inapp", inAppIds,
                        (billingResult, productDetailsList) -> onInAppQueryResult(billingResult, productDetailsList));
            }
        }
    }

    /**
     * Stores the subs details, then asks for the same ids as inapp, so each package is found
     * whichever product type it has.
     */
    private void onInAppDetailsLoaded(List<ProductDetails> details, List<String> inAppIds) {
        if (!AppUtils.isNullOrEmpty(details)) {
            for (ProductDetails productDetails : details) {
                productDetailsById.put(productDetails.getProductId(), productDetails);
            }
        }

        if (billingManager != null) {
            billingManager.queryProducts("inapp", inAppIds,
                    (billingResult, productDetailsList) -> onInAppDetailsResult(billingResult, productDetailsList));
        }
    }

    /**
     * The inapp callback may arrive off the main thread, so the result is moved to the UI thread.
     */
    private void onInAppDetailsResult(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        runOnUiThread(() -> {
            onProductDetailsFetched(productDetailsList);
        });
    }

    /**
     * UI-thread hop for the inapp lookup of the default-package chain.
     */
    private void onInAppQueryResult(BillingResult billingResult, List<ProductDetails> details) {
        runOnUiThread(() -> {
            onInAppFallbackLoaded(details);
        });
    }

    /**
     * UI-thread hop for the subs lookup of the default package.
     */
    private void onSubsQueryResult(List<String> inAppIdList, BillingResult billingResult, List<ProductDetails> productDetailsList) {
        runOnUiThread(() -> {
            onSubsFallbackLoaded(productDetailsList, inAppIdList);
        });
    }

    /**
     * Last step of the default-package chain. The first product's currency decides the country if
     * any details came back; otherwise it falls back to the user's country, then "US".
     */
    private void onInAppFallbackLoaded(List<ProductDetails> details) {
        if (!isFinishing() && !isDestroyed()) {

            if (!com.google.android.gms.common.util.CollectionUtils.isEmpty(details) && details.get(0) != null) {
                resolveCountry(BillingUtils.getCurrencyCode(details.get(0)));
            } else if (UserSession.getInstance().getUser2() != null
                    && !TextUtils.isEmpty(UserSession.getInstance().getUser2().getCountryCode())) {
                fetchPackages(UserSession.getInstance().getUser2().getCountryCode());
            } else {
                fetchPackages("US");
            }
        }
    }

    /**
     * Empty results fall back to the user's country, then "US", so a package request is always
     * made.
     */
    private void onCountryResolved(String result) throws Exception {
        if (!TextUtils.isEmpty(result)) {
            fetchPackages(result);
        } else if (UserSession.getInstance().getUser2() != null
                && !TextUtils.isEmpty(UserSession.getInstance().getUser2().getCountryCode())) {
            fetchPackages(UserSession.getInstance().getUser2().getCountryCode());
        } else {
            fetchPackages("US");
        }
    }

    /**
     * Any lookup error falls back to "US" so the screen still loads packages.
     */
    private void onCountryFailed(Throwable throwable) throws Exception {
        fetchPackages("US");
    }

    /**
     * Asks the server for packages of type "pa" in the given country, with progress shown on
     * subscribe. collectProductIds fills creditProducts as a side effect and returns the ids for
     * the Play lookup. The request is disposed on destroy.
     */
    private void fetchPackages(final String country) {
        final User user = UserSession.getInstance().getUser2();
        if (user != null) {
            ApiManager.getInstance().getRichPackagesAvailable(country, "pa")
                    .doOnSubscribe(this::onRequestDone)
                    .map(products -> collectProductIds(user, products))
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::querySubscriptionDetails, this::handleLoadError);
        }
    }

    /**
     * Skips invisible packages. While the user has not used a discount, a package with an origin
     * id requests both ids and is stored under the origin id, replacing any plain package kept
     * there. remove then put moves that entry to the end of the order. A plain package with the
     * same id that comes later overwrites the discounted one but keeps its position. Once a
     * discount is used, each package is stored under its own id.
     */
    private List<String> collectProductIds(User user, List<CreditProduct> products) throws Exception {
        final List<String> productIdList = new ArrayList<>();
        final Map<String, CreditProduct> creditProductMap = new LinkedHashMap<>();
        for (CreditProduct creditProduct : products) {
            if (creditProduct.isVisible()) {
                productIdList.add(creditProduct.getProductId());
                if (!user.hasUsedDiscount() && !TextUtils.isEmpty(creditProduct.getOriginProductId())) {
                    productIdList.add(creditProduct.getOriginProductId());
                    creditProductMap.remove(creditProduct.getOriginProductId());
                    creditProductMap.put(creditProduct.getOriginProductId(), creditProduct);
                } else {
                    creditProductMap.put(creditProduct.getProductId(), creditProduct);
                }
            }
        }

        creditProducts.addAll(creditProductMap.values());
        return productIdList;
    }

    /**
     * Adds the inapp details, then builds and shows the cards. This closes the progress opened by
     * initBilling or fetchPackages.
     */
    private void onProductDetailsFetched(List<ProductDetails> data) {
        if (!isFinishing()) {
            if (!AppUtils.isNullOrEmpty(data)) {
                for (ProductDetails productDetails : data) {
                    productDetailsById.put(productDetails.getProductId(), productDetails);
                }
            }

            loadPackageItems();
            dismissProgress();
        }
    }

    /**
     * Single.just holds the current creditProducts list. The cards are built and shown on the main
     * thread, and errors are only printed.
     */
    private void loadPackageItems() {
        Single.just(creditProducts).map(this::buildPackageItems)
                .compose(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::renderPackages, Throwable::printStackTrace);
    }

    /**
     * The MD5 of the user id goes to the billing flow as the account identifier. handlePurchases
     * compares it later to accept only this user's purchases.
     */
    public void launchBillingFlow(ProductDetails packageDetails) {
        if (!billingReady || packageDetails == null) {
            return;
        }
        AnalyticsLogger.logCheckPaPackage(packageDetails.getProductId(), trackingScreenName);
        final User user = UserSession.getInstance().getUser2();
        if (billingManager != null && user != null) {
            billingManager.launchBillingFlow(this, packageDetails, AppUtils.md5(String.valueOf(user.getId())));
        }
    }

    /**
     * Purchase results may arrive off the main thread; dialogs and progress need the UI thread.
     */
    @Override
    public void onPurchasesUpdated2(int responseCode, List<Purchase> prodList) {
        runOnUiThread(() -> {
            handlePurchases(prodList, responseCode);
        });
    }

    /**
     * Connection readiness is handled on the UI thread because it starts loading and may touch
     * progress.
     */
    @Override
    public void onReady() {
        runOnUiThread(() -> {
            handleBillingConnected();
        });
    }

    /**
     * A null manager means the screen was destroyed after connecting, so only progress is hidden.
     */
    private void handleBillingConnected() {
        if (billingManager == null) {
            dismissProgress();
            return;
        }
        billingReady = true;
        loadProductsForUser();
    }

    /**
     * Response code 0 is success in Play Billing and 1 is a user cancel. Any other code shows an
     * error dialog. Every non-zero code hides progress, reports to Crashlytics and stops handling
     * the whole batch.
     */
    private void handlePurchases(List<Purchase> purchases, int responseCode) {
        final User user = UserSession.getInstance().getUser2();
        if (billingManager == null || user == null) {
            return;
        }

        for (Purchase purchase : purchases) {
            if (responseCode != 0) {
                dismissProgress();
                if (responseCode != 1) {
                    String message = getString(R.string.tw_plus_error_purchasing) + responseCode;
                    showErrorDialog(message);
                }
                FirebaseCrashlytics.getInstance().recordException(new Exception("Google billing purchase fail with error code: " + responseCode));
                return;
            }

            final AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();

            if (accountIdentifiers != null && !TextUtils.isEmpty(accountIdentifiers.getObfuscatedAccountId())
                    && AppUtils.md5(String.valueOf(user.getId())).equals(accountIdentifiers.getObfuscatedAccountId())) {
                applyPurchasedCredits(purchase);
                logPurchaseAnalytics(purchase);

                List<String> products = purchase.getProducts();
                for (String sku : products) {
                    ProductDetails productDetails = productDetailsById.get(sku);
                    if (productDetails != null) {
                        // Subscriptions are reported as "recurring" and everything else as
                        // "one_time". Products without loaded details are not submitted.
                        String type = "subs".equals(productDetails.getProductType()) ? "recurring" : "one_time";
                        submitIapTransaction(type, purchase.getPackageName(), sku, purchase.getPurchaseToken(), purchase.getOrderId());
                    }
                }
            }
        }
    }

    /**
     * A tap on the already selected card buys it; any other tap moves the selection. The first
     * selection has a null previous view, which updateSelectionState ignores.
     */
    private void onPackageSelected(boolean isPremiumEnabled, View packageView) {
        if (selectedView != null && selectedView == packageView) {
            onPurchaseClicked();
        } else {
            updateSelectionState(selectedView, false, accentColor, isPremiumEnabled);
            selectedView = packageView;
            updateSelectionState(packageView, true, accentColor, isPremiumEnabled);
        }
    }

    /**
     * Without a sale, full cards go into tagsLayout; with a sale, compact cards go into
     * chipsLayout. A flex basis of 0.5 puts two cards in each row. An empty list shows the
     * matching retry selector. Each card's tag is its product id, which onPurchaseClicked reads.
     */
    private void renderPackages(List<PackageItem> items) throws Exception {
        boolean isPremiumEnabled = isPremiumEnabled();
        final View.OnClickListener clickListener = view -> onPackageSelected(isPremiumEnabled, view);
        float roundingRadius = DimenUtils.dpToPx(this, 8);
        if (!isPremiumEnabled) {
            binding.tagsLayout.removeAllViews();
            if (!com.google.android.gms.common.util.CollectionUtils.isEmpty(items)) {

                for (PackageItem item : items) {
                    PackageItemBindingBase itemBinding = PackageItemBindingBase.inflate(LayoutInflater.from(getCurrentActivity()), null, false);

                    applyCardBackground(itemBinding.container, accentColor, tintColor, roundingRadius);

                    // A header appears only for cards given a header string. The preselected card
                    // starts with the filled header; the others get a plain background and accent
                    // text.
                    if (item.badgeResId != 0) {
                        itemBinding.badgeView.setVisibility(View.VISIBLE);
                        if (item.isSelected) {
                            itemBinding.badgeView.setBackgroundResource(R.drawable.pa_package_header_background);
                            itemBinding.badgeView.setTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.tw_white_color));
                        } else {
                            itemBinding.badgeView.setBackgroundResource(0);
                            itemBinding.badgeView.setTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.tw_primaryColor));
                        }
                        itemBinding.badgeView.setText(item.badgeResId);
                    } else {
                        itemBinding.badgeView.setVisibility(View.INVISIBLE);
                    }

                    itemBinding.durationView.setText(item.durationText);
                    // For a discounted package, the large price shows the package's own price and
                    // the line below shows the struck-through origin price. Lifetime cards show
                    // the pay-once text there instead.
                    if (!TextUtils.isEmpty(item.strikePriceText)) {
                        itemBinding.primaryPriceView.setText(item.strikePriceText);
                        itemBinding.perMonthView.setText(item.isLifetime != true ? item.priceText : getString(R.string.tw_plus_pay_once_use_forever));
                    } else {
                        itemBinding.primaryPriceView.setText(item.priceText);
                        itemBinding.perMonthView.setText(item.isLifetime != true ? item.perMonthText : getString(R.string.tw_plus_pay_once_use_forever));
                    }
                    itemBinding.recurringView.setText(item.isLifetime != true ? getString(R.string.tw_power_recurring) : getString(R.string.tw_power_non_recurring));
                    // The savings badge shows the product label, which comes from the server or
                    // from buildPackageItems.
                    if (!TextUtils.isEmpty(item.badgeText)) {
                        itemBinding.saveView.setVisibility(View.VISIBLE);
                        itemBinding.saveView.setTextColor(accentColor);
                        itemBinding.saveView.setText(item.badgeText);
                    } else {
                        itemBinding.saveView.setVisibility(View.GONE);
                    }
                    itemBinding.container.setTag(item.product.getProductId());
                    itemBinding.container.setOnClickListener(clickListener);
                    // The listener is already set, so this click runs onPackageSelected. If
                    // several cards are preselected, the last one rendered ends up selected.
                    if (item.isSelected) {
                        itemBinding.container.performClick();
                    }

                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT,
                            FlexboxLayout.LayoutParams.MATCH_PARENT);
                    params.setFlexBasisPercent(0.5f);
                    binding.tagsLayout.addView(itemBinding.getRoot(), params);
                }
            } else {
                binding.firstSelector.container.setVisibility(View.VISIBLE);
            }
        } else {
            binding.chipsLayout.removeAllViews();
            if (!com.google.android.gms.common.util.CollectionUtils.isEmpty(items)) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.chipsLayout.setVisibility(View.VISIBLE);

                for (PackageItem item : items) {
                    final PackageItemCompactBinding itemBinding = PackageItemCompactBinding.inflate(LayoutInflater.from(getCurrentActivity()), null, false);

                    applyCardBackground(itemBinding.container, accentColor, tintColor, roundingRadius);

                    // Compact sale cards put the label in their badge and have no header string.
                    if (!TextUtils.isEmpty(item.badgeText)) {
                        itemBinding.badgeView.setVisibility(View.VISIBLE);
                        itemBinding.badgeView.setTextColor(accentColor);
                        itemBinding.badgeView.setText(item.badgeText);
                    } else {
                        itemBinding.badgeView.setVisibility(View.INVISIBLE);
                    }

                    itemBinding.durationView.setText(item.durationText);
                    // On discounted compact cards, the struck-through origin price goes to the
                    // secondary line and the own price to the primary line. Clearing the secondary
                    // line otherwise keeps nothing stale.
                    if (!TextUtils.isEmpty(item.strikePriceText)) {
                        itemBinding.secondaryPriceView.setText(item.priceText);
                        itemBinding.primaryPriceView.setText(item.strikePriceText);
                    } else {
                        itemBinding.secondaryPriceView.setText(null);
                        itemBinding.primaryPriceView.setText(item.priceText);
                    }

                    itemBinding.perMonthView.setText(item.isLifetime != true ? item.perMonthText : getString(R.string.tw_plus_pay_once_use_forever));
                    itemBinding.recurringView.setText(item.isLifetime != true ? getString(R.string.tw_power_recurring) : getString(R.string.tw_power_non_recurring));
                    itemBinding.container.setTag(item.product.getProductId());
                    itemBinding.container.setOnClickListener(clickListener);
                    if (item.isSelected) {
                        itemBinding.container.performClick();
                    }

                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT,
                            FlexboxLayout.LayoutParams.MATCH_PARENT);
                    params.setFlexBasisPercent(0.5f);
                    binding.chipsLayout.addView(itemBinding.getRoot(), params);
                }
            } else {
                binding.titleText.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.GONE);
                binding.chipsLayout.setVisibility(View.GONE);
                binding.secondSelector.container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * StateListDrawable uses the first state that matches, so the selected state must come before
     * the wildcard. A selected card gets a white fill with a 1 dp accent border. An inner
     * viewBackground, when present, is filled with the tint while selected.
     */
    private void applyCardBackground(View container, int selectedBorderColor, int selectedBackgroundColor, float roundingRadius) {
        int strokeWidth = DimenUtils.dpToPx(container.getContext(), 1.0f);
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.WHITE);
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setCornerRadius(roundingRadius);

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(Color.WHITE);
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedDrawable.setCornerRadius(roundingRadius);
        selectedDrawable.setStroke(strokeWidth, selectedBorderColor);

        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, defaultDrawable);
        container.setBackground(DrawableCompat.wrap(stateListDrawable));

        final View backgroundView = container.findViewById(R.id.viewBackground);
        if (backgroundView != null) {
            StateListDrawable stateView = new StateListDrawable();

            GradientDrawable defaultDrawableView = new GradientDrawable();
            defaultDrawableView.setColor(Color.WHITE);
            defaultDrawableView.setShape(GradientDrawable.RECTANGLE);
            defaultDrawableView.setCornerRadius(roundingRadius);

            GradientDrawable selectedView = new GradientDrawable();
            selectedView.setColor(selectedBackgroundColor);
            selectedView.setShape(GradientDrawable.RECTANGLE);
            selectedView.setCornerRadius(roundingRadius);
            stateView.addState(new int[]{android.R.attr.state_selected}, selectedView);
            stateView.addState(StateSet.WILD_CARD, defaultDrawableView);
            backgroundView.setBackground(DrawableCompat.wrap(stateView));
        }
    }

    /**
     * setSelected drives the state-list backgrounds built in applyCardBackground. Sale cards
     * restyle tvLabel with the header drawable tinted to the accent. Regular cards restyle
     * tvHeader with the stock header drawable and the white or primary text colour.
     */
    private void updateSelectionState(View packageView, boolean isSelected, int accentColor, boolean isPremiumEnabled) {
        if (packageView != null) {
            packageView.setSelected(isSelected);
            final View backgroundView = packageView.findViewById(R.id.viewBackground);
            if (backgroundView != null) {
                backgroundView.setSelected(isSelected);
            }

            final int headerBackgroundResId = R.drawable.pa_package_header_background;
            if (isPremiumEnabled) {
                final TextView headerBadgeView = packageView.findViewById(R.id.tvLabel);
                if (headerBadgeView != null) {
                    headerBadgeView.setTextColor(isSelected ? getResources().getColor(R.color.tw_whitePrimary) : accentColor);
                    final Drawable drawable = ContextCompat.getDrawable(headerBadgeView.getContext(), headerBackgroundResId);
                    AppUtils.tintDrawable(accentColor, drawable);
                    headerBadgeView.setBackground(isSelected == true ? drawable : null);
                }
            } else {
                final TextView headerBadgeView = packageView.findViewById(R.id.tvHeader);
                if (headerBadgeView != null) {
                    headerBadgeView.setBackgroundResource(isSelected ? headerBackgroundResId : 0);
                    headerBadgeView.setTextColor(ContextCompat.getColor(getCurrentActivity(),
                            isSelected ? R.color.tw_white_color : R.color.tw_primaryColor));
                }
            }
        }
    }

    /**
     * Returns the package's own formatted price only when it has an origin id, otherwise null. The
     * renderers use this to tell discounted packages apart.
     */
    private CharSequence buildPriceLabel(CreditProduct creditProduct, ProductDetails packageDetails) {
        if (!TextUtils.isEmpty(creditProduct.getOriginProductId())) {
            return PriceFormatter.formatPrice(packageDetails);
        }
        return null;
    }

    /**
     * With an origin id, formats the origin package's price from productDetailsById, struck
     * through at the smaller duration text size. Otherwise it returns the package's own price
     * unchanged.
     */
    private CharSequence buildStrikePrice(CreditProduct creditProduct, ProductDetails packageDetails) {
        if (!TextUtils.isEmpty(creditProduct.getOriginProductId())) {
            final ProductDetails basePackageDetails = productDetailsById.get(creditProduct.getOriginProductId());
            final SpannableStringBuilder content = new SpannableStringBuilder(PriceFormatter.formatPrice(basePackageDetails));
            content.setSpan(
                    new AbsoluteSizeSpan(
                            getResources().getDimensionPixelSize(R.dimen.package_price_per_duration_text_size)
                    ),
                    0,
                    content.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            content.setSpan(new StrikethroughSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return content;
        }
        return PriceFormatter.formatPrice(packageDetails);
    }

    /**
     * In the "%s/%s" template, indices 0–1 are the price placeholder, 2 is the slash and 3–4 are
     * the unit placeholder. The unit is replaced first so that the price replacement cannot shift
     * it. A 90-day package gives months 3 and shows the price divided by 3 per month. A 30-day
     * package gives months 1 and shows the price divided by 4 per week.
     */
    private CharSequence buildPerMonthPrice(CreditProduct creditProduct, ProductDetails packageDetails) {
        final int months = creditProduct.getDuration() / 30;
        final SpannableStringBuilder content = new SpannableStringBuilder("%s/%s");
        content.setSpan(
                new AbsoluteSizeSpan(
                        getResources().getDimensionPixelSize(R.dimen.package_price_per_duration_text_size)
                ),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        content.setSpan(
                new AbsoluteSizeSpan(
                        getResources().getDimensionPixelSize(R.dimen.package_price_per_duration_text_size)
                                - getResources().getDimensionPixelSize(R.dimen.tw_text_size_2)
                ),
                2,
                4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        // Packages of up to one month are shown per week, longer ones per month
        if (months <= 1) {
            content.replace(3, 5, getString(R.string.tw_week));
            content.replace(0, 2, PriceFormatter.formatPriceDivided(packageDetails, 4));
        } else {
            content.replace(3, 5, getString(R.string.tw_month));
            content.replace(0, 2, PriceFormatter.formatPriceDivided(packageDetails, months));
        }
        return content;
    }

    /**
     * Case-insensitive, first match wins; returns null when the list is empty or nothing matches.
     */
    private CreditProduct findCreditProduct(String selectedSku) {
        if (!com.google.android.gms.common.util.CollectionUtils.isEmpty(creditProducts)) {
            for (CreditProduct creditProduct : creditProducts) {
                if (creditProduct != null && creditProduct.getProductId() != null && creditProduct.getProductId().equalsIgnoreCase(selectedSku)) {
                    return creditProduct;
                }
            }
        }
        return null;
    }

    /**
     * Immutable card data made by buildPackageItems. badgeResId 0 means no header, strikePriceText
     * is non-null only for discounted packages, and isSelected makes renderPackages click the card
     * once after it is added.
     */
    private static class PackageItem {
        final CreditProduct product;
        final int badgeResId;
        final CharSequence priceText;
        final CharSequence strikePriceText;
        final CharSequence perMonthText;
        final String badgeText;
        final String durationText;
        final boolean isLifetime;
        final boolean isSelected;

        PackageItem(CreditProduct product,
                    int badgeResId,
                    CharSequence priceText,
                    CharSequence strikePriceText,
                    CharSequence perMonthText,
                    String badgeText,
                    String durationText,
                    boolean isLifetime,
                    boolean isSelected) {
            this.product = product;
            this.badgeResId = badgeResId;
            this.priceText = priceText;
            this.strikePriceText = strikePriceText;
            this.perMonthText = perMonthText;
            this.badgeText = badgeText;
            this.durationText = durationText;
            this.isLifetime = isLifetime;
            this.isSelected = isSelected;
        }
    }

    /**
     * Tells the base activity that this screen shows no ads.
     */
    @Override
    protected boolean isAdEnabled() {
        return false;
    }
}
