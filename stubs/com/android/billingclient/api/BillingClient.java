// Stand-in for Google Play Billing's client (com.android.billingclient:billing is not served on
// Maven Central): it talks to PlayStore, the store stand-in, and answers on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports ready and OK at once with no store to connect to, so this stub never calls
        // onBillingServiceDisconnected.
        ready = true;
        PlayStore.answer(() -> stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Every feature is reported OK, unlike Play Billing, which answers FEATURE_NOT_SUPPORTED for
     * features the store lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = PlayStore.find(params.products);
        PlayStore.answer(() -> detailsListener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> found = PlayStore.owned(params.productType);
        PlayStore.answer(() -> purchasesListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK), found));
    }

    /** Shows no payment sheet: the flow ends unpaid unless a test approved this purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = PlayStore.pay(activity.getPackageName(), params);
        if (purchase != null) {
            PlayStore.answer(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK), List.of(purchase)));
        } else {
            PlayStore.answer(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED), null));
        }
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        PlayStore.answer(() -> ackListener.onAcknowledgePurchaseResponse(BillingResult.of(BillingResponseCode.OK)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        PlayStore.consume(params.purchaseToken);
        PlayStore.answer(() -> consumeListener.onConsumeResponse(BillingResult.of(BillingResponseCode.OK), params.purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even without a purchases listener, which Play Billing refuses with
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
