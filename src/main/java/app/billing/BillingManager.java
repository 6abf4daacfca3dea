/*
 * Wraps a Play Billing client so callers can query products and purchases, launch a purchase, and
 * consume or acknowledge purchases, with results reported through one BillingListener. Each public
 * request goes through runWhenReady. It runs the request at once when the connected flag is set;
 * otherwise it starts a connection and runs the request only after setup succeeds. The client call
 * itself is then made on an RxJava io thread. Purchases arrive either from the purchase-flow
 * callback or from an in-app query followed by a subscription query. Both paths verify each
 * purchase's signature before adding it to the shared purchases list handed to the listener.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.util.CollectionUtils;
import com.uber.autodispose.AutoDispose;

import config.AppConfig;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import scope.LifecycleScopes;
import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Set to null by destroy once a ready client is ended; the background steps check it before
     * using the client.
     */
    private BillingClient billingClient;
    /**
     * Tokens already passed to consumePurchase; created on first use and never emptied, so each
     * token is sent for consumption at most once per manager.
     */
    private Set<String> tokensScheduled;

    /**
     * True only between a successful setup callback and a disconnect callback; runWhenReady reads
     * it to decide whether to reconnect first.
     */
    private boolean connected;

    /**
     * Verified purchases collected by onPurchasesUpdated; the listener receives this same list
     * object, not a copy, and a full purchases query clears it first.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * May be null or replaced through setListener; each notification checks for null before
     * calling it.
     */
    private BillingListener listener;

    public interface BillingListener {

        void onReady();

        /**
         * Called only for OK results, with the response code and the whole verified purchases
         * list.
         */
        void onPurchasesUpdated2(int resultCode, List<Purchase> purchases);

        /**
         * Called after a consume with its result, and after an acknowledge with a null result.
         */
        void onConsumed(String purchaseToken, BillingResult result);
    }

    public BillingManager(Application application, BillingListener billingListener) {
        Timber.tag("BillingManager").d("Creating Billing client.");

        this.listener = billingListener;

        // Passing this as the listener routes every purchase-flow result into onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(application.getApplicationContext())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        Timber.tag("BillingManager").d("Starting setup.");

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        connect(this::onSetupSuccess);
    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    /**
     * After this, the next update or query starts from an empty list.
     */
    public void clearPurchases() {
        purchases.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Every id is queried with the same product type; an empty id list still produces a request
     * once connected.
     */
    public void queryProducts(String skuType, List<String> items, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String item : items) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(item)
                            .setProductType(skuType)
                            .build());
        }

        runWhenReady(() -> queryProductDetailsInBackground(productList, listener));
    }

    public void queryPurchases() {
        runWhenReady(this::queryPurchasesInBackground);
    }

    /**
     * startConnection is invoked on an io thread; only the setup callback decides whether
     * executeOnSuccess runs, so a failed setup drops it without notice.
     */
    public void connect(Runnable executeOnSuccess) {
        Completable.fromAction(() -> startConnection(executeOnSuccess))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
                .subscribe();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> newPurchases) {
        // Only OK results touch the purchase list or the listener; cancelled and other codes are
        // logged and the listener hears nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (newPurchases != null) {
                for (Purchase purchase : newPurchases) {
                    if (purchase != null) {
                        // Purchases are appended, so repeated OK updates grow the list until
                        // processPurchases or clearPurchases empties it.
                        addVerifiedPurchase(purchase);
                    }
                }
            }
            if (listener != null) {
                listener.onPurchasesUpdated2(billingResult.getResponseCode(), purchases);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Timber.tag("BillingManager").i("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Timber.tag("BillingManager").w("onPurchasesUpdated() got unknown resultCode: %s", billingResult.getResponseCode());
        }
    }

    public void acknowledgePurchase(String token) {
        Completable.fromAction(() -> doAcknowledge(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
                .subscribe();
    }

    /**
     * With a null token or a destroyed client nothing is sent and the listener is never told.
     */
    private void doAcknowledge(String purchaseToken) throws Exception {
        if (purchaseToken != null && billingClient != null) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();

            billingClient.acknowledgePurchase(params, result -> {
                onAcknowledged(purchaseToken, result);
            });
        }
    }

    /**
     * Acknowledgement completion is reported through onConsumed with a null result, so onConsumed
     * implementations must handle null.
     */
    private void onAcknowledged(String purchaseToken, BillingResult result) {
        // The acknowledge result is not passed on to the listener.
        if (listener != null) {
            listener.onConsumed(purchaseToken, null);
        }
    }

    public boolean areSubscriptionsSupported() {
        // This is a synchronous call. A client destroyed meanwhile (destroy() nulls a ready one)
        // supports nothing, so a late purchases answer goes no further.
        if (billingClient == null) return false;
        BillingResult billingResult = billingClient.isFeatureSupported("subscriptions");

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Timber.tag("BillingManager").w("areSubscriptionsSupported() got an error response: %s", billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void consumePurchase(String purchaseToken) {
        // The set is created on the first call, which therefore never finds a duplicate; later
        // calls skip any token seen before, even one whose consume failed.
        if (tokensScheduled == null) tokensScheduled = new HashSet<>();
        else if (tokensScheduled.contains(purchaseToken)) {
            Timber.tag("BillingManager").i("Token was already scheduled to be consumed - skipping...");
            return;
        }

        // The token is recorded before connecting, so a second call made while setup is still
        // pending is also skipped.
        tokensScheduled.add(purchaseToken);

        ConsumeResponseListener onConsumeListener = this::notifyConsumeResult;
        runWhenReady(() -> consumeInBackground(purchaseToken, onConsumeListener));
    }

    /**
     * Parameter order matches ConsumeResponseListener, which lets the method reference in
     * consumePurchase stand in for it.
     */
    private void notifyConsumeResult(BillingResult result, String purchaseToken) {
        if (listener != null) {
            listener.onConsumed(purchaseToken, result);
        }
    }

    /**
     * Clean resources. Ends the connection
     * if {@link BillingClient#isReady()} returns {@code true}.
     */
    public void destroy() {
        Timber.tag("BillingManager").d("Destroying the manager.");

        // A client that is not ready is neither ended nor cleared, so later requests can still
        // reach it.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public void launchBillingFlow(Activity activity, ProductDetails productDetails, String obfuscatedAccountId) {
        // When not connected, the activity stays captured in the pending command until setup
        // succeeds.
        runWhenReady(() -> launchPurchaseFlowInBackground(productDetails, obfuscatedAccountId, activity));
    }

    /**
     * Called on an io thread by connect; each call starts a new connection attempt on the same
     * client.
     */
    private void startConnection(Runnable executeOnSuccess) throws Exception {
        billingClient.startConnection(new BillingClientStateListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Timber.tag("BillingManager").d("Setup finished. Response code: %s", billingResult.getResponseCode());
                // A non-OK setup leaves connected unchanged and drops executeOnSuccess, so the
                // queued request never runs.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;

                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenReady reconnect before running its
                // command.
                connected = false;
            }
        });
    }

    /**
     * Returns false for empty signed data, key or signature, for a key that fails to decode
     * (IOException), or for a signature that does not match.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        try {
            return SignatureVerifier.verify(AppConfig.PLAY_PUBLIC_KEY, signedData, signature);

        } catch (IOException exception) {
            // Error deserializing public key
            Timber.tag("BillingManager").e(exception, "Got an exception trying to validate a purchase");
            return false;
        }
    }

    /**
     * Start a purchase flow
     */
    private void launchPurchaseFlowInBackground(ProductDetails productDetails, String obfuscatedAccountId, Activity activity) {
        // A destroyed client turns the request into a no-op.
        if (billingClient != null) {
            Completable.fromAction(() -> launchPurchaseFlow(productDetails, obfuscatedAccountId, activity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
                    .subscribe();
        }
    }

    private void launchPurchaseFlow(ProductDetails productDetails, String obfuscatedAccountId, Activity activity) throws Exception {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Only one product is bought per flow; when the product has no subscription offers,
        // findCheapestOfferToken yields an empty token.
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        // Use the offer holding the cheapest pricing phase.
                        .setOfferToken(findCheapestOfferToken(productDetails.getSubscriptionOfferDetails()))
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Skipped entirely if the client is gone, and then the listener never hears about this token.
     */
    private void consumeInBackground(String purchaseToken, ConsumeResponseListener onConsumeListener) {
        if (billingClient != null) {
            Completable.fromAction(() -> doConsume(purchaseToken, onConsumeListener))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
                    .subscribe();
        }
    }

    private void doConsume(String purchaseToken, ConsumeResponseListener onConsumeListener) throws Exception {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        // The consume result reaches notifyConsumeResult through onConsumeListener.
        billingClient.consumeAsync(consumeParams, onConsumeListener);
    }

    /**
     * Commands run on the calling thread when connected; otherwise they run inside the setup
     * callback after a successful connection.
     */
    private void runWhenReady(Runnable command) {
        if (connected) {
            command.run();
        } else {
            connect(command);
        }
    }

    private void addVerifiedPurchase(Purchase purchase) {
        // Purchases that fail verification are dropped, so the listener only ever sees verified
        // purchases.
        if (!verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
            Timber.tag("BillingManager").i("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Timber.tag("BillingManager").d("Got a verified purchase: %s", purchase);
        purchases.add(purchase);
    }

    /**
     * Only the constructor's initial connection uses this; reconnections from runWhenReady run
     * their own command and do not call onReady.
     */
    private void onSetupSuccess() {
        if (listener != null) {
            listener.onReady();
        }

        Timber.tag("BillingManager").d("Setup successful. Querying inventory.");
    }

    private void queryProductDetailsInBackground(
            final List<QueryProductDetailsParams.Product> productList,
            final ProductDetailsResponseListener listener) {
        // The caller's listener gets the library's response directly; this manager keeps no
        // product details.
        if (billingClient != null) {
            Completable.fromAction(() -> queryProductDetails(productList, listener))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
                    .subscribe();
        }
    }

    private void queryProductDetails(
            final List<QueryProductDetailsParams.Product> productList,
            final ProductDetailsResponseListener listener) throws Exception {
        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
        params.setProductList(productList);
        billingClient.queryProductDetailsAsync(params.build(), listener);
    }

    private void queryPurchasesInBackground() {
        if (billingClient == null) {
            return;
        }

        Completable.fromAction(() -> queryPurchases2())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(LifecycleScopes.UNBOUND))
            .subscribe();
    }

    private void queryPurchases2() throws Exception {
        // The start time travels through both queries, so each callback logs the total elapsed
        // time.
        long time = System.currentTimeMillis();
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, purchasesList) -> {
                    onInAppPurchasesQueried(time, billingResult, purchasesList);
                }
        );
    }

    private void onInAppPurchasesQueried(long time, BillingResult billingResult, List<Purchase> purchasesList) {
        Timber.tag("BillingManager").i("Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");

        // The subscription query runs whenever subscriptions are supported, even if the in-app
        // query failed; processPurchases then decides using both codes.
        if (areSubscriptionsSupported()) {
            // If there are subscriptions supported, we add subscription rows as well
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    (subBillingResult, subPurchasesList) -> {
                        onSubscriptionPurchasesQueried(time, purchasesList, billingResult, subBillingResult, subPurchasesList);
                    }
            );
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Timber.tag("BillingManager").i("Skipped subscription purchases query since they are not supported");
            processPurchases(billingResult, null, purchasesList);
        } else {
            Timber.tag("BillingManager").w("queryPurchases() got an error response code: %s", billingResult.getResponseCode());
        }
    }

    private void onSubscriptionPurchasesQueried(long time, List<Purchase> purchasesList,
                                                BillingResult billingResult, BillingResult subBillingResult, List<Purchase> subPurchasesList) {
        Timber.tag("BillingManager").i("Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - time) + "ms");

        // If the subscription query fails, only the in-app list goes forward, with a null
        // subscription result.
        if (subBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> join = new ArrayList<>();
            join.addAll(purchasesList);
            join.addAll(subPurchasesList);

            processPurchases(billingResult, subBillingResult, join);
        } else {
            Timber.tag("BillingManager").e("Got an error response trying to query subscription purchases");
            processPurchases(billingResult, null, purchasesList);
        }
    }

    /**
     * Integer.MIN_VALUE marks a missing subscription result and never equals OK, so the check then
     * depends on the in-app code alone. For example, an in-app error with subscriptions OK still
     * proceeds, while an in-app error with no subscription result quits.
     */
    private void processPurchases(BillingResult inAppResult, BillingResult subsResult, List<Purchase> allPurchases) {
        final int subsResultCode = (subsResult != null)
                ? subsResult.getResponseCode()
                : Integer.MIN_VALUE;

        if (billingClient == null ||
                (inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        && subsResultCode != BillingClient.BillingResponseCode.OK)) {
            Timber.tag("BillingManager").w("Billing client was null or result code (" + inAppResult.getResponseCode()
                    + ", " + subsResultCode + ") was bad - quitting");

            return;
        }

        Timber.tag("BillingManager").d("Query inventory was successful.");

        // Refresh the purchases inventory with the new list of purchases
        purchases.clear();
        // Clearing first makes the list a fresh snapshot; re-entering onPurchasesUpdated with a
        // built OK result reuses its verification and listener notification.
        onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), allPurchases);
    }

    /**
     * Scans every pricing phase of every offer and returns the token of the offer that owns the
     * single lowest phase price. For example, offer A with phases of 0 and 4,990,000 micros and
     * offer B with one phase of 2,990,000 micros gives A, because its free phase is lowest. Ties
     * keep the earlier offer because the comparison is strict; null or empty input returns an
     * empty token.
     */
    private String findCheapestOfferToken(List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList) {
        if (CollectionUtils.isEmpty(subscriptionOfferDetailsList)) {
            return "";
        }

        long lowestPrice = Long.MAX_VALUE;
        String token = "";
        for (ProductDetails.SubscriptionOfferDetails offerDetails : subscriptionOfferDetailsList) {
            for (ProductDetails.PricingPhase pricingPhase: offerDetails.getPricingPhases().getPricingPhaseList()) {
                if (pricingPhase.getPriceAmountMicros() < lowestPrice) {
                    lowestPrice = pricingPhase.getPriceAmountMicros();
                    token = offerDetails.getOfferToken();
                }
            }
        }
        return token;
    }
}
