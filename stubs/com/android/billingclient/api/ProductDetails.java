// Stand-in for Google Play Billing's ProductDetails (the library is not served): a product of the
// PlayStore stand-in's catalogue at one price. A subscription has one offer with one pricing phase;
// a one-time product has its one-time offer.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final Price price;

    ProductDetails(String productId, String productType, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.price = new Price(priceMicros, currencyCode);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** Null for one-time products. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(productId + ".offer", price)) : null;
    }

    /** Null for subscriptions. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(price) : null;
    }

    /** A price of the catalogue, as a one-time offer or a subscription's pricing phase shows it. */
    static class Price {
        private final long micros;
        private final String currencyCode;

        Price(long micros, String currencyCode) {
            this.micros = micros;
            this.currencyCode = currencyCode;
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }

        public String getFormattedPrice() {
            // Always uses US formatting, so 4990000 micros in USD gives "$4.99", while Play
            // Billing gives a string formatted for the user's store.
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(currencyCode));
            return format.format(micros / 1e6);
        }
    }

    public static class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(Price price) {
            super(price.micros, price.currencyCode);
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, Price price) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(new PricingPhase(price)));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase extends Price {
        PricingPhase(Price price) {
            super(price.micros, price.currencyCode);
        }
    }
}
