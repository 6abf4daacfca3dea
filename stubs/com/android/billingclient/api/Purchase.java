// Stand-in for Google Play Billing's Purchase (the library is not served): the purchase JSON the
// PlayStore stand-in signed, and its signature.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        // Malformed JSON throws IllegalArgumentException here, where Play Billing's constructor
        // declares the checked JSONException.
        try {
            this.parsed = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String json(String orderId, String packageName, String productId, String purchaseToken,
                       String obfuscatedAccountId) {
        try {
            return new JSONObject()
                    .put("orderId", orderId)
                    .put("packageName", packageName)
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseToken", purchaseToken)
                    .put("obfuscatedAccountId", obfuscatedAccountId)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return parsed.optString("orderId");
    }

    public String getPackageName() {
        return parsed.optString("packageName");
    }

    public List<String> getProducts() {
        return Collections.singletonList(parsed.optJSONArray("productIds").optString(0));
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(parsed.optString("obfuscatedAccountId"));
    }
}
