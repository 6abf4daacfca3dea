// Stand-in for the Google Play store behind Play Billing (com.android.billingclient:billing is not
// served on Maven Central, and there is no store here). Nothing is paid on this device: the store
// sells only what a test or the start command put in its catalogue (addProduct), a purchase flow
// ends unpaid unless a test approved the next one (approveNextPurchase), and the purchases it
// records are signed with its own key, whose public half is publicKey().
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStore {
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static String approvedToken;
    private static KeyPair keys;

    private PlayStore() {
    }

    /** Puts a product on sale; type is BillingClient.ProductType.SUBS or INAPP. */
    public static synchronized void addProduct(String productId, String type, long priceMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, type, priceMicros, currencyCode));
    }

    /** The next purchase flow is paid and records a purchase under this token. */
    public static synchronized void approveNextPurchase(String purchaseToken) {
        approvedToken = purchaseToken;
    }

    /** Empties the catalogue and forgets purchases. */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        approvedToken = null;
    }

    /** The store's Base64 X.509 public key, which checks the signatures of its purchases. */
    public static synchronized String publicKey() {
        return Base64.getEncoder().encodeToString(keys().getPublic().getEncoded());
    }

    static synchronized List<ProductDetails> find(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            ProductDetails details = catalogue.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        return found;
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            ProductDetails details = catalogue.get(purchase.getProducts().get(0));
            if (details != null && details.getProductType().equals(type)) {
                found.add(purchase);
            }
        }
        return found;
    }

    /** Pays for the flow's product if a test approved it; null when the flow ends unpaid. */
    static synchronized Purchase pay(String packageName, BillingFlowParams params) {
        if (approvedToken == null || params.products.isEmpty()) {
            return null;
        }
        String token = approvedToken;
        approvedToken = null;
        String json = Purchase.json("GPA." + token, packageName, params.products.get(0).productDetails.getProductId(),
                token, params.obfuscatedAccountId);
        Purchase purchase = new Purchase(json, sign(json));
        owned.add(purchase);
        return purchase;
    }

    static synchronized void consume(String token) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(token));
    }

    /** Answers on the main thread, as Play Billing does. */
    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static String sign(String json) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keys().getPrivate());
            signature.update(json.getBytes());
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyPair keys() {
        if (keys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keys = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }
}
