/*
 * Each public method takes the one-time offer when the product has one and otherwise falls back to
 * recurringPhase, so all three read the same offer and phase and agree.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Price of a store product: a one-time product's offer, or for a subscription the last pricing
 * phase of its first offer (the recurring price after any introductory phases).
 */
public final class BillingUtils {
    private BillingUtils() {
    }

    /**
     * Micros are the price times 1,000,000: 4.99 gives 4990000.
     */
    public static long getPriceMicros(ProductDetails productDetails) {
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        return oneTime != null ? oneTime.getPriceAmountMicros() : recurringPhase(productDetails).getPriceAmountMicros();
    }

    public static String getCurrencyCode(ProductDetails productDetails) {
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        return oneTime != null ? oneTime.getPriceCurrencyCode() : recurringPhase(productDetails).getPriceCurrencyCode();
    }

    public static String formatPrice(ProductDetails productDetails) {
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        return oneTime != null ? oneTime.getFormattedPrice() : recurringPhase(productDetails).getFormattedPrice();
    }

    /**
     * Needs at least one subscription offer. Example: phases [free trial, discounted month, full
     * monthly] give the full monthly phase; a one-phase offer gives that phase.
     */
    private static ProductDetails.PricingPhase recurringPhase(ProductDetails productDetails) {
        List<ProductDetails.PricingPhase> phases =
                productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
        return phases.get(phases.size() - 1);
    }
}
